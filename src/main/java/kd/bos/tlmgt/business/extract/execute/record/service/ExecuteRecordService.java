/*
 * Keeps the records of scheme executions through the host data API: one execution row per run,
 * one row per activity and one per scope of an activity. insertExecuteRecord writes them and sets
 * the record ids and the run's execute number on the activities and scopes; the update methods
 * write statuses and an activity's outcome; queryExecuteProgress reads a run's activities back.
 */
package kd.bos.tlmgt.business.extract.execute.record.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.common.enums.ActivityStatusEnum;
import kd.bos.common.enums.ExecuteStatusEnum;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.tlmgt.business.extract.execute.dto.ActivityResult;
import kd.bos.tlmgt.business.extract.execute.dto.ActivityScopeResult;
import kd.bos.tlmgt.business.extract.execute.ods.model.dto.ExecuteProgressResult;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteActivityDTO;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 执行记录服务
 */
public class ExecuteRecordService {

    /**
     * Receives warnings from updateStatus and updateActivityResult when a row to update cannot be
     * loaded; in those cases the method returns or skips without throwing.
     */
    private static final Log LOGGER = LogFactory.getLog(ExecuteRecordService.class);

    /**
     * 执行记录、活动记录、范围记录及范围的文件信息分录
     */
    private static final String EXECUTE_RECORD = "tlmgt_execute_record";
    private static final String EXECUTE_ACTIVITY = "tlmgt_execute_activity";
    private static final String EXECUTE_SCOPE = "tlmgt_execute_scope";
    private static final String FILE_MSG_ENTRY = "filemsgentry";

    /**
     * These field names are shared by the execution, activity and scope rows, so one constant
     * serves all three entities.
     */
    private static final String STATUS = "status";
    private static final String MESSAGE = "message";

