/*
 * Runs one extraction activity as a task. It turns the activity's scopes into an extract request,
 * calls the inherited execute service, stores the raw extracted words through ODSService, and
 * builds per-scope and overall statuses that are written back through the inherited record
 * service. call() drives the whole path and depends on init() having run first. Request and
 * response share one shape: resource entities holding scopes, and scopes holding file results.
 * Results are matched back to the caller's scopes by a key built from seven scope fields, and the
 * activity result is always saved and the latch always counted down.
 */
package kd.bos.tlmgt.business.extract.execute.executor.task;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import kd.bos.common.enums.ActivityStatusEnum;
import kd.bos.common.enums.EnableEnum;
import kd.bos.common.enums.PushStatusEnum;
import kd.bos.common.enums.ResourceFileTypeEnum;
import kd.bos.common.enums.ResourceTypeEnum;
import kd.bos.common.enums.ScopeStatusEnum;
import kd.bos.common.utils.StrandDefinedUtils;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.i18n.api.model.dto.extract.ExtractFileEntity;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractResourceEntity;
import kd.bos.i18n.api.model.dto.extract.ExtractResourceScope;
import kd.bos.i18n.api.model.dto.extract.ExtractWordEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.tlmgt.business.enums.ModifierStatusEnum;
import kd.bos.tlmgt.business.extract.execute.dto.ActivityResult;
import kd.bos.tlmgt.business.extract.execute.dto.ActivityScopeResult;
import kd.bos.tlmgt.business.extract.execute.ods.model.dto.OriginalExtractScopeResult;
import kd.bos.tlmgt.business.extract.execute.ods.model.entity.OriginalResourceEntity;
import kd.bos.tlmgt.business.extract.execute.ods.model.entity.OriginalWord;
import kd.bos.tlmgt.business.extract.execute.ods.service.ODSService;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteActivityDTO;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;
import kd.bos.tlmgt.business.frm.model.enums.ExecuteStateEnum;
import kd.bos.tlmgt.business.frm.model.request.ExtractRequest;
import kd.bos.tlmgt.business.frm.model.response.ExtractResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @description: 任务抽取对象
 */
public class ExtractActivity extends AbstractActivity {

    /**
     * Shared by every instance; failures carry the activity id so log lines can be tied to a
     * record.
     */
    private final static Log log = LogFactory.getLog(ExtractActivity.class);

    /**
     * Created in init(), so call() reaches a null service if init() was skipped; that failure is
     * then reported as an activity failure by the catch block.
     */
    private ODSService odsService;

    /**
     * Must run before call(): it hands the parameters and latch to the superclass and then creates
     * a fresh ODSService for this activity.
     */
    @Override
    public void init(ExecuteActivityDTO param, CountDownLatch count) {
        super.init(param, count);
        this.odsService =  new ODSService();
    }

    /**
     * Fixed order: build the request, extract, persist the raw data, then compute statuses. Raw
     * words are saved before statuses are parsed, so a failure while parsing statuses still leaves
     * the saved rows in place.
     */
    @Override
    public ActivityResult call() {
        ExecuteActivityDTO executeActivityDTO = this.param;
        // Pre-created so the catch and finally blocks always have an object to fill and persist,
        // even if the request or extraction throws.
        ActivityResult activityResult = new ActivityResult();
        try {
            // 参数转换
            ExtractRequest extractRequest = this.transferRequest(executeActivityDTO);
            // 执行抽取
            ExtractResponse response = executeService.extract(extractRequest);
            // 解析源数据并入库
            List<OriginalExtractScopeResult> result = this.parseOriginalData(response, executeActivityDTO);
            // Every scope result is passed in, including ones whose entity list is empty because
            // all their files were failed, unchanged or filtered.
            odsService.batchSaveExtractEntity(result);
            // 解析抽取执行结果
            activityResult = this.parseResult(response, executeActivityDTO);
        } catch (Exception e) {
            // Any exception from any step lands here and turns the whole activity into
            // ACTIVITY_FAIL, whatever files had already succeeded.
            Long activityId = executeActivityDTO.getActivityId();
            log.error("ExtractActivity_call_error, activityId:{}", activityId, e);
            activityResult.setActivityId(activityId);
            activityResult.setStatus(ActivityStatusEnum.ACTIVITY_FAIL.getType());
            // The message is cut to at most 1000 characters; StringUtils.substring returns null
            // for a null message instead of throwing.
            activityResult.setMessage(StringUtils.substring(e.getMessage(),0 , 1000));
            // The finally block still runs after this return, so the failed result is saved and
            // the latch is released on this path too.
            return activityResult;
        } finally {
            try {
                // 保存执行结果
                executeRecordService.updateActivityResult(activityResult);
            } finally {
                // In finally so a thread waiting on the latch is never left blocked when an activity
                // or the saving of its result throws; each call() counts down exactly once.
                count.countDown();
            }
        }
        return activityResult;
    }

