/*
 * Connects the translation framework's TranslateProcessor contract to the metadata multi-language
 * services. Extraction pulls translatable terms for the forms of an app, and apply pushes
 * translated text back. Extraction first resolves the app number to an app id and lists the app's
 * design-time forms. It drops forms of other apps, print templates and, in incremental mode,
 * unchanged forms. It then loads terms once per target language and merges them into one
 * ExtractFileEntity per form. Apply regroups incoming words by language, file and resource id,
 * splits them by the form or entity suffix of the word key, and sends one update request per
 * language.
 */
package kd.bos.tlmgt.business.frm.processor;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.common.utils.CloudAppUtils;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.devportal.api.GetDesigntimeAllFormIdsByAppIdApiService;
import kd.bos.entity.api.ApiResult;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.i18n.api.TranslateProcessor;
import kd.bos.i18n.api.model.dto.apply.ApplyFileEntity;
import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.apply.ApplyProcessParam;
import kd.bos.i18n.api.model.dto.apply.ApplyWordEntity;
import kd.bos.i18n.api.model.dto.build.BuildFileResult;
import kd.bos.i18n.api.model.dto.build.BuildProcessParam;
import kd.bos.i18n.api.model.dto.extract.ExtractFileEntity;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractProcessParam;
import kd.bos.i18n.api.model.dto.extract.ExtractWordEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.multilang.LocalDetailItem;
import kd.bos.metadata.dao.multilang.MultiLangInfo;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.metadata.multilangapi.MultiLangDifferentialLoad;
import kd.bos.service.metadata.multilangapi.MultiLangDifferentialUpdate;
import kd.bos.service.metadata.multilangapi.model.ExtractTermModel;
import kd.bos.service.metadata.multilangapi.model.UpdateTermInfo;
import kd.bos.service.metadata.multilangapi.model.UpdateTermModel;
import kd.bos.service.metadata.multilangapi.result.ErrorInfo;
import kd.bos.service.metadata.multilangapi.result.MultiLangLoadResult;
import kd.bos.service.metadata.multilangapi.result.MultiLangUpdateResult;
import kd.bos.tlmgt.business.enums.ModifierStatusEnum;
import kd.bos.tlmgt.business.frm.model.enums.ExecuteStateEnum;

/**
 * 元数据各语言信息、应用归集
 */
public class MetaDataProcessor implements TranslateProcessor {
    private static final Log log = LogFactory.getLog(MetaDataProcessor.class);
    private static final String LOAD_DETAILS = "loadDetails";
    private static final String APP_IDS = "appIds";
    private static final String NUMBER = "number";
    private static final String MODEL_TYPE = "modelType";
    private static final String VERSION = "version";
    private static final String INHERIT_PATH = "inheritpath";
    //打印模板
    private static final String PRINT_MODEL = "PrintModel";
    /**
     * Only this exact value of the diff parameter turns on incremental extraction; any other
     * value, including null, extracts every selected form.
     */
    private static final String DIFF = "Y";
    /**
     * These suffixes are appended after a dot to a resource id to build word keys. applyProcess
     * splits on the last dot to recover the resource id and route the text back to entity or form
     * metadata.
     */
    private static final String ENTITY = "entity";
    private static final String FORM = "form";
    private static final String TYPE = "type";
    private static final String DATA = "data";
    private static final String LANGUAGES = "tlangs";
    private static final String CANCEL_REBUILD = "cancelRebuild";
    private static final String ID = "id";
    private static final String LOCALE_LIST = "localeList";
    private static final String APP_ID = "appid";
    /**
     * The service clients are created once and shared by every call of every instance.
     */
    private static final GetDesigntimeAllFormIdsByAppIdApiService appService = new GetDesigntimeAllFormIdsByAppIdApiService();
    private static final MultiLangDifferentialLoad multiLanDiffLoadService = new MultiLangDifferentialLoad();
    private static final MultiLangDifferentialUpdate multiLanDiffUpdateService = new MultiLangDifferentialUpdate();