    /**
     * 初始化执行记录
     *
     * @param activities 编译后的活动
     * @return 执行记录id，无活动时为null
     */
    public Long insertExecuteRecord(List<ExecuteActivityDTO> activities) {
        // A null or empty list writes nothing and returns null, so no execution row exists for a
        // run without activities.
        if (CollectionUtils.isEmpty(activities)) {
            return null;
        }
        // Run-level fields come from the first activity alone; CompiledStrategy copies the same
        // scheme id, operation type, language and diff onto every activity it builds.
        ExecuteActivityDTO first = activities.get(0);
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(EXECUTE_RECORD);
        record.set("schemeid", first.getSchemeId());
        record.set("operationtype", first.getOperationType());
        record.set("lang", first.getLang());
        record.set("diff", first.getDiff());
        record.set(STATUS, ExecuteStatusEnum.EXECUTING.getType());
        // The first save is needed to obtain the generated id, because the execute number embeds
        // that id; the second save below then stores the number.
        SaveServiceHelper.save(new DynamicObject[] {record});
        Long executeId = record.getLong("id");
        // 执行编号由时间和执行记录id组成，每次执行唯一
        String executeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + executeId;
        record.set("executeno", executeNo);
        SaveServiceHelper.save(new DynamicObject[] {record});

        // Each DTO is updated in place with the execute id, execute number, activity id and scope
        // ids, so the caller reads the new record ids back from the list it passed in.
        for (ExecuteActivityDTO activity : activities) {
            activity.setExecuteId(executeId);
            activity.setExecuteNo(executeNo);
            List<ExecuteScopeDTO> scopes = activity.getExecuteActivityScopeDTOS();
            DynamicObject activityRow = BusinessDataServiceHelper.newDynamicObject(EXECUTE_ACTIVITY);
            activityRow.set("executeid", executeId);
            activityRow.set("executeno", executeNo);
            // An activity's resource type is taken from its first scope, since CompiledStrategy
            // groups scopes by type; an activity with no scopes stores null.
            activityRow.set("resourcetype", CollectionUtils.isEmpty(scopes) ? null : scopes.get(0).getResourceType());
            activityRow.set("operationtype", activity.getOperationType());
            activityRow.set("lang", activity.getLang());
            // Activities start in the in-progress status; queryExecuteProgress counts an activity
            // as finished only after its status becomes success or fail.
            activityRow.set(STATUS, ActivityStatusEnum.ACTIVITYING.getType());
            // Each activity is saved on its own so its id exists before its scope rows reference
            // it through activityid.
            SaveServiceHelper.save(new DynamicObject[] {activityRow});
            Long activityId = activityRow.getLong("id");
            activity.setActivityId(activityId);

            // An activity without scopes still keeps its activity row but gets no scope rows or
            // scope ids.
            if (CollectionUtils.isEmpty(scopes)) {
                continue;
            }
            List<DynamicObject> scopeRows = new ArrayList<>(scopes.size());
            for (ExecuteScopeDTO scope : scopes) {
                DynamicObject scopeRow = BusinessDataServiceHelper.newDynamicObject(EXECUTE_SCOPE);
                scopeRow.set("executeid", executeId);
                scopeRow.set("activityid", activityId);
                scopeRow.set("resourcetype", scope.getResourceType());
                scopeRow.set("resourcefiletype", scope.getResourceFileType());
                scopeRow.set("domainidentifier", scope.getDomainIdentifier());
                scopeRow.set("moduleidentifier", scope.getModuleIdentifier());
                scopeRow.set("resourceidentifier", scope.getResourceIdentifier());
                scopeRow.set("wordtype", scope.getWordType());
                scopeRow.set("worddatatype", scope.getWordDataType());
                // File codes are stored as one comma-joined string, e.g. ["a","b"] becomes "a,b";
                // a null or empty list becomes "".
                scopeRow.set("filecodes", CollectionUtils.isEmpty(scope.getFileCodes()) ? "" : String.join(",", scope.getFileCodes()));
                scopeRows.add(scopeRow);
            }
            // All scope rows of one activity are saved in a single batch call.
            SaveServiceHelper.save(scopeRows.toArray(new DynamicObject[0]));
            // Ids are matched back by index, which holds because scopeRows was filled in the same
            // order as scopes, one row per scope.
            for (int i = 0; i < scopes.size(); i++) {
                scopes.get(i).setScopeId(scopeRows.get(i).getLong("id"));
            }
        }
        return executeId;
    }

    /**
     * 更新执行状态
     */
    public void updateExecuteStatus(Long executeId, ExecuteStatusEnum statusEnum) {
        updateStatus(EXECUTE_RECORD, executeId, statusEnum.getType());
    }

    /**
     * 更新活动状态
     */
    public void updateActivityStatus(Long activityId, ActivityStatusEnum statusEnum) {
        updateStatus(EXECUTE_ACTIVITY, activityId, statusEnum.getType());
    }

    /**
     * Loads the row by id and overwrites only its status with the enum's type string; a missing
     * row is logged and left alone.
     */
    private static void updateStatus(String entity, Long id, String status) {
        DynamicObject row = BusinessDataServiceHelper.loadSingle(id, entity);
        if (row == null) {
            LOGGER.warn("ExecuteRecordService_updateStatus, record not found, entity:{}, id:{}", entity, id);
            return;
        }
        row.set(STATUS, status);
        SaveServiceHelper.save(new DynamicObject[] {row});
    }

