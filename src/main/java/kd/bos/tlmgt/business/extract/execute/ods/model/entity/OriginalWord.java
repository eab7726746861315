/*
 * One extracted word of a stored file: its key, its texts per language as a JSON object string,
 * its item type, its push status and the scheme it came from.
 */
package kd.bos.tlmgt.business.extract.execute.ods.model.entity;

import java.io.Serializable;

/**
 * 抽取的源词条
 */
public class OriginalWord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 词条标识
     */
    private String wordKey;

    /**
     * 各语言文本（JSON）
     */
    private String langText;

    /**
     * 词条项类型
     */
    private String itemType;

    /**
     * 推送状态
     */
    private String status;

    /**
     * 抽取方案id
     */
    private Long schemeId;

    public String getWordKey() {
        return wordKey;
    }

    public void setWordKey(String wordKey) {
        this.wordKey = wordKey;
    }

    public String getLangText() {
        return langText;
    }

    public void setLangText(String langText) {
        this.langText = langText;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

}
