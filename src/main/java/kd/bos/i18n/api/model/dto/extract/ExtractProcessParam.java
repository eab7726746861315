/*
 * Parameter of one extract step: the scope plus the languages to extract, the diff flag (Y or N)
 * and the file versions stored by the previous extraction (file code to version).
 */
package kd.bos.i18n.api.model.dto.extract;

import java.util.List;
import java.util.Map;

import kd.bos.i18n.api.model.dto.ExecuteProcessParam;

/**
 * @description: 抽取处理参数
 */
public class ExtractProcessParam extends ExecuteProcessParam {

    private static final long serialVersionUID = 1L;

    /**
     * 抽取语言
     */
    private List<String> langs;
    /**
     * 是否差量
     */
    private String diff;
    /**
     * 文件编码与上次抽取版本
     */
    private Map<String, String> fileVer;

    public List<String> getLangs() {
        return langs;
    }

    public void setLangs(List<String> langs) {
        this.langs = langs;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public Map<String, String> getFileVer() {
        return fileVer;
    }

    public void setFileVer(Map<String, String> fileVer) {
        this.fileVer = fileVer;
    }
}
