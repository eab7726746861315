/*
 * Bridges the translation framework to rule services that are supplied as functions. extract turns
 * an application's rules into per-rule extract results, each carrying word keys and their texts in
 * the requested languages. apply sends translated words back with one service call per file. Both
 * methods talk to the services only through string-keyed parameter maps and ApiResult replies,
 * using the key constants below, and both return one result per rule or file in input order. A
 * rejected service reply becomes a FAIL result and processing continues, while any thrown
 * exception aborts the whole run as a KDException.
 */
package kd.bos.tlmgt.business.frm.processor.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import kd.bos.common.utils.CloudAppUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.api.ApiResult;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.i18n.api.model.dto.apply.ApplyFileEntity;
import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.apply.ApplyProcessParam;
import kd.bos.i18n.api.model.dto.apply.ApplyWordEntity;
import kd.bos.i18n.api.model.dto.extract.ExtractFileEntity;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractProcessParam;
import kd.bos.i18n.api.model.dto.extract.ExtractWordEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.tlmgt.business.enums.ModifierStatusEnum;
import kd.bos.tlmgt.business.frm.model.enums.ExecuteStateEnum;

/**
 * @Description: 规则处理器操作服务工具类
 */
public class RuleProcessorHelper {

    private static final Log log = LogFactory.getLog(RuleProcessorHelper.class);

    /**
     * Keys shared by the request maps sent to the service functions and by the JSON read back from
     * their replies, so the rule services must use the same names.
     */
    private static final String APP_NUMBER = "appNumber";
    private static final String ID = "id";
    private static final String VERSION = "version";
    private static final String ISV = "isv";
    private static final String LOCALE_DATA = "localeData";
    private static final String TARGET_LANGUAGES = "tlangs";

    /**
     * 规则实例化及处理
     *
     * @param processParam      处理参数
     * @param appService        应用提取规则服务
     * @param extractService    提取规则服务
     */
    public static List<ExtractFileResult> extract(ExtractProcessParam processParam,
                                                  Function<Map<String, Object>, ApiResult> appService,
                                                  Function<Map<String, Object>, ApiResult> extractService){
        List<ExtractFileResult> fileResults = new ArrayList<>(16);
        /**
         * 根据应用标识获取应用下所有规则
         */
        String appNumber = processParam.getModuleIdentifier();
        // An unknown application yields an empty list rather than a failure entry, so callers get
        // the same answer as for an application with no rules.
        String bizApp = CloudAppUtils.queryBizAppInfo(appNumber);
        if (bizApp == null) {
            return Collections.emptyList();
        }
        try {
            Map<String, Object> param = new HashMap<>();
            param.put(APP_NUMBER, appNumber);
            ApiResult apiResult = appService.apply(param);
            // If the rule list cannot be fetched, the result is a single FAIL entry with no file
            // code. Its message is set only when a reply came back at all.
            if (apiResult == null || !apiResult.getSuccess()) {
                ExtractFileResult file = new ExtractFileResult();
                file.setStatus(ExecuteStateEnum.FAIL.getCode());
                if (apiResult != null) {
                    log.error("获取应用下规则失败", appNumber, apiResult.getMessage());
                    file.setFailMsg(apiResult.getMessage());
                }
                fileResults.add(file);
                return fileResults;
            }

            /* 提取规则内容 */
            List<String> rules = JSONObject.parseObject(JSONObject.toJSONString(apiResult.getData()),
                    new TypeReference<List<String>>() {});

            // The reply data is round-tripped through JSON into a list of rule ids. Each id is
            // sent to extractService under "id" and becomes that result's file code.
            for (Object rule : rules) {
                ExtractFileResult fileExRes = new ExtractFileResult();
                fileExRes.setFileCode(rule.toString());

                /* 规则提取 */
                Map<String, Object> ruleParam = new HashMap<>();
                ruleParam.put(ID, rule.toString());
                ApiResult ruleApiRes = extractService.apply(ruleParam);
                // A rejected rule is recorded as FAIL with the service message and the loop moves
                // on, so one bad rule does not stop the others.
                if (!ruleApiRes.getSuccess()) {
                    log.error("单条规则抽取失败：",  rule.toString());
                    fileExRes.setStatus(ExecuteStateEnum.FAIL.getCode());
                    fileExRes.setFailMsg(ruleApiRes.getMessage());
                    fileResults.add(fileExRes);
                    continue;
                }

                // The rule reply is read as a JSON object holding version, isv and localeData.
                JSONObject jsonData = JSONObject.parseObject(JSONObject.toJSONString(ruleApiRes.getData()));
                String ver = jsonData.getString(VERSION);
                String isv = jsonData.getString(ISV);

                /* 判断是否需要比较上次规则版本，只提取新规则或上次提取依赖版本中变化的规则 */
                if ("Y".equals(processParam.getDiff())) {
                    // Reached only when diff is "Y". If the version recorded for this rule last
                    // time equals the new one, ignoring case, the rule is reported as unchanged
                    // and successful with no word entity attached. A missing or empty previous
                    // version always falls through to full extraction.
                    Map<String, String> fileVer = processParam.getFileVer();
                    String version = fileVer.get(rule.toString());
                    if (!StringUtils.isEmpty(version) && version.equalsIgnoreCase(ver)) {
                        fileExRes.setModifierStatus(ModifierStatusEnum.UN_CHANGE.getCode());
                        fileExRes.setStatus(ExecuteStateEnum.SUCCESS.getCode());
                        fileResults.add(fileExRes);
                        continue;
                    }
                }

                /* 封装规则处理参数 */
                ExtractFileEntity fileEntity = new ExtractFileEntity();
                fileEntity.setFileCode(rule.toString());
                fileEntity.setFileIsv(isv);
                fileEntity.setFileVersion(ver);

                // localeData maps each word key to its own language-to-text map.
                JSONObject wordJson = jsonData.getJSONObject(LOCALE_DATA);
                Set<String> wordKeySet = wordJson.keySet();
                List<ExtractWordEntity> wordEntities = new ArrayList<>(16);
                for (String wordKey : wordKeySet) {
                    ExtractWordEntity wordEntity = new ExtractWordEntity();
                    wordEntity.setWordKey(wordKey);
                    Map<String, String> wordMap = wordJson.getObject(wordKey, new TypeReference<Map<String, String>>(){});
                    // Languages that were not requested are dropped. For example,
                    // {"zh_CN":"a","en_US":"b"} with langs [en_US] leaves {"en_US":"b"}, and a
                    // word with none of the requested languages keeps an empty map.
                    wordMap.keySet().removeIf(key -> !processParam.getLangs().contains(key));
                    wordEntity.setLangText(wordMap);
                    wordEntities.add(wordEntity);
                }
                fileEntity.setExtractWordEntities(wordEntities);
                fileExRes.setExtractFileEntity(fileEntity);
                fileExRes.setStatus(ExecuteStateEnum.SUCCESS.getCode());
                fileResults.add(fileExRes);
            }
            return fileResults;
        } catch (Exception e) {
            // Any exception, including from a malformed reply, aborts the whole extraction, and
            // the results gathered for earlier rules are not returned.
            log.error("规则抽取失败", e);
            throw new KDException(new ErrorCode(ExecuteStateEnum.FAIL.getCode(), ResManager.loadKDString("规则抽取失败：", "RuleProcessorHelper_0", "bos-tlmgt-business")), e);
        }
    }

