/*
 * One resource type and resource file type of a build request or response, with its scopes.
 */
package kd.bos.i18n.api.model.dto.build;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 构建资源配置
 */
public class BuildResourceEntity implements Serializable {

    /**
     * An explicit serialVersionUID ties the serialization check to this number rather than one
     * computed from the fields.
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
    private List<BuildResourceScope> buildResourceScopes;

    /**
     * The resource type and resource file type are held once here for every build scope in the
     * list. BuildResourceScope has no file type field of its own.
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
     * The getter returns the stored list itself, null until set, so changes through it show in
     * this entity.
     */
    public List<BuildResourceScope> getBuildResourceScopes() {
        return buildResourceScopes;
    }

    public void setBuildResourceScopes(List<BuildResourceScope> buildResourceScopes) {
        this.buildResourceScopes = buildResourceScopes;
    }
}
