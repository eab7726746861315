/*
 * One resource type and resource file type of an extract request or response, with its scopes.
 */
package kd.bos.i18n.api.model.dto.extract;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 抽取资源配置
 */
public class ExtractResourceEntity implements Serializable {

    /**
     * Fixed serial version, so a serialized copy stays readable by a build of this class whose
     * fields are unchanged.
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
    private List<ExtractResourceScope> extractResourceScopes;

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
     * Returns the stored list itself, or null if it was never set; callers that loop over it must
     * allow for null.
     */
    public List<ExtractResourceScope> getExtractResourceScopes() {
        return extractResourceScopes;
    }

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show
     * through here.
     */
    public void setExtractResourceScopes(List<ExtractResourceScope> extractResourceScopes) {
        this.extractResourceScopes = extractResourceScopes;
    }
}
