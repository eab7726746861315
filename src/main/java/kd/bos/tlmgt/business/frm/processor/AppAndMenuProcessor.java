/*
 * Translation processor for application and menu metadata; the module identifier or file code
 * serves as the application number. Extraction resolves the number to an app id and reads the
 * app's multilingual data. It then returns one file result holding every word key with its texts
 * in the requested languages, versioned by an MD5 of the words. Apply builds one update request
 * per file and sends it to the multilingual metadata update service. Each file gets its own
 * result, so one failing app never stops the others.
 */
package kd.bos.tlmgt.business.frm.processor;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.common.utils.CloudAppUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.devportal.api.UpdateAppMultiLangMetadataApiService;
import kd.bos.devportal.service.BizAppServiceImpl;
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
import kd.bos.login.actions.SerializationUtils;
import kd.bos.tlmgt.business.frm.model.enums.ExecuteStateEnum;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections4.CollectionUtils;

public class AppAndMenuProcessor implements TranslateProcessor {

    private static final Log LOGGER = LogFactory.getLog(AppAndMenuProcessor.class);

    /**
     * Created once per processor instance and used only by extraction to read an app's
     * multilingual data.
     */
    private final BizAppServiceImpl bizAppService = new BizAppServiceImpl();

    /**
     * Created once per processor instance and used only by apply to write translated texts back.
     */
    private final UpdateAppMultiLangMetadataApiService service = new UpdateAppMultiLangMetadataApiService();

    private static final String MODIFY_DATE = "modifyDate";
    /**
     * Replaces the app id inside word keys that start with it, before they are sent for update.
     */
    private static final String APPMETADATA_APPELEMENT = "AppMetadata.AppElement";
    private static final String IS_ENCRYPT = "isEncrypt";
    private static final String APP_ID = "appid";
    private static final String DATA = "data";

    @Override
    public List<ExtractFileResult> extractProcess(ExtractProcessParam processParam) {
        // Resolved outside the try block, so a missing app surfaces as the BIZAPP_ISNULL error
        // itself, not wrapped in the generic "9999" error.
        List<ExtractFileResult> fileResults = new ArrayList<>(16);
        String appNumber = processParam.getModuleIdentifier();
        String appId = CloudAppUtils.queryBizAppInfo(appNumber);

        if (appId == null) {
            LOGGER.error("AppAndMenuProcessor查询bizapp失败，appNumber：{}", appNumber);
            throw new KDException(new ErrorCode(ExecuteStateEnum.BIZAPP_ISNULL.getCode(),
                    ExecuteStateEnum.BIZAPP_ISNULL.getDescription()));
        }
        try {
            List<String> langList = processParam.getLangs();

            ExtractFileResult file = new ExtractFileResult();
            file.setFileCode(appNumber);
            ExtractFileEntity fileEntity = new ExtractFileEntity();
            fileEntity.setFileCode(appNumber);
            //查询应用包含的词条
            List<ExtractWordEntity> wordEntitys = new ArrayList<>(16);
            // Expected shape: each top-level key other than modifyDate maps to a map from word key
            // to a JSON object of language code to text. A different shape fails with a cast
            // error, which the catch below wraps.
            Map<String, Object> appMultiLangData = (Map) bizAppService.getAppMultiLangDataByAppId(appId);
            for (Map.Entry<String, Object> entry : appMultiLangData.entrySet()) {
                if (MODIFY_DATE.equals(entry.getKey())) {
                    continue;
                }

                Map<String, JSONObject> entryValues = (Map<String, JSONObject>) entry.getValue();
                for (Map.Entry<String, JSONObject> entryValue : entryValues.entrySet()) {
                    String key = entryValue.getKey();
                    JSONObject value = entryValue.getValue();

                    ExtractWordEntity wordEntity = new ExtractWordEntity();
                    wordEntity.setWordKey(key);
                    LinkedHashMap<String, String> langMap = new LinkedHashMap<>(16);

                    // Keeps only the requested languages a word actually has, in the order of the
                    // request's list. A word with none of them still appears, with an empty map.
                    for (String lanNum : langList) {
                        if (value.containsKey(lanNum)) {
                            langMap.put(lanNum, value.getString(lanNum));
                        }
                    }
                    wordEntity.setLangText(langMap);

                    wordEntitys.add(wordEntity);
                }
            }
            fileEntity.setExtractWordEntities(wordEntitys);
            // The version is the MD5 hex of the serialized word list. Any change to a key, text,
            // language set or order therefore produces a new version string.
            String version = DigestUtils.md5Hex(SerializationUtils.toJsonString(wordEntitys));
            fileEntity.setFileVersion(version);
            file.setExtractFileEntity(fileEntity);
            file.setStatus(ExecuteStateEnum.SUCCESS.getCode());
            fileResults.add(file);
            return fileResults;
        } catch (Exception e) {
            LOGGER.error("AppAndMenuProcessor ", e);
            throw new KDException(new ErrorCode("9999", ResManager.loadKDString("AppAndMenuProcessor处理异常:{}", "AppAndMenuProcessor_0", "bos-tlmgt-business")), e);
        }
    }

