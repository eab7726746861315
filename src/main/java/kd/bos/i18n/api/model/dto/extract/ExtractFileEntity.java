/*
 * An extracted file: its code, multilingual name, attributes, inheritance and dependence paths,
 * ISV, version and its words.
 */
package kd.bos.i18n.api.model.dto.extract;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @description: 抽取文件
 */
public class ExtractFileEntity implements Serializable {

    /**
     * An explicit serialVersionUID ties the serialization check to this number rather than one
     * computed from the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 文件编码
     */
    private String fileCode;
    /**
     * 文件名称
     */
    private Map<String, String> fileName;
    /**
     * 文件属性
     */
    private String fileAttr;
    /**
     * 文件继承路径
     */
    private String fileInherit;
    /**
     * 文件依赖
     */
    private String fileDependence;
    /**
     * 文件所属ISV
     */
    private String fileIsv;
    /**
     * 文件版本
     */
    private String fileVersion;
    /**
     * 词条
     */
    private List<ExtractWordEntity> extractWordEntities;

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    /**
     * The name is a map rather than one string, so each key holds its own text. The getter returns
     * the stored map itself, null until set.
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

    /**
     * The inheritance and dependence paths are kept as single strings. Nothing here splits or
     * checks their format.
     */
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

    /**
     * If passed to StrandDefinedUtils.isFilterSave, only the exact standard ISV code can leave the
     * file out of the word store. A null, blank or other value always keeps it.
     */
    public String getFileIsv() {
        return fileIsv;
    }

    public void setFileIsv(String fileIsv) {
        this.fileIsv = fileIsv;
    }

    /**
     * This is the same kind of value that ExtractProcessParam.fileVer holds per file code as the
     * previously stored version.
     */
    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    /**
     * The words are kept by reference. The getter returns the stored list, null until set, so
     * changes through it show in this entity.
     */
    public List<ExtractWordEntity> getExtractWordEntities() {
        return extractWordEntities;
    }

    public void setExtractWordEntities(List<ExtractWordEntity> extractWordEntities) {
        this.extractWordEntities = extractWordEntities;
    }
}
