/*
 * One scope of an apply request: the files to apply; the response hangs the scope's file results on
 * it.
 */
package kd.bos.i18n.api.model.dto.apply;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 应用资源范围
 */
public class ApplyResourceScope implements Serializable {

    /**
     * A fixed serialVersionUID means a field change does not alter the number used in the
     * serialization check.
     */
    private static final long serialVersionUID = 1L;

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
     * 应用文件
     */
    private List<ApplyFileEntity> applyFileEntities;
    /**
     * 应用文件结果
     */
    private List<ApplyFileResult> applyFileResults;

    /**
     * These identifiers mirror ResourceScope's fields, but this class has no resource file type.
     * That value sits on the enclosing ApplyResourceEntity, which covers all of its scopes.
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

    public String getWordDataType() {
        return wordDataType;
    }

    public void setWordDataType(String wordDataType) {
        this.wordDataType = wordDataType;
    }

    /**
     * These are the request-side files to apply. ApplyProcessParam carries a list of the same
     * element type, and both getters return the stored list itself, null until set.
     */
    public List<ApplyFileEntity> getApplyFileEntities() {
        return applyFileEntities;
    }

    public void setApplyFileEntities(List<ApplyFileEntity> applyFileEntities) {
        this.applyFileEntities = applyFileEntities;
    }

    /**
     * The results are kept in a list separate from the input files, so a response can carry file
     * results without repeating the words that were applied.
     */
    public List<ApplyFileResult> getApplyFileResults() {
        return applyFileResults;
    }

    public void setApplyFileResults(List<ApplyFileResult> applyFileResults) {
        this.applyFileResults = applyFileResults;
    }
}
