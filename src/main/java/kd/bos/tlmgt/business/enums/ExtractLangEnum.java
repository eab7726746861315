/*
 * How a scheme picks its extraction languages (the scheme's extractlang value): every enabled
 * language of the system, or the languages listed on the scheme.
 */
package kd.bos.tlmgt.business.enums;

/**
 * 抽取语言方式
 */
public enum ExtractLangEnum {

    DEFAULT("1"),

    CUSTOM("2");

    private final String code;

    ExtractLangEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
