/*
 * Modifier status of an extracted file: UN_CHANGE marks a file whose version equals the one
 * stored by the previous extraction.
 */
package kd.bos.tlmgt.business.enums;

/**
 * @description: 文件修改状态
 */
public enum ModifierStatusEnum {

    UN_CHANGE("0");

    private final String code;

    ModifierStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
