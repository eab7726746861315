/*
 * Parameter of one build step: the scope plus the language and the diff flag (Y or N).
 */
package kd.bos.i18n.api.model.dto.build;

import kd.bos.i18n.api.model.dto.ExecuteProcessParam;

/**
 * @description: 构建处理参数
 */
public class BuildProcessParam extends ExecuteProcessParam {

    private static final long serialVersionUID = 1L;

    /**
     * 构建语言
     */
    private String lang;
    /**
     * 是否差量
     */
    private String diff;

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
}
