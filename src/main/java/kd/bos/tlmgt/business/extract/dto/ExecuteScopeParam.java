/*
 * One custom scope a caller passes with a scheme execution. It names a resource type and the
 * identifiers that replace those of the scheme's scopes of that type; fileCodes narrows a
 * non-extract run to the given files.
 */
package kd.bos.tlmgt.business.extract.dto;

import java.util.List;

/**
 * 自定义执行范围参数
 */
public class ExecuteScopeParam {

    /**
     * 资源类型
     */
    private String resourceType;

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
     * 指定文件编码
     */
    private List<String> fileCodes;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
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

    public List<String> getFileCodes() {
        return fileCodes;
    }

    public void setFileCodes(List<String> fileCodes) {
        this.fileCodes = fileCodes;
    }
}
