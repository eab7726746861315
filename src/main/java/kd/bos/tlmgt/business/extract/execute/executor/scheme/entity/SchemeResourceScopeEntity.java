/*
 * One scope configured under a scheme resource: the domain, module and resource identifiers, the
 * word type and word data type, and its enable flag.
 */
package kd.bos.tlmgt.business.extract.execute.executor.scheme.entity;

/**
 * 方案资源范围
 */
public class SchemeResourceScopeEntity {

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
     * 是否启用
     */
    private String enable;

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

    public void setEnable(String enable) {
        this.enable = enable;
    }
}