    /**
     * 解析源数据
     */
    private List<OriginalExtractScopeResult> parseOriginalData(ExtractResponse response, ExecuteActivityDTO executeActivityDTO) {
        // In incremental mode (diff equal to EnableEnum.Y's code), files reported as unchanged are
        // set aside instead of stored.
        String diff = executeActivityDTO.getDiff();
        // A comma-separated language string such as "a,b" becomes ["a","b"]; the list feeds the
        // ISV save filter below.
        List<String> langs = Arrays.stream(executeActivityDTO.getLang().split(",")).collect(Collectors.toList());
        List<ExtractResourceEntity> resourceEntities = response.getExtractResourceEntities();
        List<OriginalExtractScopeResult> results = new ArrayList<>(16);
        // Builds one OriginalExtractScopeResult per response scope, even when none of its files
        // produce stored data.
        for (ExtractResourceEntity resourceEntity : resourceEntities) {
            String resourceType = resourceEntity.getResourceType();
            String resourceFileType = resourceEntity.getResourceFileType();
            List<ExtractResourceScope> resourceScopes = resourceEntity.getExtractResourceScopes();
            for (ExtractResourceScope resourceScope : resourceScopes) {
                // 域标识
                String domainIdentifier = resourceScope.getDomainIdentifier();
                // 模块标识
                String moduleIdentifier = resourceScope.getModuleIdentifier();
                // 资源标识
                String resourceIdentifier = resourceScope.getResourceIdentifier();
                // 词条类型
                String wordType = resourceScope.getWordType();
                // 词条数据类型
                String wordDataType = resourceScope.getWordDataType();
                // 解析失败的文件编码
                List<String> failFileCodes = new ArrayList<>(16);
                // 无变更的文件编码
                List<String> unChangeFileCodes = new ArrayList<>(16);
                // 存储文件对应所有词条
                List<OriginalResourceEntity> originalResourceEntities = new ArrayList<>(16);
                // Carries the scope identity plus scheme id and execute number so the saved rows
                // can be traced to this run.
                OriginalExtractScopeResult scopeResult = new OriginalExtractScopeResult();
                scopeResult.setDomainIdentifier(domainIdentifier);
                scopeResult.setModuleIdentifier(moduleIdentifier);
                scopeResult.setResourceIdentifier(resourceIdentifier);
                scopeResult.setWordType(wordType);
                scopeResult.setWordDataType(wordDataType);
                scopeResult.setSchemeId(executeActivityDTO.getSchemeId());
                scopeResult.setExecuteNo(executeActivityDTO.getExecuteNo());

                List<ExtractFileResult> fileResults = resourceScope.getExtractFileResults();
                // Files are sorted into three outcomes: failed codes, unchanged codes, or a stored
                // entity. Files with no entity, filtered by ISV or holding no words are dropped
                // without being recorded in either list.
                for (ExtractFileResult fileResult : fileResults) {
                    // 文件解析结果
                    String status = fileResult.getStatus();
                    // Any status other than SUCCESS counts as a failed file. parseResult applies
                    // the same test, so the two lists stay consistent.
                    if (!ExecuteStateEnum.SUCCESS.getCode().equals(status)) {
                        failFileCodes.add(fileResult.getFileCode());
                        continue;
                    }
                    String modifierStatus = fileResult.getModifierStatus();
                    // 增量，获取变更状态是无变更忽略
                    if (EnableEnum.Y.getCode().equals(diff) && ModifierStatusEnum.UN_CHANGE.getCode().equals(modifierStatus)) {
                        unChangeFileCodes.add(fileResult.getFileCode());
                        continue;
                    }
                    ExtractFileEntity fileEntity = fileResult.getExtractFileEntity();
                    if (ObjectUtils.isEmpty(fileEntity)) {
                        continue;
                    }
                    // 是否需要过滤存储
                    if (StrandDefinedUtils.isFilterSave(langs, fileEntity.getFileIsv())) {
                        continue;
                    }
                    List<ExtractWordEntity> wordEntities = fileEntity.getExtractWordEntities();
                    if (CollectionUtils.isEmpty(wordEntities)) {
                        continue;
                    }
                    String fileCode = fileEntity.getFileCode();
                    Map<String, String> fileName = fileEntity.getFileName();
                    String fileAttr = fileEntity.getFileAttr();
                    String fileInherit = fileEntity.getFileInherit();
                    String fileDependence = fileEntity.getFileDependence();
                    String fileIsv = fileEntity.getFileIsv();
                    String fileVersion = fileEntity.getFileVersion();

                    // Flattens scope-level fields (resource type, identifiers, word types) and
                    // file-level fields into one row so each stored entity stands alone.
                    OriginalResourceEntity originalResourceEntity = new OriginalResourceEntity();
                    originalResourceEntity.setSchemeId(executeActivityDTO.getSchemeId());
                    originalResourceEntity.setExecuteNo(executeActivityDTO.getExecuteNo());
                    // 资源类型
                    originalResourceEntity.setResourceType(resourceType);
                    // 资源文件类型
                    originalResourceEntity.setResourceFileType(resourceFileType);
                    // 域标识
                    originalResourceEntity.setDomainIdentifier(domainIdentifier);
                    // 模块标识
                    originalResourceEntity.setModuleIdentifier(moduleIdentifier);
                    // 资源标识
                    originalResourceEntity.setResourceIdentifier(resourceIdentifier);
                    // 词条类型
                    originalResourceEntity.setWordType(wordType);
                    // 词条数据类型
                    originalResourceEntity.setWordDataType(wordDataType);

                    originalResourceEntity.setFileAttr(fileAttr);
                    // 文件编码
                    originalResourceEntity.setFileCode(fileCode);
                    // 文件多语名称
                    originalResourceEntity.setFileName(fileName);
                    // 文件继承
                    originalResourceEntity.setFileInherit(fileInherit);
                    // 文件依赖
                    originalResourceEntity.setFileDependence(fileDependence);
                    // ISV扩展标记
                    originalResourceEntity.setFileIsv(fileIsv);
                    // 文件版本
                    originalResourceEntity.setFileVersion(fileVersion);
                    List<OriginalWord> originalWords = new ArrayList<>(16);
                    // One OriginalWord per extracted word, in response order. Duplicate word keys
                    // are kept as separate entries.
                    for (ExtractWordEntity wordEntity : wordEntities) {
                        OriginalWord originalWord = new OriginalWord();
                        originalWord.setWordKey(wordEntity.getWordKey());
                        // The per-language text map is serialized to a JSON string with fastjson,
                        // so it is stored as text rather than as a structure.
                        originalWord.setLangText(JSONObject.toJSONString(wordEntity.getLangText()));
                        originalWord.setItemType(wordEntity.getItemType());
                        // New words start as UN_PUSH so a later push step can pick them up.
                        originalWord.setStatus(PushStatusEnum.UN_PUSH.getType());
                        originalWord.setSchemeId(executeActivityDTO.getSchemeId());
                        originalWords.add(originalWord);
                    }
                    originalResourceEntity.setOriginalWords(originalWords);
                    // 工作流fileAttr属性不能为空
                    if (ResourceTypeEnum.WF.getResourceType().equals(resourceType) && StringUtils.isBlank(fileAttr)) {
                        log.error("ExtractActivity_parseOriginalData_工作流fileAttr属性不能为空, fileCode:{}", fileCode);
                        continue;
                    }
                    originalResourceEntities.add(originalResourceEntity);
                }
                // Set after the file loop; the lists are the same instances filled above.
                scopeResult.setDiff(diff);
                scopeResult.setResourceType(resourceType);
                scopeResult.setResourceFileType(resourceFileType);
                scopeResult.setUnChangeFileCodes(unChangeFileCodes);
                scopeResult.setFailFileCodes(failFileCodes);
                scopeResult.setOriginalResourceEntities(originalResourceEntities);
                results.add(scopeResult);
            }
        }
        return results;
    }

