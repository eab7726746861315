/*
 * Runs one apply activity as a task. It turns the activity's scopes, each holding the stored files
 * and words to write back, into an apply request in the activity's language, calls the inherited
 * execute service, and builds per-scope and overall statuses by the same rules as an extract
 * activity: any file whose status is not success fails its scope and the activity. The result is
 * always saved through the inherited record service and the latch always counted down.
 */
package kd.bos.tlmgt.business.extract.execute.executor.task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.common.enums.ActivityStatusEnum;
import kd.bos.common.enums.ScopeStatusEnum;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.apply.ApplyResourceEntity;
import kd.bos.i18n.api.model.dto.apply.ApplyResourceScope;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.tlmgt.business.extract.execute.dto.ActivityResult;
import kd.bos.tlmgt.business.extract.execute.dto.ActivityScopeResult;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteActivityDTO;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;
import kd.bos.tlmgt.business.frm.model.enums.ExecuteStateEnum;
import kd.bos.tlmgt.business.frm.model.request.ApplyRequest;
import kd.bos.tlmgt.business.frm.model.response.ApplyResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @description: 任务应用对象
 */
public class ApplyActivity extends AbstractActivity {

    /**
     * Used only to log a failed call, together with the activity id and the exception.
     */
    private static final Log log = LogFactory.getLog(ApplyActivity.class);

    /**
     * Conversion, the service call and parsing all sit in one try, so any exception there becomes
     * an ACTIVITY_FAIL result with no scope results instead of escaping. Only a failure while
     * saving the result can leave this method.
     */
    @Override
    public ActivityResult call() {
        ExecuteActivityDTO executeActivityDTO = this.param;
        // Starts empty so the catch block has a result to fill; a successful parse replaces it
        // with a new object.
        ActivityResult activityResult = new ActivityResult();
        try {
            // 参数转换
            ApplyRequest applyRequest = this.transferRequest(executeActivityDTO);
            // 执行应用
            ApplyResponse response = executeService.apply(applyRequest);
            // 解析应用执行结果
            activityResult = this.parseResult(response, executeActivityDTO);
        } catch (Exception e) {
            // Read from the input rather than the result, because the failure may have happened
            // before any result was parsed.
            Long activityId = executeActivityDTO.getActivityId();
            log.error("ApplyActivity_call_error, activityId:{}", activityId, e);
            activityResult.setActivityId(activityId);
            activityResult.setStatus(ActivityStatusEnum.ACTIVITY_FAIL.getType());
            // Keeps characters 0 to 999 of the message, so a 1500-character message is cut to
            // 1000; a null message stays null.
            activityResult.setMessage(StringUtils.substring(e.getMessage(), 0, 1000));
        } finally {
            // Saving comes before the count-down, so a waiting executor wakes only after the
            // record write was tried. The inner finally still counts the latch down if saving
            // throws; without it the executor would wait forever.
            try {
                // 保存执行结果
                executeRecordService.updateActivityResult(activityResult);
            } finally {
                count.countDown();
            }
        }
        return activityResult;
    }

    /**
     * 转换应用请求参数：每个资源文件类型一个资源实体，按范围首次出现的顺序
     */
    private ApplyRequest transferRequest(ExecuteActivityDTO executeActivityDTO) {
        ApplyRequest request = new ApplyRequest();
        request.setLang(executeActivityDTO.getLang());
        request.setDiff(executeActivityDTO.getDiff());
        // LinkedHashMap keeps the order in which each file type first appears: scopes with file
        // types A, B, A give entity A with scopes one and three, then entity B with scope two. A
        // null file type makes groupingBy throw, which call turns into a failed activity.
        Map<String, List<ExecuteScopeDTO>> resourceFileGroup = executeActivityDTO.getExecuteActivityScopeDTOS().stream()
                .collect(Collectors.groupingBy(ExecuteScopeDTO::getResourceFileType, LinkedHashMap::new, Collectors.toList()));
        List<ApplyResourceEntity> resourceEntities = new ArrayList<>(16);
        for (List<ExecuteScopeDTO> scopeDTOS : resourceFileGroup.values()) {
            ApplyResourceEntity resourceEntity = new ApplyResourceEntity();
            // Each group holds at least one scope, so get(0) always exists; resource type and file
            // type come from the group's first scope.
            resourceEntity.setResourceType(scopeDTOS.get(0).getResourceType());
            resourceEntity.setResourceFileType(scopeDTOS.get(0).getResourceFileType());
            List<ApplyResourceScope> resourceScopes = new ArrayList<>(scopeDTOS.size());
            for (ExecuteScopeDTO scopeDTO : scopeDTOS) {
                ApplyResourceScope resourceScope = new ApplyResourceScope();
                resourceScope.setDomainIdentifier(scopeDTO.getDomainIdentifier());
                resourceScope.setModuleIdentifier(scopeDTO.getModuleIdentifier());
                resourceScope.setResourceIdentifier(scopeDTO.getResourceIdentifier());
                resourceScope.setWordType(scopeDTO.getWordType());
                resourceScope.setWordDataType(scopeDTO.getWordDataType());
                // The file entities are passed on by reference, not copied.
                resourceScope.setApplyFileEntities(scopeDTO.getApplyFileEntities());
                resourceScopes.add(resourceScope);
            }
            resourceEntity.setApplyResourceScopes(resourceScopes);
            resourceEntities.add(resourceEntity);
        }
        request.setApplyResourceEntities(resourceEntities);
        return request;
    }

