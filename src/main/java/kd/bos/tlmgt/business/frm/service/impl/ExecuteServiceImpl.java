/*
 * Runs the extract, apply and build operations for translation resources. Each request is turned
 * into a list of process parameters, one per scope, and a ProcessSelector supplies the handler for
 * each scope. Every scope is handled on its own: a handler error or a failed check becomes a
 * single SCOPE_FAIL result for that scope and does not abort the request. Results are grouped
 * under a key joined from seven scope fields and passed to the request's convertResponse, which
 * builds the reply. Only extraction also checks word keys, puts a success entry in place of empty
 * output and marks files whose version is unchanged.
 */
package kd.bos.tlmgt.business.frm.service.impl;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.common.enums.EnableEnum;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.apply.ApplyProcessParam;
import kd.bos.i18n.api.model.dto.build.BuildFileResult;
import kd.bos.i18n.api.model.dto.build.BuildProcessParam;
import kd.bos.i18n.api.model.dto.extract.ExtractFileEntity;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractProcessParam;
import kd.bos.i18n.api.model.dto.extract.ExtractWordEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.tlmgt.business.enums.ModifierStatusEnum;
import kd.bos.tlmgt.business.frm.model.enums.ExecuteStateEnum;
import kd.bos.tlmgt.business.frm.model.request.ApplyRequest;
import kd.bos.tlmgt.business.frm.model.request.BuildRequest;
import kd.bos.tlmgt.business.frm.model.request.ExtractRequest;
import kd.bos.tlmgt.business.frm.model.response.ApplyResponse;
import kd.bos.tlmgt.business.frm.model.response.BuildResponse;
import kd.bos.tlmgt.business.frm.model.response.ExtractResponse;
import kd.bos.tlmgt.business.frm.selector.ProcessSelector;
import kd.bos.tlmgt.business.frm.service.ExecuteService;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class ExecuteServiceImpl implements ExecuteService {

    private static final Log log = LogFactory.getLog(ExecuteServiceImpl.class);
    /**
     * One selector instance serves all three operations; select returns the handler whose
     * extractProcess, applyProcess or buildProcess is then called with the same parameter.
     */
    private ProcessSelector processSelector = new ProcessSelector();

    /**
     * 抽取执行
     *
     * @param request 请求参数
     * @return 抽取响应结果
     */
    @Override
    public ExtractResponse extract(ExtractRequest request) {
        log.info("抽取执行请求参数：{}", JSONObject.toJSONString(request));
        // Validation runs before the loop, so an invalid request throws out of extract before any
        // scope is processed.
        List<ExtractProcessParam> extractProcessParams = request.validateAndConvert();
        // A later scope with the same seven-field mark overwrites the result list of an earlier
        // one.
        Map<String, List<ExtractFileResult>> markResultMap = new HashMap(16);
        for (ExtractProcessParam extractProcessParam : extractProcessParams) {
            // This initial list is always replaced, either by the handler result or by the failure
            // list in the catch block.
            List<ExtractFileResult> extractFileResults = new ArrayList<>(16);
            try {
                extractFileResults = processSelector.select(extractProcessParam).extractProcess(extractProcessParam);
                // The check runs inside the try, so its KDException is turned into a SCOPE_FAIL
                // result just like a handler error.
                validFileResult(extractFileResults);
                // A null or empty handler result is replaced by one SUCCESS entry with no file
                // code, so every scope reaches convertResponse with at least one entry. The check
                // has already run, so this entry is never tested for a file code.
                if (CollectionUtils.isEmpty(extractFileResults)) {
                    extractFileResults = new ArrayList<>();
                    ExtractFileResult file = new ExtractFileResult();
                    file.setStatus(ExecuteStateEnum.SUCCESS.getCode());
                    file.setFailMsg(ExecuteStateEnum.SUCCESS.getDescription());
                    extractFileResults.add(file);
                }
            } catch (Exception e) {
                log.error("处理器处理执行范围失败，处理器范围：{}，异常信息：{}", JSONObject.toJSONString(extractProcessParam), e);
                ExtractFileResult fileResult = new ExtractFileResult();
                fileResult.setStatus(ExecuteStateEnum.SCOPE_FAIL.getCode());
                // Extract and build append the full stack trace to the failure message, while
                // apply keeps only the exception message.
                fileResult.setFailMsg(e.getMessage() + ":" + Arrays.toString(e.getStackTrace()));
                extractFileResults = new ArrayList<>();
                extractFileResults.add(fileResult);
            }
            // Runs on both success and failure lists; entries without a file entity, such as the
            // failure or placeholder entry, are skipped.
            filterModifierStatus(extractFileResults, extractProcessParam);
            // Fields a, b, c, d, e, f and g give the key "a_b_c_d_e_f_g"; string concatenation
            // turns a null field into "null".
            String mark = extractProcessParam.getResourceType() + "_" + extractProcessParam.getResourceFileType() + "_" + extractProcessParam.getDomainIdentifier() + "_" +
                    extractProcessParam.getModuleIdentifier() + "_" + extractProcessParam.getResourceIdentifier() + "_" + extractProcessParam.getWordType() + "_" + extractProcessParam.getWordDataType();
            markResultMap.put(mark, extractFileResults);
        }
        // convertResponse receives every scope's results keyed by these marks and builds the
        // response from them.
        ExtractResponse extractResponse = request.convertResponse(markResultMap);
        log.info("抽取执行响应结果：{}", JSONObject.toJSONString(extractResponse));
        return extractResponse;
    }


    /**
     * 校验抽取结果
     * @param extractFileResults
     */
    private static void validFileResult(List<ExtractFileResult> extractFileResults) {
        if (CollectionUtils.isEmpty(extractFileResults)) {
            return;
        }
        for (ExtractFileResult extractFileResult : extractFileResults) {
            // ObjectUtils.isEmpty treats only null and "" as empty, so a whitespace-only file code
            // passes here, whereas apply and build use StringUtils.isBlank.
            if (ObjectUtils.isEmpty(extractFileResult.getFileCode())) {
                log.error("抽取结果中文件编码不能包含空，抽取结果：{}", JSONObject.toJSONString(extractFileResults));
                // The exception is caught by the loop in extract and recorded as that scope's
                // failure.
                throw new KDException(new ErrorCode("9999", ResManager.loadKDString("抽取结果中文件编码不能包含空", "ExecuteServiceImpl_0", "bos-tlmgt-business", new Object[0])), new Object[0]);
            }
            ExtractFileEntity extractFileEntity = extractFileResult.getExtractFileEntity();
            if (ObjectUtils.isEmpty(extractFileEntity)) {
                continue;
            }
            List<ExtractWordEntity> extractWordEntities = extractFileEntity.getExtractWordEntities();
            if (CollectionUtils.isNotEmpty(extractWordEntities)) {
                for (ExtractWordEntity extractWordEntity : extractWordEntities) {
                    String wordKey = extractWordEntity.getWordKey();
                    if (StringUtils.isBlank(wordKey)) {
                        log.error("抽取结果中文件词条key不能为空，抽取结果：{}", JSONObject.toJSONString(extractWordEntity));
                        throw new KDException(new ErrorCode("9999", ResManager.loadKDString("抽取结果中文件wordkey不能为空", "ExecuteServiceImpl_1", "bos-tlmgt-business", new Object[0])), new Object[0]);
                    }
                }
            }

        }
    }

    /**
     * 应用执行
     *
     * @param request 请求参数
     * @return 应用响应结果
     */
    @Override
    public ApplyResponse apply(ApplyRequest request) {
        log.info("应用执行请求参数：{}", JSONObject.toJSONString(request));
        // As in extract, a failed validation throws before any scope is processed.
        List<ApplyProcessParam> applyProcessParams = request.validateAndConvert();
        Map<String, List<ApplyFileResult>> markResultMap = new HashMap(16);
        for (ApplyProcessParam applyProcessParam : applyProcessParams) {
            List<ApplyFileResult> applyFileResults = new ArrayList<>(16);
            try {
                log.info("应用参数：{}", JSONObject.toJSONString(applyProcessParam));
                applyFileResults = processSelector.select(applyProcessParam).applyProcess(applyProcessParam);
                log.info("应用结果：{}", JSONObject.toJSONString(applyFileResults));
                // emptyIfNull lets a null handler result pass this check. Unlike extract, a null
                // or empty result is stored unchanged, with no placeholder.
                boolean blankFileCode = CollectionUtils.emptyIfNull(applyFileResults).stream().anyMatch(data -> StringUtils.isBlank(data.getFileCode()));
                if (blankFileCode) {
                    log.error("应用结果中文件编码不能包含空，应用结果：{}", JSONObject.toJSONString(applyFileResults));
                    throw new KDException(new ErrorCode("9999", ResManager.loadKDString("应用结果中文件编码不能包含空", "ExecuteServiceImpl_2", "bos-tlmgt-business", new Object[0])), new Object[0]);

                }
            } catch (Exception e) {
                log.error("处理器处理执行范围失败，处理器范围：{}，异常信息：{}", JSONObject.toJSONString(applyProcessParam), e);
                ApplyFileResult fileResult = new ApplyFileResult();
                fileResult.setStatus(ExecuteStateEnum.SCOPE_FAIL.getCode());
                // Only the exception message is kept; the stack trace is in the log line above.
                fileResult.setFailMsg(e.getMessage());
                applyFileResults = new ArrayList<>();
                applyFileResults.add(fileResult);
            }
            // The same seven-field key as in extract and build, so convertResponse can match
            // results to scopes.
            String mark = applyProcessParam.getResourceType() + "_" + applyProcessParam.getResourceFileType() + "_" + applyProcessParam.getDomainIdentifier()
                    + "_" + applyProcessParam.getModuleIdentifier() + "_" + applyProcessParam.getResourceIdentifier() + "_" + applyProcessParam.getWordType()
                    + "_" + applyProcessParam.getWordDataType();
            markResultMap.put(mark, applyFileResults);
        }
        ApplyResponse applyResponse = request.convertResponse(markResultMap);
        log.info("应用执行响应结果：{}", JSONObject.toJSONString(applyResponse));
        return applyResponse;
    }

    /**
     * 构建文件
     *
     * @param request 请求参数
     * @return 构建响应结果
     */
    @Override
    public BuildResponse build(BuildRequest request) {
        // Build does not log its request or response, unlike extract and apply.
        List<BuildProcessParam> buildProcessParams = request.validateAndConvert();
        Map<String, List<BuildFileResult>> markResultMap = new HashMap(16);
        for (BuildProcessParam buildProcessParam : buildProcessParams) {
            List<BuildFileResult> buildFileResults = new ArrayList<>(16);
            try {
                buildFileResults = processSelector.select(buildProcessParam).buildProcess(buildProcessParam);
                // The same blank file-code rule as apply; a null handler result passes and is
                // stored as it is.
                boolean blankFileCode = CollectionUtils.emptyIfNull(buildFileResults).stream().anyMatch(data -> StringUtils.isBlank(data.getFileCode()));
                if (blankFileCode) {
                    log.error("构建结果中文件编码不能包含空，应用结果：{}", JSONObject.toJSONString(buildFileResults));
                    throw new KDException(new ErrorCode("9999", ResManager.loadKDString("应用结果中文件编码不能包含空", "ExecuteServiceImpl_2", "bos-tlmgt-business", new Object[0])), new Object[0]);
                }
            } catch (Exception e) {
                log.error("处理器处理执行范围失败，处理器范围：{}，异常信息：{}", JSONObject.toJSONString(buildProcessParam), e);
                BuildFileResult fileResult = new BuildFileResult();
                fileResult.setStatus(ExecuteStateEnum.SCOPE_FAIL.getCode());
                // As in extract, the failure message carries the stack trace so the response shows
                // where the scope failed.
                fileResult.setFailMsg(e.getMessage() + ":" + Arrays.toString(e.getStackTrace()));
                buildFileResults = new ArrayList<>();
                buildFileResults.add(fileResult);
            }
            String mark = buildProcessParam.getResourceType() + "_" + buildProcessParam.getResourceFileType() + "_" + buildProcessParam.getDomainIdentifier()
                    + "_" + buildProcessParam.getModuleIdentifier() + "_" + buildProcessParam.getResourceIdentifier() + "_" + buildProcessParam.getWordType() + "_" + buildProcessParam.getWordDataType();
            markResultMap.put(mark, buildFileResults);
        }
        return request.convertResponse(markResultMap);
    }

    /**
     * Acts only when the parameter's diff equals the EnableEnum.Y code. For each result with a
     * file entity, the new file version is compared with the version stored under its file code in
     * the parameter's fileVer map. For example, fileVer {"f1":"3"} and a result f1 with version
     * "3" gets UN_CHANGE, while version "4" or a code missing from the map leaves the handler's
     * status as it was.
     */
    private void filterModifierStatus(List<ExtractFileResult> fileResults, ExtractProcessParam processParam) {
        String diff = processParam.getDiff();
        Map<String, String> oldFileVer = processParam.getFileVer();
        if (EnableEnum.Y.getCode().equals(diff)) {
            if (MapUtils.isEmpty(oldFileVer)) {
                // A null or empty map is replaced by a new empty map, so the lookup below finds
                // nothing instead of failing on null.
                oldFileVer = new HashMap<>(16);
            }
            for (ExtractFileResult fileResult : fileResults) {
                ExtractFileEntity extractFileEntity = fileResult.getExtractFileEntity();
                if (ObjectUtils.isEmpty(extractFileEntity)) {
                    continue;
                }
                String fileCode = fileResult.getFileCode();
                String fileVersion = extractFileEntity.getFileVersion();
                String oldFileVersion = oldFileVer.get(fileCode);
                // A blank stored version never matches, so a file with no recorded version is
                // never marked unchanged.
                if (StringUtils.isNotBlank(oldFileVersion) && oldFileVersion.equals(fileVersion)) {
                    fileResult.setModifierStatus(ModifierStatusEnum.UN_CHANGE.getCode());
                }
            }
        }
    }

}
