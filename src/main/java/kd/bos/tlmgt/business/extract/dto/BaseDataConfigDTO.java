/*
 * One enabled base data configuration as BaseDataConfigService hands it out: the config's
 * ".properties" number, the number of its resource type, its system flag as "1" or "0", and the
 * numbers of its app and of that app's cloud.
 */
package kd.bos.tlmgt.business.extract.dto;

import java.io.Serializable;

/**
 * 基础数据配置信息
 */
public class BaseDataConfigDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 配置编码（带 .properties 后缀）
     */
    private String number;

    /**
     * 资源类型编码
     */
    private String resourceType;

    /**
     * 是否系统数据，"1" 是，"0" 否
     */
    private String system;

    /**
     * 应用编码
     */
    private String app;

    /**
     * 云编码
     */
    private String cloud;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getCloud() {
        return cloud;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

}
