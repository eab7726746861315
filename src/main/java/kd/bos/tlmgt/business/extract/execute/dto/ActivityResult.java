/*
 * Outcome of one activity: its record id, its status and message, and the outcome of each of its
 * scopes. ExecuteRecordService writes it to the activity's and scopes' records.
 */
package kd.bos.tlmgt.business.extract.execute.dto;

import java.util.List;

/**
 * 活动执行结果
 */
public class ActivityResult {

    /**
     * 活动记录id
     */
    private Long activityId;

    /**
     * 活动状态
     */
    private String status;

    /**
     * 活动信息
     */
    private String message;

    /**
     * 范围执行结果
     */
    private List<ActivityScopeResult> activityScopeResults;

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ActivityScopeResult> getActivityScopeResults() {
        return activityScopeResults;
    }

    public void setActivityScopeResults(List<ActivityScopeResult> activityScopeResults) {
        this.activityScopeResults = activityScopeResults;
    }
}