    @Override
    public List<ExtractFileResult> extractProcess(ExtractProcessParam processParam) {
        List<ExtractFileResult> res = new ArrayList<>(16);
        String appNumber = processParam.getModuleIdentifier();
        //应用
        String appId = CloudAppUtils.queryBizAppInfo(appNumber);
        if (null == appId) {
            return Collections.emptyList();
        }
        //批量加载元数据
        try {
            // Asks for all design-time forms of this single app with details loaded, so each entry
            // carries the number, modelType, version and appid that doPageExtract reads.
            Map<String, Object> param = new HashMap<>(16);
            param.put(APP_IDS, Collections.singletonList(appId));
            param.put(LOAD_DETAILS, Boolean.TRUE);
            ApiResult apiResult = appService.doCustomService(param);
            if (null != apiResult && apiResult.getSuccess()) {
                // The untyped response data is written to JSON and parsed back, so it becomes a
                // list of string maps keyed by the property names above.
                List<Map<String, String>> forms = JSONObject.parseObject(JSONObject.toJSONString(apiResult.getData()), new TypeReference<List<Map<String, String>>>() {
                });
                doPageExtract(processParam, forms, appId, res);
            } else {
                // A failed listing produces a single result with no file code; its failure message
                // is set only when a response object came back.
                ExtractFileResult file = new ExtractFileResult();
                file.setStatus(ExecuteStateEnum.FAIL.getCode());
                if (null != apiResult) {
                    log.error("获取应用下页面编码失败，应用:{}, msg:{}", appNumber, apiResult.getMessage());
                    file.setFailMsg(apiResult.getMessage());
                }
                res.add(file);
            }
            return res;
        } catch (Exception e) {
            // Any exception, including those from the per-language load calls in doPageExtract,
            // aborts the whole extraction. It is rethrown as a KDException carrying the FAIL code
            // and a localized message that contains the cause.
            log.error("页面词条抽取失败", e);
            throw new KDException(new ErrorCode(ExecuteStateEnum.FAIL.getCode(), ResManager.loadKDString("页面词条抽取失败：%s",
                    "MetaDataProcessor_0",
                    "bos-tlmgt-business",
                    new Object[]{e.getMessage()})));
        }
    }

