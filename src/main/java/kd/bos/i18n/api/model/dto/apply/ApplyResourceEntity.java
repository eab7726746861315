/*
 * One resource type and resource file type of an apply request or response, with its scopes.
 */
package kd.bos.i18n.api.model.dto.apply;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 应用资源配置
 */
public class ApplyResourceEntity implements Serializable {

    /**
     * An explicit serialVersionUID keeps the serialization check tied to this number rather than
     * one computed from the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 资源类型
     */
    private String resourceType;
    /**
     * 资源文件类型
     */
    private String resourceFileType;
    /**
     * 资源范围
     */
    private List<ApplyResourceScope> applyResourceScopes;

    /**
     * Unlike ResourceScope, the resource type and resource file type are held once here for every
     * scope in the list, not on each scope.
     */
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

    /**
     * The getter hands back the stored list itself, so changes made through it show in this
     * entity. The list is null until set.
     */
    public List<ApplyResourceScope> getApplyResourceScopes() {
        return applyResourceScopes;
    }

    public void setApplyResourceScopes(List<ApplyResourceScope> applyResourceScopes) {
        this.applyResourceScopes = applyResourceScopes;
    }
}
