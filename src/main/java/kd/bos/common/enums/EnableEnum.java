/*
 * Yes and no codes: Y and N for flags such as a request's diff, 1 and 0 for the enable and
 * system columns of the stored rows.
 */
package kd.bos.common.enums;

/**
 * @description: 是否
 */
public enum EnableEnum {

    Y("Y"),
    N("N"),
    YES("1"),
    NO("0");

    private final String code;

    EnableEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
