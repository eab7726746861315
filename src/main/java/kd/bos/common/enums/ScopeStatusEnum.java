/*
 * Status of one scope of an activity, as written to its record.
 */
package kd.bos.common.enums;

/**
 * 范围状态
 */
public enum ScopeStatusEnum {

    SUCCESS("1", "成功"),

    FAIL("0", "失败");

    private final String type;

    private final String desc;

    ScopeStatusEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
