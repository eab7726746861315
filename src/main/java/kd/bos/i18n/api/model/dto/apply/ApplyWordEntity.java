/*
 * A translated word to apply: its key, the language and the text in that language.
 */
package kd.bos.i18n.api.model.dto.apply;

import java.io.Serializable;

/**
 * @description: 应用词条
 */
public class ApplyWordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 词条标识
     */
    private String wordKey;
    /**
     * 语言
     */
    private String lang;
    /**
     * 文本
     */
    private String langText;

    public String getWordKey() {
        return wordKey;
    }

    public void setWordKey(String wordKey) {
        this.wordKey = wordKey;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLangText() {
        return langText;
    }

    public void setLangText(String langText) {
        this.langText = langText;
    }
}
