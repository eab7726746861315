/*
 * The scope a translation processor serves: a resource file type and the domain, module and
 * resource identifiers, narrowed by word type and word data type.
 */
package kd.bos.i18n.api.model.dto;

import java.io.Serializable;

/**
 * @description: 资源范围
 */
public class ResourceScope implements Serializable {

    /**
     * An explicit serialVersionUID means deserialization checks this fixed number rather than one
     * the JVM computes from the class shape. Each subclass declares its own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 资源文件类型
     */
    private String resourceFileType;
    /**
     * 领域标识
     */
    private String domainIdentifier;
    /**
     * 模块标识
     */
    private String moduleIdentifier;
    /**
     * 资源标识
     */
    private String resourceIdentifier;
    /**
     * 词条类型
     */
    private String wordType;
    /**
     * 词条数据类型
     */
    private String wordDataType;

    /**
     * None of these setters checks or trims its value, so an unset field stays null, and code
     * comparing scopes sees null rather than an empty string.
     */
    public String getResourceFileType() {
        return resourceFileType;
    }

    public void setResourceFileType(String resourceFileType) {
        this.resourceFileType = resourceFileType;
    }

    public String getDomainIdentifier() {
        return domainIdentifier;
    }

    public void setDomainIdentifier(String domainIdentifier) {
        this.domainIdentifier = domainIdentifier;
    }

    public String getModuleIdentifier() {
        return moduleIdentifier;
    }

    public void setModuleIdentifier(String moduleIdentifier) {
        this.moduleIdentifier = moduleIdentifier;
    }

    public String getResourceIdentifier() {
        return resourceIdentifier;
    }

    public void setResourceIdentifier(String resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }

    /**
     * ApplyResourceScope and BuildResourceScope carry fields of the same names but do not extend
     * this class. A field added here is therefore not picked up there.
     */
    public String getWordType() {
        return wordType;
    }

    public void setWordType(String wordType) {
        this.wordType = wordType;
    }

    public String getWordDataType() {
        return wordDataType;
    }

    public void setWordDataType(String wordDataType) {
        this.wordDataType = wordDataType;
    }
}