    /**
     * 页面拉取逻辑
     * @param processParam
     * @param forms
     * @param appId
     * @param res
     */
    private void doPageExtract(ExtractProcessParam processParam, List<Map<String, String>> forms, String appId, List<ExtractFileResult> res) {
        //无有效页面，直接返回
        if (null == forms || forms.isEmpty()) {
            return;
        }
        // historyFileMap maps a form number to the version seen by an earlier extraction; it is
        // only consulted in incremental mode.
        Map<String, String> historyFileMap = processParam.getFileVer();
        String diff = processParam.getDiff();
        boolean isDiff = DIFF.equals(diff);
        Set<String> formSet = new HashSet<>(8);
        Map<String, String> formVersionMap = new HashMap<>(8);
        for (Map<String, String> formMap : forms) {
            String form = formMap.get(NUMBER);
            String modelType = formMap.get(MODEL_TYPE);
            String version = formMap.get(VERSION);
            //应用不对，直接忽略
            if (!appId.equalsIgnoreCase(formMap.get(APP_ID))) {
                continue;
            }
            //打印模板不抽取
            if (PRINT_MODEL.equalsIgnoreCase(modelType)) {
                continue;
            }
            ExtractFileResult fileExRes = new ExtractFileResult();
            fileExRes.setFileCode(form);
            //增量抽取判断
            if (isDiff && !CollectionUtils.isEmpty(historyFileMap)
                    && historyFileMap.containsKey(form)
                    && version.equalsIgnoreCase(historyFileMap.get(form))) {
                fileExRes.setModifierStatus(ModifierStatusEnum.UN_CHANGE.getCode());
                fileExRes.setStatus(ExecuteStateEnum.SUCCESS.getCode());
                res.add(fileExRes);
                continue;
            }
            // formSet removes duplicate numbers, so a form listed twice is loaded only once per
            // language.
            formSet.add(form);
            formVersionMap.put(form, version);
        }
        //无待拉取页面
        if (null == formSet || formSet.isEmpty()) {
            return;
        }
        //抽取目标语言
        List<String> langs = processParam.getLangs();
        // Without target languages nothing is loaded, and the selected forms get no result entry
        // at all.
        if (null == langs || langs.isEmpty()) {
            log.error("页面词条抽取失败,langs_is_empty");
            return;
        }
        // langSuccessInfoMap keeps each language's successful payload so all languages can be
        // merged per form afterwards. failFileSet ensures each form gets at most one failure
        // record across all languages.
        Map<String, List<MultiLangInfo>> langSuccessInfoMap = new HashMap<>(langs.size());
        Set<String> failFileSet = new HashSet<>(16);
        for (String lang : langs) {
            if (StringUtils.isEmpty(lang)) {
                log.error("页面词条抽取失败,lang_is_empty");
                continue;
            }
            // One load request per language covers all selected forms at once.
            ExtractTermModel extractTermModel = new ExtractTermModel();
            extractTermModel.setNumber(new ArrayList<>(formSet));
            extractTermModel.setLang(lang);
            CustomApiResult<MultiLangLoadResult> apiResult = multiLanDiffLoadService.extractTerm(extractTermModel);
            //检验抽取结果，异常情况外层捕获
            if (!apiResult.isStatus() || null == apiResult.getData()) {
                //不确认哪些页面抽取失败，因此可能已经失败过的不能再次写失败结果
                for (String form : formSet) {
                    if (failFileSet.contains(form)) {
                        continue;
                    }
                    failFileSet.add(form);
                    ExtractFileResult fileExRes = new ExtractFileResult();
                    fileExRes.setFileCode(form);
                    log.error("页面词条抽取失败,lang:{}, form:{}, msg:{}", lang, form, apiResult.getMessage());
                    fileExRes.setStatus(ExecuteStateEnum.FAIL.getCode());
                    fileExRes.setFailMsg(apiResult.getMessage());
                    res.add(fileExRes);
                }
                // After a whole-call failure the loop moves on to the next language, so a form
                // that failed here can still gain a success record from another language.
                continue;
            }
            MultiLangLoadResult multiLangLoadResult = apiResult.getData();
            List<MultiLangInfo> data = multiLangLoadResult.getSuccess();
            List<ErrorInfo> fail = multiLangLoadResult.getFail();
            //失败部分
            if (null != fail && !fail.isEmpty()) {
                for (ErrorInfo errorInfo : fail) {
                    // Per-form failures are recorded under the number the service reports,
                    // deduplicated through the same failFileSet.
                    String number = errorInfo.getNumber();
                    if (failFileSet.contains(number)) {
                        continue;
                    }
                    failFileSet.add(number);
                    log.error("页面词条抽取失败,lang:{},form:{}, msg:{}", lang, number, errorInfo.getMessage());
                    ExtractFileResult fileExRes = new ExtractFileResult();
                    fileExRes.setFileCode(number);
                    fileExRes.setStatus(ExecuteStateEnum.FAIL.getCode());
                    fileExRes.setFailMsg(errorInfo.getMessage());
                    res.add(fileExRes);
                }
            }
            //成功部分，暂存，按文件归集后一块组装缓存数据
            if (null != data && !data.isEmpty()) {
                // Only non-empty payloads are stored; if langs names a language twice, the later
                // successful payload replaces the earlier one.
                langSuccessInfoMap.put(lang, data);
                for (MultiLangInfo multiLangInfo : data) {
                    if (null == multiLangInfo) {
                        continue;
                    }
                    log.info("devtemp_页面抽取成功结果, lang:{}, fileCode:{}, extractTermModel:{}, multiLangInfo:{}",
                            lang,
                            multiLangInfo.getNumber(),
                            SerializationUtils.toJsonString(extractTermModel),
                            SerializationUtils.toJsonString(multiLangInfo));
                }
            }
        }
        //处理成功部分结果
        wrapSuccessPageExtract(res, langSuccessInfoMap);
        // 文件版本取页面版本，增量抽取据此比较
        res.stream().filter(fileExRes -> null != fileExRes.getExtractFileEntity())
                .forEach(fileExRes -> fileExRes.getExtractFileEntity().setFileVersion(formVersionMap.get(fileExRes.getFileCode())));
    }

