/*
 * One scope of a scheme execution: the seven fields that identify it, the id of its record, the
 * stored file versions for an incremental extract, the files a run is narrowed to, and the files
 * with their words to apply.
 */
package kd.bos.tlmgt.business.extract.execute.record.model.dto;

import java.util.List;
import java.util.Map;

import kd.bos.i18n.api.model.dto.apply.ApplyFileEntity;

/**
 * 执行范围
 */
public class ExecuteScopeDTO {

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
     * 范围记录id
     */
    private Long scopeId;

    /**
     * 文件编码与已存版本
     */
    private Map<String, String> fileVer;

    /**
     * 指定文件编码
     */
    private List<String> fileCodes;

    /**
     * 待应用文件
     */
    private List<ApplyFileEntity> applyFileEntities;

    /**
     * PreScopeProcessor matches a custom param to scheme scopes by this value; a scope of another
     * type is never used as a template.
     */
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * PreScopeProcessor keeps only the first scheme scope of each file type within a resource
     * type, and builds one custom scope from it.
     */
    public String getResourceFileType() {
        return resourceFileType;
    }

    public void setResourceFileType(String resourceFileType) {
        this.resourceFileType = resourceFileType;
    }

    /**
     * This identifier and the module and resource identifiers below are replaced in a custom scope
     * when the param gives a non-blank value.
     */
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

    /**
     * Compared in lower case against stored rows, so "XML" and "xml" select the same files.
     */
    public String getWordDataType() {
        return wordDataType;
    }

    public void setWordDataType(String wordDataType) {
        this.wordDataType = wordDataType;
    }

    public Long getScopeId() {
        return scopeId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    /**
     * File code to stored version, set by PreExtractDiffProcessor only when the diff flag is Y; an
     * empty map means the scope has no stored file yet.
     */
    public Map<String, String> getFileVer() {
        return fileVer;
    }

    public void setFileVer(Map<String, String> fileVer) {
        this.fileVer = fileVer;
    }

    /**
     * Set from a custom param; queryApplyWord narrows to these files only when the list is
     * non-empty, and null or empty means the whole scope.
     */
    public List<String> getFileCodes() {
        return fileCodes;
    }

    public void setFileCodes(List<String> fileCodes) {
        this.fileCodes = fileCodes;
    }

    /**
     * Set by PreApplyProcessor; each file in it has at least one word with a non-blank text in the
     * run's language.
     */
    public List<ApplyFileEntity> getApplyFileEntities() {
        return applyFileEntities;
    }

    public void setApplyFileEntities(List<ApplyFileEntity> applyFileEntities) {
        this.applyFileEntities = applyFileEntities;
    }
}
