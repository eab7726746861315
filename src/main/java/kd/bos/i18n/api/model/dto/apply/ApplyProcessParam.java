/*
 * Parameter of one apply step: the scope plus the target language, the diff flag (Y or N) and the
 * files whose translated words are written back.
 */
package kd.bos.i18n.api.model.dto.apply;

import java.util.List;

import kd.bos.i18n.api.model.dto.ExecuteProcessParam;

/**
 * @description: 应用处理参数
 */
public class ApplyProcessParam extends ExecuteProcessParam {

    private static final long serialVersionUID = 1L;

    /**
     * 应用语言
     */
    private String lang;
    /**
     * 是否差量
     */
    private String diff;
    /**
     * 应用文件
     */
    private List<ApplyFileEntity> applyFileEntities;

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

    public List<ApplyFileEntity> getApplyFileEntities() {
        return applyFileEntities;
    }

    public void setApplyFileEntities(List<ApplyFileEntity> applyFileEntities) {
        this.applyFileEntities = applyFileEntities;
    }
}