    /**
     * 转换文件类型
     */
    private String convertFileType(String resourceFileType, String resourceIdentifier, String wordDataType) {
        // Starts as "" so any file type that matches none of the branches below returns an empty
        // string.
        String fileType = "";
        // Takes the text after the last dot, so "x.y.json" gives "json" and a name without a dot
        // gives "". A null resourceIdentifier throws here.
        int index = resourceIdentifier.lastIndexOf(".");
        String suffixName = index == -1 ? "" : resourceIdentifier.substring(index + 1);

        // The branches are mutually exclusive because each compares against a distinct enum
        // constant, so at most one assignment takes effect.
        ResourceFileTypeEnum resourceFileTypeEnum = ResourceFileTypeEnum.matchTypeEnum(resourceFileType);
        // Properties文件类型
        if (ResourceFileTypeEnum.BACK_END == resourceFileTypeEnum) {
            fileType = "properties";
        }
        // 前端多语资源
        if (ResourceFileTypeEnum.WEB_APP == resourceFileTypeEnum) {
            // 取资源标识的文件后缀
            fileType = suffixName;
        }
        // 多语言表
        if (ResourceFileTypeEnum.MULTILANG_TABLE == resourceFileTypeEnum) {
            // Multilanguage tables use the word data type as the file type instead of a suffix.
            fileType = wordDataType;
        }
        // 配置化
        if (ResourceFileTypeEnum.CONFIG_FILE == resourceFileTypeEnum) {
            fileType = suffixName;
        }
        return fileType;
    }


