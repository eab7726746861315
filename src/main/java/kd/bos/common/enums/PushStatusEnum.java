/*
 * Push status of a stored word; a newly extracted word has not been pushed yet.
 */
package kd.bos.common.enums;

/**
 * 词条推送状态
 */
public enum PushStatusEnum {

    UN_PUSH("0");

    private final String type;

    PushStatusEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
