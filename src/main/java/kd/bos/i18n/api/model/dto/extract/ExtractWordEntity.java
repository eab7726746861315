/*
 * An extracted word: its key, its text per language and its item type.
 */
package kd.bos.i18n.api.model.dto.extract;

import java.io.Serializable;
import java.util.Map;

/**
 * @description: 抽取词条
 */
public class ExtractWordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 词条标识
     */
    private String wordKey;
    /**
     * 语言与文本
     */
    private Map<String, String> langText;
    /**
     * 元素类型
     */
    private String itemType;

    public String getWordKey() {
        return wordKey;
    }

    public void setWordKey(String wordKey) {
        this.wordKey = wordKey;
    }

    public Map<String, String> getLangText() {
        return langText;
    }

    public void setLangText(Map<String, String> langText) {
        this.langText = langText;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