    /**
     * Each file is sent as one request shaped as id → file code, tlangs → a one-item language
     * list, and localeData → word key → {language → text}. A SUCCESS or FAIL result is recorded
     * per file in input order.
     */
    public static List<ApplyFileResult> apply(ApplyProcessParam applyProcessParam,
                                             Function<Map<String, Object>, ApiResult> service){
        List<ApplyFileEntity> files = applyProcessParam.getApplyFileEntities();
        List<ApplyFileResult> fileResults = new ArrayList<>(files.size());
        for (ApplyFileEntity file : files) {
            ApplyFileResult fileResult = new ApplyFileResult();
            fileResult.setFileCode(file.getFileCode());
            try{
                /* 组装参数 */
                Map<String, Object> applyMapParam = new HashMap<>(16);
                Map<String, Object> wordMap = new HashMap<>(16);

                applyMapParam.put(ID, file.getFileCode());
                /*相当于wordMap:Map<String, Map<String, String>>，最外层的key值是wordKey值，内层是语言标识+词条翻译值*/
                List<ApplyWordEntity> applyWordEntities = file.getApplyWordEntities();
                String applyLangCode = "";
                for (ApplyWordEntity word : applyWordEntities) {
                    HashMap<String, String> wordLangMap = new HashMap<>(16);
                    // The language sent in tlangs is taken from the last word, so all words of one
                    // file are expected to share a language. Words in other languages are still
                    // placed under their own code in localeData.
                    applyLangCode = word.getLang(); //组装数据要求一次仅支持一种语言应用
                    wordLangMap.put(applyLangCode, word.getLangText());
                    // A repeated word key replaces the earlier entry for that key.
                    wordMap.put(word.getWordKey(), wordLangMap);
                }
                applyMapParam.put(TARGET_LANGUAGES, Collections.singletonList(applyLangCode));
                applyMapParam.put(LOCALE_DATA, wordMap);
                ApiResult apiResult = service.apply(applyMapParam);
                if (!apiResult.getSuccess()){
                    //应用结果不为成功，跳出当前循环并记录失败结果
                    log.error("单条规则应用失败", file.getFileCode());
                    fileResult.setStatus(ExecuteStateEnum.FAIL.getCode());
                    fileResult.setFailMsg(apiResult.getMessage());
                    fileResults.add(fileResult);
                    continue;
                }
                //应用结果为成功，不写入失败消息，记录成功结果
                fileResult.setStatus(ExecuteStateEnum.SUCCESS.getCode());
                fileResults.add(fileResult);
            } catch (Exception e){
                // Unlike a rejected reply, an exception stops the loop, and the results for files
                // already sent are not returned.
                log.error("规则应用失败", e);
                throw new KDException(new ErrorCode(ExecuteStateEnum.FAIL.getCode(), ResManager.loadKDString("规则应用失败：", "RuleProcessorHelper_1", "bos-tlmgt-business")), e);
            }
        }

        return fileResults;
    }
}
