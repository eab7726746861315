/*
 * Reads and writes the multilingual name and description of a business cloud for the translation
 * extract and apply steps. Extract resolves the cloud id from the domain identifier and scans
 * every cloud multilingual row for that id. For each match it builds one file with two word
 * entities holding the requested languages' texts, versioned by an MD5 of their JSON. Apply looks
 * up the cloud id from each file code, folds the file's word entities into one update row per
 * language and sends them to the biz-cloud service. Both methods report per-file status with
 * ExecuteStateEnum codes; extract throws only when the cloud cannot be found.
 */
package kd.bos.tlmgt.business.frm.processor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.common.utils.CloudAppUtils;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.devportal.service.BizCloudServiceImpl;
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

public class CloudProcessor implements TranslateProcessor {
  private static final Log LOGGER = LogFactory.getLog(CloudProcessor.class);
  /**
   * Shared by both methods: extract reads all cloud multilingual rows through it, and apply writes
   * the update rows through it.
   */
  private final BizCloudServiceImpl bizCloudService = new BizCloudServiceImpl();
  /**
   * These keys read the rows returned by getCloudMultiLangData and also build the update row. NAME
   * and DESCRIPTION double as the word keys set in extract, which is what lets apply match them
   * again.
   */
  private static final String CLOUD_ID = "cloudid";
  private static final String NAME = "name";
  private static final String DESCRIPTION = "description";
  private static final String LANG = "lang";
  private static final String DATA = "data";

  /**
   * 获取bizcloud
   */
  @Override
  public List<ExtractFileResult> extractProcess(final ExtractProcessParam processParam) {
    List<ExtractFileResult> fileResults = new ArrayList<>(16);
    String cloudNumber = processParam.getDomainIdentifier();
    String cloudId = CloudAppUtils.queryBizCloudInfo(cloudNumber);
    // This is the only case thrown to the caller; failures after this point become a FAIL result
    // in the returned list.
    if (cloudId == null) {
      LOGGER.error("CloudProcessor查询bizcloud失败，cloudNumber：{}", cloudNumber);
      throw new KDException(new ErrorCode(ExecuteStateEnum.BIZCLOUD_ISNULL.getCode(),
          ExecuteStateEnum.BIZCLOUD_ISNULL.getDescription()));
    }
    try {
      List<String> langList = processParam.getLangs();
      List<Map<String, Object>> cloudMultiLangData = bizCloudService.getCloudMultiLangData();
      for (Map<String, Object> map : cloudMultiLangData) {
        // Calling equals on cloudId means a row with no cloudid entry simply does not match.
        if (cloudId.equals(map.get(CLOUD_ID))) {
          ExtractFileResult file = new ExtractFileResult();
          file.setFileCode(cloudNumber);
          ExtractFileEntity fileEntity = new ExtractFileEntity();
          fileEntity.setFileCode(cloudNumber);
          // 多语字段
          OrmLocaleValue name = (OrmLocaleValue)map.get(NAME);
          OrmLocaleValue desc = (OrmLocaleValue)map.get(DESCRIPTION);
          List<ExtractWordEntity> wordEntitys = new ArrayList<>(16);
          ExtractWordEntity nameEntity = new ExtractWordEntity();
          nameEntity.setWordKey(NAME);
          ExtractWordEntity descEntity = new ExtractWordEntity();
          descEntity.setWordKey(DESCRIPTION);
          LinkedHashMap<String, String> nameMap = new LinkedHashMap<>(16);
          LinkedHashMap<String, String> descMap = new LinkedHashMap<>(16);
          // Only requested languages present in the locale value are copied, in request order,
          // which the LinkedHashMap keeps. For example, langs [A, B] with a name holding only B
          // gives nameMap {B=...}.
          for (String lanNum : langList) {
            if (name.containsKey(lanNum)) {
              nameMap.put(lanNum, name.get(lanNum));
            }
            if (desc.containsKey(lanNum)) {
              descMap.put(lanNum, desc.get(lanNum));
            }
          }
          nameEntity.setLangText(nameMap);
          descEntity.setLangText(descMap);
          wordEntitys.add(nameEntity);
          wordEntitys.add(descEntity);
          fileEntity.setExtractWordEntities(wordEntitys);
          // 生成version
          String version = DigestUtils.md5Hex(SerializationUtils.toJsonString(wordEntitys));
          fileEntity.setFileVersion(version);
          file.setExtractFileEntity(fileEntity);
          file.setStatus(ExecuteStateEnum.SUCCESS.getCode());
          fileResults.add(file);
        }
      }
    } catch (Exception e) {
      // Any exception during the scan adds one FAIL result with the message but no file code.
      // Results already added for earlier matching rows stay in the list.
      LOGGER.error("CloudProcessor ", e);
      ExtractFileResult file = new ExtractFileResult();
      file.setStatus(ExecuteStateEnum.FAIL.getCode());
      file.setFailMsg(e.getMessage());
      fileResults.add(file);
    }
    return fileResults;
  }

  @Override
  public List<ApplyFileResult> applyProcess(final ApplyProcessParam processParam) {
    List<ApplyFileEntity> applyFileEntities = processParam.getApplyFileEntities();
    List<ApplyFileResult> fileResults = new ArrayList<>(16);
    // A null or empty file list returns an empty result list without touching the service.
    if (CollectionUtils.isEmpty(applyFileEntities)) {
      return fileResults;
    }
    for (ApplyFileEntity file : applyFileEntities) {
      String fileCode = file.getFileCode();
      ApplyFileResult fileResult = new ApplyFileResult();
      fileResult.setFileCode(fileCode);
      try {
        List<ApplyWordEntity> applyWordEntities = file.getApplyWordEntities();
        // 根据文件标识获取云pk
        // The file code is expected to be the cloud number, which is what extract stores as the
        // file code.
        String cloudId = CloudAppUtils.queryBizCloudInfo(fileCode);
        // One update row per language, in the order the languages first appear.
        Map<String, Map<String, Object>> langRows = new LinkedHashMap<>(16);
        for (ApplyWordEntity entity : applyWordEntities) {
          String wordKey = entity.getWordKey(); // name，description
          String lang = entity.getLang(); // 语言
          String targetText = entity.getLangText();
          Map<String, Object> map = langRows.computeIfAbsent(lang, k -> new HashMap<>(16));
          map.put(CLOUD_ID, cloudId);
          map.put(LANG, lang);
          // Entries with any other word key leave the row's text fields unchanged.
          if (NAME.equals(wordKey)) {
            map.put(NAME, targetText);
          } else if (DESCRIPTION.equals(wordKey)) {
            map.put(DESCRIPTION, targetText);
          }
        }
        Map<String, Object> hashMap = new HashMap<>(16);
        // The service takes its rows as a list under "data". Sending one call per file means each
        // file is updated separately, and a failure affects only that file's result.
        hashMap.put(DATA, new ArrayList<>(langRows.values()));
        bizCloudService.updateCloudMultiLangData(hashMap);
        fileResult.setStatus(ExecuteStateEnum.SUCCESS.getCode());
        fileResults.add(fileResult);
      } catch (Exception e) {
        LOGGER.error("CloudProcessor ", e);
        fileResult.setFailMsg(e.getMessage());
        fileResult.setStatus(ExecuteStateEnum.FAIL.getCode());
        fileResults.add(fileResult);
      }
    }
    return fileResults;
  }

  @Override
  public List<BuildFileResult> buildProcess(final BuildProcessParam processParam) {
    return null;
  }
}