    /**
     * 组装成功的抽取结果
     * @param res
     * @param langSuccessInfoMap
     */
    private static void wrapSuccessPageExtract(List<ExtractFileResult> res, Map<String, List<MultiLangInfo>> langSuccessInfoMap) {
        // When no language succeeded, no success records are added, and the failure records
        // already in res remain.
        if (null == langSuccessInfoMap || langSuccessInfoMap.isEmpty()) {
            return;
        }
        //数据按模型归集并组装
        Map<String, ExtractFileEntity> fileEfeMap = new HashMap<>(16);
        Map<String, Map<String, LocaleString>> fileWordKeyLangTextMap = new HashMap<>(16);
        //数据组合，文档信息以及词条信息分离
        combineFileWordLocale(langSuccessInfoMap, fileWordKeyLangTextMap, fileEfeMap);
        //组装数据
        for (Map.Entry<String, ExtractFileEntity> fileEfe : fileEfeMap.entrySet()) {
            String fileCode = fileEfe.getKey();
            ExtractFileEntity fileEty = fileEfe.getValue();
            if (StringUtils.isEmpty(fileCode) || null == fileEty) {
                continue;
            }
            List<ExtractWordEntity> extractWordEntities = fileEty.getExtractWordEntities();
            // A form whose terms were all filtered out produces no result record, neither success
            // nor failure.
            if (null == extractWordEntities || extractWordEntities.isEmpty()) {
                continue;
            }
            //词条多语言值填充
            Map<String, LocaleString> wordKeyLangTextMap = fileWordKeyLangTextMap.get(fileCode);
            wordKeyLangTextMap = null == wordKeyLangTextMap ? new HashMap<>(0) : wordKeyLangTextMap;
            for (ExtractWordEntity extractWordEntity : extractWordEntities) {
                String wordKey = extractWordEntity.getWordKey();
                // Each word entity receives the LocaleString gathered for its key across every
                // successful language, for example {en=Name, fr=Nom}. Keys with no gathered text
                // keep whatever text they had.
                if (StringUtils.isEmpty(wordKey) || null == wordKeyLangTextMap.get(wordKey)) {
                    continue;
                }
                extractWordEntity.setLangText(wordKeyLangTextMap.get(wordKey));
            }
            ExtractFileResult fileExRes = new ExtractFileResult();
            fileExRes.setFileCode(fileCode);
            fileExRes.setExtractFileEntity(fileEty);
            // A form is reported SUCCESS here even if another language failed for it earlier, so
            // it can appear in res with both statuses.
            fileExRes.setStatus(ExecuteStateEnum.SUCCESS.getCode());
            res.add(fileExRes);
        }

    }

