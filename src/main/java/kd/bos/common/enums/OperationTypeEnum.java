/*
 * The operations a scheme execution can run: extracting words or applying translations back.
 * matchByType finds the constant for a caller's type string and gives null when none matches.
 */
package kd.bos.common.enums;

/**
 * 执行操作类型
 */
public enum OperationTypeEnum {

    EXTRACT("extract", "抽取"),

    APPLY("apply", "应用");

    private final String type;

    private final String desc;

    OperationTypeEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 根据类型匹配操作，未匹配返回null
     */
    public static OperationTypeEnum matchByType(String type) {
        for (OperationTypeEnum value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
