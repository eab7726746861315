/*
 * A file to apply: its code and the translated words to write into it.
 */
package kd.bos.i18n.api.model.dto.apply;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 应用文件
 */
public class ApplyFileEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 文件编码
     */
    private String fileCode;
    /**
     * 应用词条
     */
    private List<ApplyWordEntity> applyWordEntities;

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public List<ApplyWordEntity> getApplyWordEntities() {
        return applyWordEntities;
    }

    public void setApplyWordEntities(List<ApplyWordEntity> applyWordEntities) {
        this.applyWordEntities = applyWordEntities;
    }
}
