/*
 * Status codes of a file or scope result in the translation framework, and the error codes the
 * processor selector and the processors throw with.
 */
package kd.bos.tlmgt.business.frm.model.enums;

/**
 * @description: 执行状态
 */
public enum ExecuteStateEnum {

    SUCCESS("0000", "执行成功"),
    FAIL("0001", "执行失败"),
    SCOPE_FAIL("0002", "执行范围处理失败"),
    PROCESSOR_ISNULL("0003", "未找到对应的处理器"),
    BIZAPP_ISNULL("0004", "应用不存在"),
    BIZCLOUD_ISNULL("0005", "云不存在");

    private final String code;
    private final String description;

    ExecuteStateEnum(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