    /**
     * 解析任务状态、任务范围状态
     */
    private ActivityResult parseResult(ExtractResponse response, ExecuteActivityDTO executeActivityDTO) {
        // Returned unfilled when there are no scopes, with no activity id or status set.
        ActivityResult activityResult = new ActivityResult();
        Long activityId = executeActivityDTO.getActivityId();
        List<ExecuteScopeDTO> executeActivityScopeDTOS = executeActivityDTO.getExecuteActivityScopeDTOS();
        if (CollectionUtils.isEmpty(executeActivityScopeDTOS)) {
            return activityResult;
        }
        // Key of seven fields joined by "_", for example "A_B_d_m_r_w_t". When two scopes produce
        // the same key, the merge function keeps the first scopeId.
        Map<String, Long> markScopeMap =
                executeActivityScopeDTOS.stream().collect(Collectors.toMap(data -> data.getResourceType() + "_"
                                + data.getResourceFileType() + "_"
                                + data.getDomainIdentifier() + "_"
                                + data.getModuleIdentifier() + "_"
                                + data.getResourceIdentifier() + "_"
                                + data.getWordType() + "_"
                                + data.getWordDataType(),
                        ExecuteScopeDTO::getScopeId,
                        (o1, o2) -> o1));
        // Starts as success and only ever moves to failure; one failed file in any scope fails the
        // whole activity.
        ActivityStatusEnum activityStatusEnum = ActivityStatusEnum.ACTIVITY_SUCCESS;
        List<ActivityScopeResult> activityScopeResults = new ArrayList<>();

        List<ExtractResourceEntity> resourceEntities = response.getExtractResourceEntities();
        // One message accumulates failures across all scopes, while each scope also keeps its own
        // message below.
        StringBuilder activityFailMsg = new StringBuilder(ResManager.loadKDString("异常信息：", "ExtractActivity_0", "bos-tlmgt-business", new Object[] {}));
        for (ExtractResourceEntity resourceEntity : resourceEntities) {
            List<ExtractResourceScope> resourceScopes = resourceEntity.getExtractResourceScopes();
            for (ExtractResourceScope resourceScope : resourceScopes) {
                ActivityScopeResult activityScopeResult = new ActivityScopeResult();
                List<ExtractFileResult> fileResults = resourceScope.getExtractFileResults();
                StringBuilder scopeFailMsg = new StringBuilder(ResManager.loadKDString("异常信息：", "ExtractActivity_0", "bos-tlmgt-business", new Object[] {}));
                Map<String, String> scopeFailMsgMap = new LinkedHashMap<>(16);
                ScopeStatusEnum scopeStatusEnum = ScopeStatusEnum.SUCCESS;
                // Every file is examined rather than stopping at the first failure, so all failure
                // messages are collected.
                for (ExtractFileResult fileResult : fileResults) {
                    String fileCode = fileResult.getFileCode();
                    String status = fileResult.getStatus();
                    String failMsg = fileResult.getFailMsg();
                    // Same SUCCESS test as parseOriginalData, so a file listed as failed there is
                    // marked as failed here too.
                    if (!ExecuteStateEnum.SUCCESS.getCode().equals(status)) {
                        scopeStatusEnum = ScopeStatusEnum.FAIL;
                        activityStatusEnum = ActivityStatusEnum.ACTIVITY_FAIL;
                        activityFailMsg.append(fileCode).append(":").append(failMsg).append(";\t");
                        scopeFailMsg.append(fileCode).append(":").append(failMsg).append(";\t");
                        // LinkedHashMap keeps failures in response order; a repeated file code
                        // overwrites the earlier message.
                        scopeFailMsgMap.put(fileCode, failMsg);
                    }
                }
                activityScopeResult.setActivityId(activityId);
                // Rebuilt from the response with the same field order and separator as
                // markScopeMap. Any difference in a field means get returns null and the scope
                // result carries no scopeId.
                String mark = resourceEntity.getResourceType() + "_"
                        + resourceEntity.getResourceFileType() + "_"
                        + resourceScope.getDomainIdentifier() + "_"
                        + resourceScope.getModuleIdentifier() + "_"
                        + resourceScope.getResourceIdentifier() + "_"
                        + resourceScope.getWordType() + "_"
                        + resourceScope.getWordDataType();
                activityScopeResult.setScopeId(markScopeMap.get(mark));
                activityScopeResult.setResourceType(resourceEntity.getResourceType());
                activityScopeResult.setResourceFileType(resourceEntity.getResourceFileType());
                activityScopeResult.setDomainIdentifier(resourceScope.getDomainIdentifier());
                activityScopeResult.setModuleIdentifier(resourceScope.getModuleIdentifier());
                activityScopeResult.setResourceIdentifier(resourceScope.getResourceIdentifier());
                activityScopeResult.setWordType(resourceScope.getWordType());
                activityScopeResult.setWordDataType(resourceScope.getWordDataType());
                activityScopeResult.setScopeStatus(scopeStatusEnum.getType());

                // A failed scope reports its accumulated file messages, and a successful one
                // reports the enum's description.
                String scopeResultMsg = (ScopeStatusEnum.FAIL == scopeStatusEnum)? scopeFailMsg.toString() : scopeStatusEnum.getDesc();
                activityScopeResult.setScopeMsg(scopeResultMsg);
                activityScopeResult.getMsgMap().putAll(scopeFailMsgMap);
                activityScopeResults.add(activityScopeResult);
            }
        }
        activityResult.setActivityId(activityId);
        activityResult.setStatus(activityStatusEnum.getType());
        // The activity message follows the same rule: joined failures across all scopes, or the
        // success description.
        activityResult.setMessage((ActivityStatusEnum.ACTIVITY_FAIL == activityStatusEnum)? activityFailMsg.toString() : activityStatusEnum.getDesc());
        activityResult.setActivityScopeResults(activityScopeResults);
        return activityResult;
    }

