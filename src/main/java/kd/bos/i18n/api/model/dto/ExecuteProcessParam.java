/*
 * Base of the extract, apply and build process parameters: one scope of a request together with its
 * resource type. The processor selector matches it against the configured scopes.
 */
package kd.bos.i18n.api.model.dto;

/**
 * @description: 处理器执行参数
 */
public class ExecuteProcessParam extends ResourceScope {

    private static final long serialVersionUID = 1L;

    /**
     * 资源类型
     */
    private String resourceType;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