    /**
     * 组合文件以及多语言文本
     * @param langSuccessInfoMap
     * @param fileWordKeyLangTextMap
     * @param fileEfeMap
     */
    private static void combineFileWordLocale(Map<String, List<MultiLangInfo>> langSuccessInfoMap, Map<String, Map<String, LocaleString>> fileWordKeyLangTextMap, Map<String, ExtractFileEntity> fileEfeMap) {
        // Languages are merged one after another in HashMap iteration order, which is not fixed.
        for (Map.Entry<String, List<MultiLangInfo>> langSuccessInfo : langSuccessInfoMap.entrySet()) {
            String lang = langSuccessInfo.getKey();
            List<MultiLangInfo> data = langSuccessInfo.getValue();
            if (StringUtils.isEmpty(lang) || null == data || data.isEmpty()) {
                continue;
            }
            for (MultiLangInfo multiLangInfo : data) {
                //页面或模型元数据多语言
                List<LocalDetailItem> formDetailList = multiLangInfo.getForm();
                //实体数据多语言
                List<LocalDetailItem> entityDetailList = multiLangInfo.getEntity();
                String number = multiLangInfo.getNumber();
                Map<String, String> name = multiLangInfo.getName();
                Map<String, String> inheritPathMap = multiLangInfo.getInheritPath();
                // Without inherit path keys the file inherit value is a single space; otherwise
                // the keys are joined with commas in their map's iteration order.
                String inheritPath = " ";
                if (null != inheritPathMap && !inheritPathMap.isEmpty()) {
                    inheritPath = String.join(",", inheritPathMap.keySet());
                }
                // A form's text map is shared across languages, so texts for the same word key
                // from different languages accumulate in one LocaleString.
                Map<String, LocaleString> wordKeyLangTextMap = fileWordKeyLangTextMap.get(number);
                wordKeyLangTextMap = null == wordKeyLangTextMap ? new HashMap<>(0) : wordKeyLangTextMap;
                //页面包含词条
                Set<ExtractWordEntity> words = new HashSet<>(16);
                //页面多语言数据
                if (null != formDetailList && !formDetailList.isEmpty()) {
                    for (LocalDetailItem localDetailItem : formDetailList) {
                        //过滤
                        if (!mdFieldFilter(localDetailItem.getId())) {
                            continue;
                        }
                        // The word key is the resource id plus the form suffix, so resource id r1
                        // gives r1.form. The same id in entity metadata gives r1.entity, which
                        // keeps the two kinds apart.
                        String wordKey = localDetailItem.getResid() + "." + FORM;
                        LocaleString localeStringV = localDetailItem.getValue();
                        //只保留抽取语言，理论只有1条简化
                        localeStringV.keySet().removeIf(key -> !Objects.equals(lang, key));
                        //合并到一个里面
                        LocaleString langTextMap = wordKeyLangTextMap.get(wordKey);
                        langTextMap = null == langTextMap ? new LocaleString() : langTextMap;
                        langTextMap.putAll(localeStringV);
                        wordKeyLangTextMap.put(wordKey, langTextMap);
                        // A form's text map is stored only once one of its items passes the
                        // filter; forms with no kept items get no entry, and
                        // wrapSuccessPageExtract falls back to an empty map.
                        fileWordKeyLangTextMap.put(number, wordKeyLangTextMap);
                        ExtractWordEntity entity = new ExtractWordEntity();
                        entity.setWordKey(wordKey);
                        entity.setItemType(localDetailItem.getItemtype());
                        words.add(entity);
                    }

                }
                //实体元数据（实体、字段等）
                if (null != entityDetailList && !entityDetailList.isEmpty()) {
                    for (LocalDetailItem localDetailItem : entityDetailList) {
                        //过滤
                        if (!mdFieldFilter(localDetailItem.getId())) {
                            continue;
                        }
                        // Entity metadata items go through the same steps as form items, only with
                        // the entity suffix.
                        String wordKey = localDetailItem.getResid() + "." + ENTITY;
                        LocaleString localeStringV = localDetailItem.getValue();
                        //只保留抽取语言，理论只有1条简化
                        localeStringV.keySet().removeIf(key -> !Objects.equals(lang, key));
                        //合并到一个里面
                        LocaleString langTextMap = wordKeyLangTextMap.get(wordKey);
                        langTextMap = null == langTextMap ? new LocaleString() : langTextMap;
                        langTextMap.putAll(localeStringV);
                        wordKeyLangTextMap.put(wordKey, langTextMap);
                        fileWordKeyLangTextMap.put(number, wordKeyLangTextMap);
                        ExtractWordEntity entity = new ExtractWordEntity();
                        entity.setWordKey(wordKey);
                        entity.setItemType(localDetailItem.getItemtype());
                        words.add(entity);
                    }
                }
                // The entity is put under the form number once for every language. A later
                // language therefore replaces an earlier one's entity and word list, while the
                // texts in fileWordKeyLangTextMap keep accumulating.
                ExtractFileEntity fileEty = new ExtractFileEntity();
                fileEty.setFileCode(number);
                fileEty.setFileName(name);
                fileEty.setFileInherit(inheritPath);
                fileEty.setExtractWordEntities(new ArrayList<>(words));
                fileEfeMap.put(number, fileEty);

            }
        }


    }

