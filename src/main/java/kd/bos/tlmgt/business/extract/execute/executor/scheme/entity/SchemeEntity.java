/*
 * A checked extraction scheme as SchemeService reads it: its id, its extraction languages joined
 * by commas, and its enabled resources, one per resource file type.
 */
package kd.bos.tlmgt.business.extract.execute.executor.scheme.entity;

import java.util.List;

/**
 * 抽取方案
 */
public class SchemeEntity {

    /**
     * 方案id
     */
    private Long schemeId;

    /**
     * 抽取语言，逗号分隔
     */
    private String lang;

    /**
     * 方案资源
     */
    private List<SchemeResourceEntity> schemeResourceEntities;

    public Long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public List<SchemeResourceEntity> getSchemeResourceEntities() {
        return schemeResourceEntities;
    }

    public void setSchemeResourceEntities(List<SchemeResourceEntity> schemeResourceEntities) {
        this.schemeResourceEntities = schemeResourceEntities;
    }
}
