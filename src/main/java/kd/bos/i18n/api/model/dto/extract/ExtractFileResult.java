/*
 * Outcome of extracting one file: its code, an ExecuteStateEnum status code with a failure
 * message, the modifier status (UN_CHANGE when the version did not change) and the extracted file.
 */
package kd.bos.i18n.api.model.dto.extract;

import java.io.Serializable;

/**
 * @description: 抽取文件结果
 */
public class ExtractFileResult implements Serializable {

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
    /**
     * 修改状态
     */
    private String modifierStatus;
    /**
     * 抽取文件
     */
    private ExtractFileEntity extractFileEntity;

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

    public String getModifierStatus() {
        return modifierStatus;
    }

    public void setModifierStatus(String modifierStatus) {
        this.modifierStatus = modifierStatus;
    }

    public ExtractFileEntity getExtractFileEntity() {
        return extractFileEntity;
    }

    public void setExtractFileEntity(ExtractFileEntity extractFileEntity) {
        this.extractFileEntity = extractFileEntity;
    }
}
