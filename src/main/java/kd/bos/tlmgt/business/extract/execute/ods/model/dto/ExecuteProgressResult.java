/*
 * Progress of one scheme execution as read from its records: the execution's status, how many of
 * its activities there are and how many have ended, and whether every activity ended in success.
 */
package kd.bos.tlmgt.business.extract.execute.ods.model.dto;

import java.io.Serializable;

/**
 * 执行进度
 */
public class ExecuteProgressResult implements Serializable {

    /**
     * 执行记录id
     */
    private Long executeId;

    /**
     * 执行状态
     */
    private String status;

    /**
     * 活动总数
     */
    private int totalCount;

    /**
     * 已结束活动数
     */
    private int finishedCount;

    /**
     * 是否全部活动成功
     */
    private boolean success;

    public Long getExecuteId() {
        return executeId;
    }

    public void setExecuteId(Long executeId) {
        this.executeId = executeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
