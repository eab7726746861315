/*
 * Status of a whole scheme execution, as written to its record.
 */
package kd.bos.common.enums;

/**
 * 执行状态
 */
public enum ExecuteStatusEnum {

    EXECUTING("1", "执行中"),

    EXECUTE_SUCCESS("2", "执行成功"),

    EXECUTE_FAIL("3", "执行失败");

    private final String type;

    private final String desc;

    ExecuteStatusEnum(String type, String desc) {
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
