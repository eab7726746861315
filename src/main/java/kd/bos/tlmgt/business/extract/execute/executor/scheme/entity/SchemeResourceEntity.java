/*
 * One resource of a scheme for one resource file type: the resource type number, the file type,
 * its enable flag and the scopes configured under it.
 */
package kd.bos.tlmgt.business.extract.execute.executor.scheme.entity;

import java.util.List;

/**
 * 方案资源
 */
public class SchemeResourceEntity {

    /**
     * 资源类型
     */
    private String resourceType;

    /**
     * 资源文件类型
     */
    private String resourceFileType;

    /**
     * 是否启用
     */
    private String enable;

    /**
     * 资源范围
     */
    private List<SchemeResourceScopeEntity> resourceScopeEntities;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceFileType() {
        return resourceFileType;
    }

    public void setResourceFileType(String resourceFileType) {
        this.resourceFileType = resourceFileType;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public List<SchemeResourceScopeEntity> getResourceScopeEntities() {
        return resourceScopeEntities;
    }

    public void setResourceScopeEntities(List<SchemeResourceScopeEntity> resourceScopeEntities) {
        this.resourceScopeEntities = resourceScopeEntities;
    }
}
