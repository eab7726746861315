/*
 * Outcome of building one file: its code and an ExecuteStateEnum status code with a failure message.
 */
package kd.bos.i18n.api.model.dto.build;

import java.io.Serializable;

/**
 * @description: 构建文件结果
 */
public class BuildFileResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 文件编码
     */
    private String fileCode;
    /**
     * 状态
     */
    private String status;
    /**
     * 失败信息
     */
    private String failMsg;

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
