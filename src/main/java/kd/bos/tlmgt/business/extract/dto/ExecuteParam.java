/*
 * Carries the inputs of one scheme execution from the caller to the executor. The caller sets the
 * scheme id, operation type, language, diff flag, custom scope and app numbers.
 * SchemeExecuteService then overwrites the scheme id, replaces the language for extraction and
 * fills in the execute scopes on this same object, and passes it on whole.
 */
package kd.bos.tlmgt.business.extract.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;

/**
 * Entity class for execute action parameters.
 */
public class ExecuteParam {

    /**
     * 抽取方案id
     */
    private Long extractSchemeId;

    /**
     * 执行操作类型
     */
    private String operationType;

    /**
     * Required by validation when the operation is APPLY; for EXTRACT it is overwritten with the
     * scheme's language.
     */
    private String lang;

    /**
     * 差异标识
     */
    private String diff;

    /**
     * 自定义执行范围参数
     */
    private List<ExecuteScopeParam> customScopeParams = new ArrayList<>(16);

    /**
     * Filled by SchemeExecuteService from the scheme and appNumbers just before execution, so any
     * earlier value is replaced.
     */
    private List<ExecuteScopeDTO> executeScopeDTOS;

    /**
     * Null unless set; passed as is to transferScheme2Scope when the scopes are built.
     */
    private Map<String, String> appNumbers;

    public Long getExtractSchemeId() {
        return extractSchemeId;
    }

    public void setExtractSchemeId(Long extractSchemeId) {
        this.extractSchemeId = extractSchemeId;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    /**
     * Starts as an empty list but the setter accepts null, and validation treats null and empty
     * alike by skipping the scope checks.
     */
    public List<ExecuteScopeParam> getCustomScopeParams() {
        return customScopeParams;
    }

    public void setCustomScopeParams(List<ExecuteScopeParam> customScopeParams) {
        this.customScopeParams = customScopeParams;
    }

    public List<ExecuteScopeDTO> getExecuteScopeDTOS() {
        return executeScopeDTOS;
    }

    public void setExecuteScopeDTOS(List<ExecuteScopeDTO> executeScopeDTOS) {
        this.executeScopeDTOS = executeScopeDTOS;
    }

    public Map<String, String> getAppNumbers() {
        return appNumbers;
    }

    public void setAppNumbers(Map<String, String> appNumbers) {
        this.appNumbers = appNumbers;
    }
}
