/*
 * The outcome of one extracted scope as ExtractActivity hands it to ODSService: the scope's seven
 * identifying fields, the scheme and run it came from, the diff flag, the codes of the files that
 * failed or were unchanged, and the files to store with their words.
 */
package kd.bos.tlmgt.business.extract.execute.ods.model.dto;

import java.io.Serializable;
import java.util.List;

import kd.bos.tlmgt.business.extract.execute.ods.model.entity.OriginalResourceEntity;

/**
 * 抽取范围的源数据结果
 */
public class OriginalExtractScopeResult implements Serializable {

    /**
     * Fixed serial version, so a serialized copy stays readable by a build of this class whose
     * fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 资源类型
     */
    private String resourceType;

    /**
     * 资源文件类型
     */
    private String resourceFileType;

    /**
     * 领域标识
     */
    private String domainIdentifier;

    /**
     * 模块标识
     */
    private String moduleIdentifier;

    /**
     * 资源标识
     */
    private String resourceIdentifier;

    /**
     * 词条类型
     */
    private String wordType;

    /**
     * 词条数据类型
     */
    private String wordDataType;

    /**
     * 抽取方案id
     */
    private Long schemeId;

    /**
     * 执行编号
     */
    private String executeNo;

    /**
     * 差异标识
     */
    private String diff;

    /**
     * 解析失败的文件编码
     */
    private List<String> failFileCodes;

    /**
     * 无变更的文件编码
     */
    private List<String> unChangeFileCodes;

    /**
     * 需存储的文件及其词条
     */
    private List<OriginalResourceEntity> originalResourceEntities;

    /**
     * This getter and the next six return the seven fields that together tell this scope apart
     * from the others of the same run.
     */
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceFileType() {
        return resourceFileType;
    }

    public void setResourceFileType(String resourceFileType) {
        this.resourceFileType = resourceFileType;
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

    public String getResourceIdentifier() {
        return resourceIdentifier;
    }

    public void setResourceIdentifier(String resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }

    public String getWordType() {
        return wordType;
    }

    public void setWordType(String wordType) {
        this.wordType = wordType;
    }

    public String getWordDataType() {
        return wordDataType;
    }

    public void setWordDataType(String wordDataType) {
        this.wordDataType = wordDataType;
    }

    /**
     * The scheme id, run number and diff flag are set here together with the scope fields.
     */
    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public void setExecuteNo(String executeNo) {
        this.executeNo = executeNo;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<String> getFailFileCodes() {
        return failFileCodes;
    }

    /**
     * The list is kept by reference, not copied, so the caller's later changes show here.
     */
    public void setFailFileCodes(List<String> failFileCodes) {
        this.failFileCodes = failFileCodes;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<String> getUnChangeFileCodes() {
        return unChangeFileCodes;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setUnChangeFileCodes(List<String> unChangeFileCodes) {
        this.unChangeFileCodes = unChangeFileCodes;
    }

    /**
     * Each entry is one file to store together with its words; the value is null until it is set.
     */
    public List<OriginalResourceEntity> getOriginalResourceEntities() {
        return originalResourceEntities;
    }

    /**
     * The list is kept by reference, not copied, so entries the caller adds afterwards are
     * included.
     */
    public void setOriginalResourceEntities(List<OriginalResourceEntity> originalResourceEntities) {
        this.originalResourceEntities = originalResourceEntities;
    }

}
