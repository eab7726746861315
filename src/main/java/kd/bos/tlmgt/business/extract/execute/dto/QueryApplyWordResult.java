/*
 * Value object that carries the words still waiting to be submitted for translation for one
 * language and one resource type, domain and module. The four-argument constructor fills in the
 * scope and starts an empty, mutable list, which addApplyFileEntity then grows one entry at a
 * time.
 */
package kd.bos.tlmgt.business.extract.execute.dto;

import java.util.ArrayList;
import java.util.List;

import kd.bos.i18n.api.model.dto.apply.ApplyFileEntity;

/**
 * @Description 获取待申请翻译词条DTO
 */
public class QueryApplyWordResult {

    /**
     * 资源类型
     */
    private String resourceType;

    /**
     * 领域标识
     */
    private String domainIdentifier;

    /**
     * 模块标识
     */
    private String moduleIdentifier;

    /**
     * 申请语种
     */
    private String lang;

    /**
     * 待申请词条
     */
    private List<ApplyFileEntity> applyFileEntities;

    /**
     * Leaves applyFileEntities null, so setApplyFileEntities must be called before
     * addApplyFileEntity.
     */
    public QueryApplyWordResult() {
    }

    /**
     * The language comes first here, unlike the order of the fields. The list starts empty, so
     * entities can be added at once.
     */
    public QueryApplyWordResult(String lang, String resourceType, String domainIdentifier, String moduleIdentifier) {
        this.resourceType = resourceType;
        this.domainIdentifier = domainIdentifier;
        this.moduleIdentifier = moduleIdentifier;
        this.lang = lang;
        this.applyFileEntities = new ArrayList<>();
    }

    /**
     * Appends to whatever list is current, which may be one handed in through
     * setApplyFileEntities.
     */
    public void addApplyFileEntity(ApplyFileEntity applyFileEntity) {
        this.applyFileEntities.add(applyFileEntity);
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public List<ApplyFileEntity> getApplyFileEntities() {
        return applyFileEntities;
    }

    /**
     * Replaces the list reference, so later additions go into the caller's list.
     */
    public void setApplyFileEntities(List<ApplyFileEntity> applyFileEntities) {
        this.applyFileEntities = applyFileEntities;
    }

    public String getDomainIdentifier() {
        return domainIdentifier;
    }

    public void setDomainIdentifier(String domainIdentifier) {
        this.domainIdentifier = domainIdentifier;
    }

    public String getModuleIdentifier() {
        return moduleIdentifier;
    }

    public void setModuleIdentifier(String moduleIdentifier) {
        this.moduleIdentifier = moduleIdentifier;
    }

}
