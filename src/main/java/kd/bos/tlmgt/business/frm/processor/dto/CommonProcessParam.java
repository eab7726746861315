/*
 * The parameter of the common processor, parsed from the processparam JSON of its configuration
 * row: serviceType "bos" or "biz", the cloud and app ids the service belongs to and the service
 * name to call.
 */
package kd.bos.tlmgt.business.frm.processor.dto;

import java.io.Serializable;

/**
 * @description: 通用处理器执行参数
 */
public class CommonProcessParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 服务类型：bos或biz
     */
    private String serviceType;
    /**
     * 服务所属云id
     */
    private String cloudId;
    /**
     * 服务所属应用id
     */
    private String appId;
    /**
     * 服务名
     */
    private String serviceName;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