    @Override
    public List<ApplyFileResult> applyProcess(ApplyProcessParam processParam) {
        List<ApplyFileEntity> applyFileEntities = processParam.getApplyFileEntities();

        List<ApplyFileResult> fileResults = new ArrayList<>(16);
        // A null or empty file list yields an empty result list without touching any service.
        if (CollectionUtils.isEmpty(applyFileEntities)) {
            return fileResults;
        }
        for (ApplyFileEntity file : applyFileEntities) {

            ApplyFileResult fileResult = new ApplyFileResult();
            String appNum = file.getFileCode();
            fileResult.setFileCode(appNum);
            try {

                String appId = CloudAppUtils.queryBizAppInfo(appNum);
                // A missing app marks only this file as BIZAPP_ISNULL and moves on, unlike
                // extraction, which throws.
                if (appId == null) {
                    fileResult.setStatus(ExecuteStateEnum.BIZAPP_ISNULL.getCode());
                    fileResult.setFailMsg(ExecuteStateEnum.BIZAPP_ISNULL.getDescription());
                    fileResults.add(fileResult);
                    continue;
                }

                List<ApplyWordEntity> applyWordEntities = file.getApplyWordEntities();

                //初始化apply请求参数
                Map<String, Object> dataMap = new HashMap<>(16);
                // Each word adds its language and text to the map of its key, so words of one key in
                // several languages are all sent; a repeated key and language keeps the later text.
                for (ApplyWordEntity entity : applyWordEntities) {

                    String key = entity.getWordKey();
                    String targetLang = entity.getLang();
                    String targetText = entity.getLangText();
                    Map<String, String> langMap = new HashMap<>(16);
                    langMap.put(targetLang, targetText);
                    // String.replace swaps every occurrence of the app id, not only the prefix.
                    // With app id "A1", the key "A1.name" becomes "AppMetadata.AppElement.name".
                    if (key.startsWith(appId)) {
                        String appKey = key.replace(appId, APPMETADATA_APPELEMENT);
                        dataMap.merge(appKey, langMap, AppAndMenuProcessor::mergeLangMap);
                        continue;
                    }
                    dataMap.merge(key, langMap, AppAndMenuProcessor::mergeLangMap);
                }

                Map<String, Object> map = new HashMap<>(16);
                map.put(IS_ENCRYPT, false);
                // The request carries the app number, not the resolved app id. The id is used only
                // for the existence check and for rewriting keys.
                map.put(APP_ID, appNum);
                map.put(DATA, dataMap);

                ApiResult apiResult = service.doCustomService(map);
                if (apiResult.getSuccess()) {
                    fileResult.setStatus(ExecuteStateEnum.SUCCESS.getCode());
                } else {
                    fileResult.setStatus(ExecuteStateEnum.FAIL.getCode());
                    fileResult.setFailMsg(apiResult.getMessage());
                }
                fileResults.add(fileResult);
            } catch (Exception e) {
                LOGGER.error("AppAndMenuProcessor ", e);
                fileResult.setFailMsg(e.getMessage());
                fileResult.setStatus(ExecuteStateEnum.FAIL.getCode());
                fileResults.add(fileResult);
            }
        }
        return fileResults;
    }

    @SuppressWarnings("unchecked")
    private static Object mergeLangMap(Object langMap, Object addedLangMap) {
        ((Map<String, String>) langMap).putAll((Map<String, String>) addedLangMap);
        return langMap;
    }

    @Override
    public List<BuildFileResult> buildProcess(BuildProcessParam processParam) {
        return null;
    }


}
