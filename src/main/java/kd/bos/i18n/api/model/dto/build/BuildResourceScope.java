/*
 * One scope of a build request; the response hangs the scope's file results on it.
 */
package kd.bos.i18n.api.model.dto.build;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 构建资源范围
 */
public class BuildResourceScope implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialization check independent of field changes.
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
     * 构建文件结果
     */
    private List<BuildFileResult> buildFileResults;

    /**
     * Unlike ApplyResourceScope, a build scope holds no file list. Only its five identifiers
     * narrow the build, and BuildProcessParam adds the language and diff flag.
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
     * This list holds the outcomes only. Each BuildFileResult pairs a file code with its status
     * and failure message, and the list is null until set.
     */
    public List<BuildFileResult> getBuildFileResults() {
        return buildFileResults;
    }

    public void setBuildFileResults(List<BuildFileResult> buildFileResults) {
        this.buildFileResults = buildFileResults;
    }
}
