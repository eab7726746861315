/*
 * Outcome of one scope of an activity: the ids of its activity and scope records, the seven scope
 * fields, its status and message, and the failure message of each failed file by file code. The
 * message map exists from construction, so callers can add to it at once.
 */
package kd.bos.tlmgt.business.extract.execute.dto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 活动范围执行结果
 */
public class ActivityScopeResult {

    /**
     * 活动记录id
     */
    private Long activityId;

    /**
     * 范围记录id
     */
    private Long scopeId;

    /**
     * 资源类型
     */
    private String resourceType;

    /**
     * 资源文件类型
     */
    private String resourceFileType;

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
     * 范围状态
     */
    private String scopeStatus;

    /**
     * 范围信息
     */
    private String scopeMsg;

    /**
     * 文件编码与失败信息
     */
    private final Map<String, String> msgMap = new LinkedHashMap<>(16);

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getScopeId() {
        return scopeId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceFileType(String resourceFileType) {
        this.resourceFileType = resourceFileType;
    }

    public void setDomainIdentifier(String domainIdentifier) {
        this.domainIdentifier = domainIdentifier;
    }

    public void setModuleIdentifier(String moduleIdentifier) {
        this.moduleIdentifier = moduleIdentifier;
    }

    public void setResourceIdentifier(String resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }

    public void setWordType(String wordType) {
        this.wordType = wordType;
    }

    public void setWordDataType(String wordDataType) {
        this.wordDataType = wordDataType;
    }

    public String getScopeStatus() {
        return scopeStatus;
    }

    public void setScopeStatus(String scopeStatus) {
        this.scopeStatus = scopeStatus;
    }

    public String getScopeMsg() {
        return scopeMsg;
    }

    public void setScopeMsg(String scopeMsg) {
        this.scopeMsg = scopeMsg;
    }

    public Map<String, String> getMsgMap() {
        return msgMap;
    }
}