    /**
     * 转换抽取请求参数
     */
    private ExtractRequest transferRequest(ExecuteActivityDTO executeActivityDTO) {
        ExtractRequest request = new ExtractRequest();
        String lang = executeActivityDTO.getLang();
        String diff = executeActivityDTO.getDiff();
        // Same comma split as parseOriginalData, so both methods see the same language list.
        List<String> langs = Arrays.stream(lang.split(",")).collect(Collectors.toList());
        request.setLangs(langs);
        request.setDiff(diff);
        List<ExecuteScopeDTO> executeActivityScopeDTOS = executeActivityDTO.getExecuteActivityScopeDTOS();
        // Groups the scopes by resource file type into one resource entity per type. groupingBy
        // throws on a null file type, and group order follows the HashMap rather than the input.
        Map<String, List<ExecuteScopeDTO>> resourceFileGroup = executeActivityScopeDTOS.stream().collect(Collectors.groupingBy(ExecuteScopeDTO::getResourceFileType));
        List<ExtractResourceEntity> resourceEntities = new ArrayList<>(16);
        for (Map.Entry<String, List<ExecuteScopeDTO>> resourceFileEntry : resourceFileGroup.entrySet()) {
            List<ExecuteScopeDTO> activityScopeDTOS = resourceFileEntry.getValue();
            // The resource type is taken from the first scope of each group, so the scopes in a
            // group are expected to share it.
            ExecuteScopeDTO activityScopeDTO = activityScopeDTOS.get(0);
            ExtractResourceEntity extractResourceEntity = new ExtractResourceEntity();
            extractResourceEntity.setResourceType(activityScopeDTO.getResourceType());
            extractResourceEntity.setResourceFileType(activityScopeDTO.getResourceFileType());

            List<ExtractResourceScope> resourceScopes = new ArrayList<>(16);
            for (ExecuteScopeDTO scopeDTO : activityScopeDTOS) {
                ExtractResourceScope resourceScope = new ExtractResourceScope();
                resourceScope.setDomainIdentifier(scopeDTO.getDomainIdentifier());
                resourceScope.setModuleIdentifier(scopeDTO.getModuleIdentifier());
                resourceScope.setResourceIdentifier(scopeDTO.getResourceIdentifier());
                resourceScope.setWordType(scopeDTO.getWordType());
                // Lowercased with Locale.ROOT so the result does not change with the server's
                // default locale; a null word data type throws here.
                resourceScope.setWordDataType(scopeDTO.getWordDataType().toLowerCase(Locale.ROOT));
                resourceScope.setFileVer(scopeDTO.getFileVer());
                resourceScopes.add(resourceScope);
            }
            extractResourceEntity.setExtractResourceScopes(resourceScopes);
            resourceEntities.add(extractResourceEntity);
            // Sets the same growing list again on every pass. With no scope groups the loop never
            // runs and the request's entity list is never assigned.
            request.setExtractResourceEntities(resourceEntities);
        }
        return request;
    }

}