    /**
     * 解析任务状态、任务范围状态
     */
    private ActivityResult parseResult(ApplyResponse response, ExecuteActivityDTO executeActivityDTO) {
        // Each scope of the input is keyed by its seven fields joined with underscores, so every
        // scope in the response can find its record id. When two input scopes share all seven
        // fields, the first one's id is kept. A response scope with no match gets a null scope id.
        Long activityId = executeActivityDTO.getActivityId();
        // 范围标识（七个字段）-> 范围记录id
        Map<String, Long> markScopeMap = executeActivityDTO.getExecuteActivityScopeDTOS().stream()
                .collect(Collectors.toMap(data -> mark(data.getResourceType(), data.getResourceFileType(), data.getDomainIdentifier(),
                                data.getModuleIdentifier(), data.getResourceIdentifier(), data.getWordType(), data.getWordDataType()),
                        ExecuteScopeDTO::getScopeId,
                        (o1, o2) -> o1));
        // Starts as success and turns to failure at the first failed file in any scope; nothing
        // sets it back.
        ActivityStatusEnum activityStatusEnum = ActivityStatusEnum.ACTIVITY_SUCCESS;
        List<ActivityScopeResult> activityScopeResults = new ArrayList<>(16);
        // Both messages start with the localized prefix and gain "code:message;" plus a tab for
        // each failed file. With F1 failing "x" and F2 failing "y" in different scopes, the
        // activity message holds both entries, while each scope message holds only its own.
        StringBuilder activityFailMsg = new StringBuilder(ResManager.loadKDString("异常信息：", "ApplyActivity_0", "bos-tlmgt-business"));
        // A null entity or scope list in the response throws, and call turns that into a failed
        // activity.
        for (ApplyResourceEntity resourceEntity : response.getApplyResourceEntities()) {
            for (ApplyResourceScope resourceScope : resourceEntity.getApplyResourceScopes()) {
                StringBuilder scopeFailMsg = new StringBuilder(ResManager.loadKDString("异常信息：", "ApplyActivity_0", "bos-tlmgt-business"));
                ActivityScopeResult activityScopeResult = new ActivityScopeResult();
                ScopeStatusEnum scopeStatusEnum = ScopeStatusEnum.SUCCESS;
                // 处理器未返回结果的范围视为无文件需应用
                for (ApplyFileResult fileResult : CollectionUtils.emptyIfNull(resourceScope.getApplyFileResults())) {
                    // Only the exact success code counts as success; any other code, or a null
                    // status, fails the file.
                    if (!ExecuteStateEnum.SUCCESS.getCode().equals(fileResult.getStatus())) {
                        scopeStatusEnum = ScopeStatusEnum.FAIL;
                        activityStatusEnum = ActivityStatusEnum.ACTIVITY_FAIL;
                        activityFailMsg.append(fileResult.getFileCode()).append(":").append(fileResult.getFailMsg()).append(";\t");
                        scopeFailMsg.append(fileResult.getFileCode()).append(":").append(fileResult.getFailMsg()).append(";\t");
                        // If a file code repeats within a scope, its latest message replaces the
                        // earlier one and keeps its first position.
                        activityScopeResult.getMsgMap().put(fileResult.getFileCode(), fileResult.getFailMsg());
                    }
                }
                activityScopeResult.setActivityId(activityId);
                activityScopeResult.setScopeId(markScopeMap.get(mark(resourceEntity.getResourceType(), resourceEntity.getResourceFileType(),
                        resourceScope.getDomainIdentifier(), resourceScope.getModuleIdentifier(), resourceScope.getResourceIdentifier(),
                        resourceScope.getWordType(), resourceScope.getWordDataType())));
                activityScopeResult.setResourceType(resourceEntity.getResourceType());
                activityScopeResult.setResourceFileType(resourceEntity.getResourceFileType());
                activityScopeResult.setDomainIdentifier(resourceScope.getDomainIdentifier());
                activityScopeResult.setModuleIdentifier(resourceScope.getModuleIdentifier());
                activityScopeResult.setResourceIdentifier(resourceScope.getResourceIdentifier());
                activityScopeResult.setWordType(resourceScope.getWordType());
                activityScopeResult.setWordDataType(resourceScope.getWordDataType());
                activityScopeResult.setScopeStatus(scopeStatusEnum.getType());
                // A successful scope gets the status's own description, not the prefix.
                activityScopeResult.setScopeMsg(ScopeStatusEnum.FAIL == scopeStatusEnum ? scopeFailMsg.toString() : scopeStatusEnum.getDesc());
                activityScopeResults.add(activityScopeResult);
            }
        }
        ActivityResult activityResult = new ActivityResult();
        activityResult.setActivityId(activityId);
        activityResult.setStatus(activityStatusEnum.getType());
        // The activity message follows the same rule as a scope message.
        activityResult.setMessage(ActivityStatusEnum.ACTIVITY_FAIL == activityStatusEnum ? activityFailMsg.toString() : activityStatusEnum.getDesc());
        activityResult.setActivityScopeResults(activityScopeResults);
        return activityResult;
    }

    /**
     * A null field is written as "null" in the key; since both sides build the key this way, such
     * scopes still match.
     */
    private static String mark(String resourceType, String resourceFileType, String domainIdentifier, String moduleIdentifier,
            String resourceIdentifier, String wordType, String wordDataType) {
        return resourceType + "_" + resourceFileType + "_" + domainIdentifier + "_" + moduleIdentifier + "_"
                + resourceIdentifier + "_" + wordType + "_" + wordDataType;
    }
}