    /**
     * 元数据应用 逻辑
     * @param processParam
     * @return
     */
    @Override
    public List<ApplyFileResult> applyProcess(ApplyProcessParam processParam) {
        // An empty file list returns an empty result without any service call.
        List<ApplyFileEntity> files = processParam.getApplyFileEntities();
        if (null == files || files.isEmpty()) {
            return new ArrayList<>(0);
        }
        //目标语言
        Set<String> applyLangSet = new HashSet<>(8);
        //不用固定ID，多个页面、单据可能存在相同模板ID
        //目标语言/页面/表单或模型资源ID/词条文本
        Map<String, Map<String, Map<String, String>>> formLangFileResWordMap = new HashMap<>(16);
        //目标语言/页面/实体相关/词条文本
        Map<String, Map<String, Map<String, String>>> entityLangFileResWordMap = new HashMap<>(16);
        //分类、组装
        for (ApplyFileEntity file : files) {
            String fileCode = file.getFileCode();
            List<ApplyWordEntity> applyWordEntities = file.getApplyWordEntities();
            // Words lacking a language, a text or a key are ignored and do not register their
            // language.
            for (ApplyWordEntity word : applyWordEntities) {
                String applyLangCode = word.getLang();
                String wordText = word.getLangText();
                String wordKey = word.getWordKey();
                if (StringUtils.isEmpty(applyLangCode)
                        || StringUtils.isEmpty(wordText)
                        || StringUtils.isEmpty(wordKey)) {
                    continue;
                }
                // The language is recorded before the category check. A word with an unknown
                // suffix still causes a request for its language, but contributes no text to it.
                applyLangSet.add(applyLangCode);
                //记录信息
                String key = wordKey.substring(0, wordKey.lastIndexOf("."));
                //form为表单；entity为实体相关
                String categoryType = wordKey.substring(wordKey.lastIndexOf(".") + 1);
                // Categories match ignoring case. A later word with the same language, file and
                // resource id overwrites the earlier text.
                if (FORM.equalsIgnoreCase(categoryType)) {
                    formLangFileResWordMap.computeIfAbsent(applyLangCode, k -> new HashMap<>(8))
                            .computeIfAbsent(fileCode, k -> new HashMap<>(8))
                            .put(key, wordText);
                } else if (ENTITY.equalsIgnoreCase(categoryType)) {
                    entityLangFileResWordMap.computeIfAbsent(applyLangCode, k -> new HashMap<>(8))
                            .computeIfAbsent(fileCode, k -> new HashMap<>(8))
                            .put(key, wordText);
                }
            }
        }
        // If every word was ignored, no request is made and the result is empty.
        if (null == applyLangSet || applyLangSet.isEmpty()) {
            return new ArrayList<>(0);
        }
        List<ApplyFileResult> fileResults = new ArrayList<>(files.size());
        // One update request is sent per language, so a file touched by several languages gets one
        // result per language.
        for (String applyLang : applyLangSet) {
            applyProcessByOneLang(applyLang, formLangFileResWordMap, entityLangFileResWordMap, fileResults);
        }
        return fileResults;
    }

