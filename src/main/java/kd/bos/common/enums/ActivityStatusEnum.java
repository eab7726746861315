/*
 * Status of one activity of a scheme execution, as written to its record.
 */
package kd.bos.common.enums;

/**
 * 活动状态
 */
public enum ActivityStatusEnum {

    ACTIVITYING("1", "执行中"),

    ACTIVITY_SUCCESS("2", "执行成功"),

    ACTIVITY_FAIL("3", "执行失败");

    private final String type;

    private final String desc;

    ActivityStatusEnum(String type, String desc) {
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