    /**
     * 保存活动执行结果：活动状态与信息，各范围的状态、信息及文件失败信息
     */
    public void updateActivityResult(ActivityResult activityResult) {
        // A null activity id or a missing activity row logs a warning and returns before any scope
        // row is touched.
        DynamicObject activityRow = activityResult.getActivityId() == null ? null
                : BusinessDataServiceHelper.loadSingle(activityResult.getActivityId(), EXECUTE_ACTIVITY);
        if (activityRow == null) {
            LOGGER.warn("ExecuteRecordService_updateActivityResult, activity not found, activityId:{}", activityResult.getActivityId());
            return;
        }
        activityRow.set(STATUS, activityResult.getStatus());
        activityRow.set(MESSAGE, activityResult.getMessage());
        SaveServiceHelper.save(new DynamicObject[] {activityRow});

        List<ActivityScopeResult> scopeResults = activityResult.getActivityScopeResults();
        // Without scope results only the activity row is updated.
        if (CollectionUtils.isEmpty(scopeResults)) {
            return;
        }
        List<DynamicObject> scopeRows = new ArrayList<>(scopeResults.size());
        for (ActivityScopeResult scopeResult : scopeResults) {
            // A scope with a null id or a missing row is skipped with a warning; the remaining
            // scopes are still saved.
            DynamicObject scopeRow = scopeResult.getScopeId() == null ? null
                    : BusinessDataServiceHelper.loadSingle(scopeResult.getScopeId(), EXECUTE_SCOPE);
            if (scopeRow == null) {
                LOGGER.warn("ExecuteRecordService_updateActivityResult, scope not found, activityId:{}, scopeId:{}",
                        activityResult.getActivityId(), scopeResult.getScopeId());
                continue;
            }
            scopeRow.set(STATUS, scopeResult.getScopeStatus());
            scopeRow.set(MESSAGE, scopeResult.getScopeMsg());
            // A fresh collection replaces the whole file-message entry, so earlier rows are
            // dropped and each map entry becomes one row keyed by its file code.
            DynamicObjectCollection fileMsgs = new DynamicObjectCollection();
            for (Map.Entry<String, String> fileMsg : scopeResult.getMsgMap().entrySet()) {
                DynamicObject fileMsgRow = new DynamicObject(FILE_MSG_ENTRY);
                fileMsgRow.set("filecode", fileMsg.getKey());
                fileMsgRow.set(MESSAGE, fileMsg.getValue());
                fileMsgs.add(fileMsgRow);
            }
            scopeRow.set(FILE_MSG_ENTRY, fileMsgs);
            scopeRows.add(scopeRow);
        }
        // Saves all found scope rows in one batch; this array can be empty if none were found.
        SaveServiceHelper.save(scopeRows.toArray(new DynamicObject[0]));
    }

    /**
     * 查询执行进度
     *
     * @param executeId 执行记录id
     * @return 进度，记录不存在时活动数为0且不成功
     */
    public ExecuteProgressResult queryExecuteProgress(Long executeId) {
        // The result always carries the requested execute id, even when no record is found.
        ExecuteProgressResult result = new ExecuteProgressResult();
        result.setExecuteId(executeId);
        DynamicObject record = executeId == null ? null : BusinessDataServiceHelper.loadSingle(executeId, EXECUTE_RECORD);
        // For a null id or a missing record, the result is returned with only the execute id set.
        if (record == null) {
            return result;
        }
        // The run's status is read from the execution row and is not derived from the activity
        // counts below.
        result.setStatus(record.getString(STATUS));
        DynamicObjectCollection activityRows = QueryServiceHelper.query(EXECUTE_ACTIVITY, "id,status",
                new QFilter("executeid", "=", executeId).toArray());
        int total = activityRows == null ? 0 : activityRows.size();
        int finished = 0;
        int succeeded = 0;
        // A success counts as both succeeded and finished, a failure as finished only, and any
        // other status as neither: success, fail and in-progress give total 3, finished 2,
        // succeeded 1.
        for (int i = 0; i < total; i++) {
            String status = activityRows.get(i).getString(STATUS);
            if (ActivityStatusEnum.ACTIVITY_SUCCESS.getType().equals(status)) {
                succeeded++;
                finished++;
            } else if (ActivityStatusEnum.ACTIVITY_FAIL.getType().equals(status)) {
                finished++;
            }
        }
        result.setTotalCount(total);
        result.setFinishedCount(finished);
        // Success requires at least one activity and all of them succeeded: 2 of 2 gives true, 0
        // activities gives false.
        result.setSuccess(total > 0 && succeeded == total);
        return result;
    }
}