    private static void applyProcessByOneLang(String applyLang, Map<String, Map<String, Map<String, String>>> formLangFileResWordMap, Map<String, Map<String, Map<String, String>>> entityLangFileResWordMap, List<ApplyFileResult> fileResults) {
        if (StringUtils.isEmpty(applyLang)) {
            return;
        }
        Map<String, Map<String, String>> formFileResWordMap = formLangFileResWordMap.get(applyLang);
        formFileResWordMap = null == formFileResWordMap ? new HashMap<>(0) : formFileResWordMap;
        Map<String, Map<String, String>> entityFileResWordMap = entityLangFileResWordMap.get(applyLang);
        entityFileResWordMap = null == entityFileResWordMap ? new HashMap<>(0) : entityFileResWordMap;
        // The batch covers the union of the files that have form texts and the files that have
        // entity texts for this language.
        Set<String> fileCodeSet = new HashSet<>(8);
        fileCodeSet.addAll(formFileResWordMap.keySet());
        fileCodeSet.addAll(entityFileResWordMap.keySet());
        if (null == fileCodeSet || fileCodeSet.isEmpty()) {
            return;
        }
        //一个语言，一系列文件
        UpdateTermModel updateTermModel = wrapUpdateTermParam(applyLang, fileCodeSet, formFileResWordMap, entityFileResWordMap);
        log.info("devtemp_页面应用请求, applyLang:{}, updateTermModel:{}",
                applyLang,
                SerializationUtils.toJsonString(updateTermModel));
        // One update call covers all files of the language. A failed response, or one without
        // data, marks every file in the batch as failed with the response message.
        CustomApiResult<MultiLangUpdateResult> apiRes = multiLanDiffUpdateService.updateTerm(updateTermModel);
        if (!apiRes.isStatus() || null == apiRes.getData()) {
            for (String fileCode : fileCodeSet) {
                log.error("页面应用失败, applyLang:{}, fileCode:{}", applyLang, fileCode);
                ApplyFileResult fileResult = new ApplyFileResult();
                fileResult.setFileCode(fileCode);
                fileResult.setStatus(ExecuteStateEnum.FAIL.getCode());
                fileResult.setFailMsg(apiRes.getMessage());
                fileResults.add(fileResult);
            }
            return;
        }
        //针对目标语言的所有待应用词条
        MultiLangUpdateResult multiLangUpdateResult = apiRes.getData();
        // Failure entries come from the service's per-file report; success entries carry only a
        // file code.
        List<String> success = multiLangUpdateResult.getSuccess();
        List<ErrorInfo> fail = multiLangUpdateResult.getFail();
        //失败部分
        if (null != fail && !fail.isEmpty()) {
            for (ErrorInfo errorInfo : fail) {
                log.error("页面应用失败, applyLang:{}, fileCode:{}, msg:{}", applyLang, errorInfo.getNumber(), errorInfo.getMessage());
                ApplyFileResult fileResult = new ApplyFileResult();
                fileResult.setFileCode(errorInfo.getNumber());
                fileResult.setStatus(ExecuteStateEnum.FAIL.getCode());
                fileResult.setFailMsg(errorInfo.getMessage());
                fileResults.add(fileResult);
            }
        }
        if (null == success || success.isEmpty()) {
            return;
        }
        // Each file code reported as updated becomes a SUCCESS record without a message.
        success.stream().forEach(x -> {
            ApplyFileResult fileResult = new ApplyFileResult();
            fileResult.setFileCode(x);
            fileResult.setStatus(ExecuteStateEnum.SUCCESS.getCode());
            fileResults.add(fileResult);
        });
    }

