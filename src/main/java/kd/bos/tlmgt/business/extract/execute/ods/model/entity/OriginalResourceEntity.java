/*
 * One extracted file to store: the scope it belongs to, the scheme and run it came from, the
 * file's code, multilingual name, attributes, ISV and version, and its words.
 */
package kd.bos.tlmgt.business.extract.execute.ods.model.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 抽取的源资源文件
 */
public class OriginalResourceEntity implements Serializable {

    /**
     * Kept at 1, so the serialized form is read by this value and not by the field layout.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 抽取方案id
     */
    private Long schemeId;

    /**
     * 执行编号
     */
    private String executeNo;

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
     * 文件编码
     */
    private String fileCode;

    /**
     * 文件多语名称
     */
    private Map<String, String> fileName;

    /**
     * 文件属性
     */
    private String fileAttr;

    /**
     * 文件继承
     */
    private String fileInherit;

    /**
     * 文件依赖
     */
    private String fileDependence;

    /**
     * ISV扩展标记
     */
    private String fileIsv;

    /**
     * 文件版本
     */
    private String fileVersion;

    /**
     * 文件词条
     */
    private List<OriginalWord> originalWords;

    /**
     * Copied unchanged into the row's schemeid; each word keeps a scheme id of its own, which is
     * stored separately on its entry.
     */
    public Long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public String getExecuteNo() {
        return executeNo;
    }

    public void setExecuteNo(String executeNo) {
        this.executeNo = executeNo;
    }

    /**
     * When stored, this and the next five scope fields turn null into an empty string, so a row
     * saved with a null field is found by a scope whose field is null or empty.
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

    /**
     * Stored in lower case after null becomes empty, so "XML" is saved as "xml" and matches a
     * scope that passes "Xml".
     */
    public String getWordDataType() {
        return wordDataType;
    }

    public void setWordDataType(String wordDataType) {
        this.wordDataType = wordDataType;
    }

    /**
     * Identifies the file within its scope: before saving, the stored row of the same scope with
     * this code is deleted, and the run's unchanged and failed lists are compared against it.
     */
    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    /**
     * Language to name; the entries are copied into a LocaleString on save, and a null map saves
     * an empty name.
     */
    public Map<String, String> getFileName() {
        return fileName;
    }

    public void setFileName(Map<String, String> fileName) {
        this.fileName = fileName;
    }

    public String getFileAttr() {
        return fileAttr;
    }

    public void setFileAttr(String fileAttr) {
        this.fileAttr = fileAttr;
    }

    public String getFileInherit() {
        return fileInherit;
    }

    public void setFileInherit(String fileInherit) {
        this.fileInherit = fileInherit;
    }

    public String getFileDependence() {
        return fileDependence;
    }

    public void setFileDependence(String fileDependence) {
        this.fileDependence = fileDependence;
    }

    public String getFileIsv() {
        return fileIsv;
    }

    public void setFileIsv(String fileIsv) {
        this.fileIsv = fileIsv;
    }

    /**
     * Read back per file code by queryFileVersion, which is how an incremental extract sees the
     * version stored for each file.
     */
    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    /**
     * Each word becomes one entry of the stored row; a null list saves a row with no entries.
     */
    public List<OriginalWord> getOriginalWords() {
        return originalWords;
    }

    public void setOriginalWords(List<OriginalWord> originalWords) {
        this.originalWords = originalWords;
    }

}
