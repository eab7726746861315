/*
 * Kinds of resource files whose file type is derived from the scope: back-end properties, web
 * app resources, multilingual tables and configured files. matchTypeEnum gives null for any
 * other code.
 */
package kd.bos.common.enums;

/**
 * 资源文件类型
 */
public enum ResourceFileTypeEnum {

    BACK_END("backend"),

    WEB_APP("webapp"),

    MULTILANG_TABLE("multilangtable"),

    CONFIG_FILE("configfile");

    private final String type;

    ResourceFileTypeEnum(String type) {
        this.type = type;
    }

    /**
     * 根据资源文件类型匹配，未匹配返回null
     */
    public static ResourceFileTypeEnum matchTypeEnum(String type) {
        for (ResourceFileTypeEnum value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