    /**
     * 组装单语言多资源的多语言文本
     * @param applyLang
     * @param fileCodeSet
     * @param formFileResWordMap
     * @param entityFileResWordMap
     * @return
     */
    private static UpdateTermModel wrapUpdateTermParam(String applyLang, Set<String> fileCodeSet, Map<String, Map<String, String>> formFileResWordMap,
                                                       Map<String, Map<String, String>> entityFileResWordMap) {
        UpdateTermModel updateTermModel = new UpdateTermModel();
        // The target language list holds only the single language of this batch.
        List<String> langs = new ArrayList<>(Collections.singletonList(applyLang));
        updateTermModel.setTargetLang(langs);
        //各文件多语言
        List<UpdateTermInfo> resList = new ArrayList<>(10);
        for (String fileCode : fileCodeSet) {
            UpdateTermInfo termInfo = new UpdateTermInfo();
            termInfo.setNumber(fileCode);
            Map<String, Map<String, String>> form = new HashMap<>(8);
            Map<String, Map<String, String>> entity = new HashMap<>(8);
            // Resource ids are the union over both categories, so an id may carry a form text, an
            // entity text, or both.
            Set<String> resIdSet = new HashSet<>(8);
            Map<String, String> formResWordMap = formFileResWordMap.get(fileCode);
            formResWordMap = null == formResWordMap ? new HashMap<>(0) : formResWordMap;
            resIdSet.addAll(formResWordMap.keySet());
            Map<String, String> entityResWordMap = entityFileResWordMap.get(fileCode);
            entityResWordMap = null == entityResWordMap ? new HashMap<>(0) : entityResWordMap;
            resIdSet.addAll(entityResWordMap.keySet());
            // A file without any resource id is left out of the request.
            if (null == resIdSet || resIdSet.isEmpty()) {
                continue;
            }
            // For example, form texts {r1=A} and entity texts {r1=B, r2=C} give form {r1={lang=A}}
            // and entity {r1={lang=B}, r2={lang=C}}, where lang is the batch language.
            for (String resId : resIdSet) {
                String formTrans = formResWordMap.get(resId);
                if (StringUtils.isNotEmpty(formTrans)) {
                    form.computeIfAbsent(resId, k -> new HashMap<>(1))
                            .put(applyLang, formTrans);
                }
                String entityTrans = entityResWordMap.get(resId);
                if (StringUtils.isNotEmpty(entityTrans)) {
                    entity.computeIfAbsent(resId, k -> new HashMap<>(1))
                            .put(applyLang, entityTrans);
                }
            }
            termInfo.setForm(form);
            termInfo.setEntity(entity);
            resList.add(termInfo);
        }
        updateTermModel.setResList(resList);
        return updateTermModel;
    }

    /**
     * 多语言生成
     * @param processParam
     * @return
     */
    @Override
    public List<BuildFileResult> buildProcess(BuildProcessParam processParam) {
        return null;
    }

    /**
     * 过滤布局类属性，返回true表示保留
     * @param localeKey
     * @return
     */
    private static boolean mdFieldFilter(String localeKey) {
        // The key is split on dots, and the second segment names the property; a key with fewer
        // than two segments, such as one without a dot, is rejected.
        String[] split = localeKey.split("\\.");
        if (split.length < 2) {
            return false;
        }
        String key = split[1];
        // For example, c1.Width and c1.MarginTop are dropped and c1.Name is kept. X and Y are
        // dropped only in a two-segment key, so c1.X is dropped but c1.X.Z is kept.
        return !key.equals("LabelWidth")
                && !key.equals("Height")
                && !key.equals("Width")
                && !key.equals("MarginTop")
                && !key.equals("MarginBottom")
                && !key.equals("MarginLeft")
                && !key.equals("MarginRight")
                && !("X".equals(key) && split.length == 2)
                && !("Y".equals(key) && split.length == 2);
    }
}
