/*
 * One scope of an extract request. The request carries the stored file versions; the response
 * hangs the scope's file results on it.
 */
package kd.bos.i18n.api.model.dto.extract;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @description: 抽取资源范围
 */
public class ExtractResourceScope implements Serializable {

    /**
     * Fixed serial version, so a serialized copy stays readable by a build of this class whose
     * fields are unchanged.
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
     * 文件编码与上次抽取版本
     */
    private Map<String, String> fileVer;
    /**
     * 抽取文件结果
     */
    private List<ExtractFileResult> extractFileResults;

    /**
     * Domain, module and resource identifiers, word type and word data type, together with the
     * owning entity's resource type and file type, are the seven fields that tell one scope from
     * another.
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
     * Returns the stored map itself, or null if never set; it is keyed by file code.
     */
    public Map<String, String> getFileVer() {
        return fileVer;
    }

    /**
     * The map is kept by reference, not copied, so changes the caller makes to it afterwards are
     * seen here.
     */
    public void setFileVer(Map<String, String> fileVer) {
        this.fileVer = fileVer;
    }

    /**
     * Null until a setter call fills it, so a scope that was never given results reads as null,
     * not empty.
     */
    public List<ExtractFileResult> getExtractFileResults() {
        return extractFileResults;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setExtractFileResults(List<ExtractFileResult> extractFileResults) {
        this.extractFileResults = extractFileResults;
    }
}
