/*
 * Resource type numbers (the numbers of tlmgt_resource_type rows) that the module checks by
 * name: the cloud type and the workflow type.
 */
package kd.bos.common.enums;

/**
 * 资源类型
 */
public enum ResourceTypeEnum {

    CLOUD("3"),

    WF("5");

    private final String resourceType;

    ResourceTypeEnum(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceType() {
        return resourceType;
    }
}
