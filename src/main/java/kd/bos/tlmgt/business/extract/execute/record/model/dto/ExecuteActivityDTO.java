/*
 * One activity of a scheme execution: the scopes of one resource type, run together with the
 * execution's operation type, language and diff flag. The record ids and the execute number are
 * set when the execution's records are written.
 */
package kd.bos.tlmgt.business.extract.execute.record.model.dto;

import java.util.List;

/**
 * 执行活动
 */
public class ExecuteActivityDTO {

    /**
     * 执行记录id
     */
    private Long executeId;

    /**
     * 执行编号
     */
    private String executeNo;

    /**
     * 活动记录id
     */
    private Long activityId;

    /**
     * 方案id
     */
    private Long schemeId;

    /**
     * 执行操作类型
     */
    private String operationType;

    /**
     * 语言，抽取时为逗号分隔的多个语言
     */
    private String lang;

    /**
     * 差异标识
     */
    private String diff;

    /**
     * 活动范围
     */
    private List<ExecuteScopeDTO> executeActivityScopeDTOS;

    public Long getExecuteId() {
        return executeId;
    }

    public void setExecuteId(Long executeId) {
        this.executeId = executeId;
    }

    public String getExecuteNo() {
        return executeNo;
    }

    public void setExecuteNo(String executeNo) {
        this.executeNo = executeNo;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public List<ExecuteScopeDTO> getExecuteActivityScopeDTOS() {
        return executeActivityScopeDTOS;
    }

    public void setExecuteActivityScopeDTOS(List<ExecuteScopeDTO> executeActivityScopeDTOS) {
        this.executeActivityScopeDTOS = executeActivityScopeDTOS;
    }
}
