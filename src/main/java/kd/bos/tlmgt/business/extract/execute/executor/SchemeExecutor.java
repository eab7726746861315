/*
 * Runs an extraction scheme. It first lets the matching pre-processors act on the execute
 * parameters, then compiles them into activities and writes an execution record for them. It then
 * runs every activity on a shared thread pool and blocks until all of them finish, and sets the
 * overall status from their combined progress. The call is synchronous: execute returns the
 * execution id only after every activity has ended or a failure has been raised.
 */
package kd.bos.tlmgt.business.extract.execute.executor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kd.bos.common.enums.ActivityStatusEnum;
import kd.bos.common.enums.ExecuteStatusEnum;
import kd.bos.common.enums.OperationTypeEnum;
import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;
import kd.bos.tlmgt.business.extract.dto.ExecuteParam;
import kd.bos.tlmgt.business.extract.execute.executor.task.AbstractActivity;
import kd.bos.tlmgt.business.extract.execute.executor.task.ActivityFactory;
import kd.bos.tlmgt.business.extract.execute.ods.model.dto.ExecuteProgressResult;
import kd.bos.tlmgt.business.extract.execute.processor.ExecuteProcessor;
import kd.bos.tlmgt.business.extract.execute.processor.PreApplyProcessor;
import kd.bos.tlmgt.business.extract.execute.processor.PreExtractDiffProcessor;
import kd.bos.tlmgt.business.extract.execute.processor.PreScopeProcessor;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteActivityDTO;
import kd.bos.tlmgt.business.extract.execute.record.service.ExecuteRecordService;
import kd.bos.tlmgt.business.extract.execute.strategy.CompiledStrategy;

import org.apache.commons.collections4.CollectionUtils;

/**
 * @Description 抽取方案执行
 */
public class SchemeExecutor {

    private static final Log LOGGER = LogFactory.getLog(SchemeExecutor.class);

    /**
     * Both pools are static, so every SchemeExecutor instance shares the same worker threads. Each
     * activity runs on schemeActivityExecutor.
     */
    private static ThreadPool schemeExecutor =
            ThreadPools.newCachedThreadPool("schemeExecute", 2, 4);
    private static ThreadPool schemeActivityExecutor =
            ThreadPools.newCachedThreadPool("schemeActivity", 10, 20);

    private ExecuteRecordService executeRecordService;

    private List<ExecuteProcessor> executeProcessors;

    /**
     * All three processors are registered here, but execute decides which of them run and in what
     * order.
     */
    public SchemeExecutor() {
        this.executeRecordService = new ExecuteRecordService();
        this.executeProcessors = new ArrayList<>(3);
        this.executeProcessors.add(new PreScopeProcessor());
        this.executeProcessors.add(new PreExtractDiffProcessor());
        this.executeProcessors.add(new PreApplyProcessor());
    }

    /**
     * 执行抽取方案
     */
    public Long execute(ExecuteParam executeParam) {
        // 判断需要执行的活动
        if (CollectionUtils.isEmpty(executeParam.getExecuteScopeDTOS())) {
            // With no scope there is nothing to compile, so no execution record is written and the
            // caller gets null.
            LOGGER.info("需要执行的活动为空，无需执行");
            return null;
        }

        // Only processors that match the operation type run, sorted by their own order() value, so
        // the order in which they are registered does not matter.
        List<ExecuteProcessor> processors = this.executeProcessors.stream()
                .filter(data -> data.match(executeParam.getOperationType()))
                .sorted(Comparator.comparing(ExecuteProcessor::order))
                .collect(Collectors.toList());

        // Their return values are ignored; they run before compileActivity so that whatever they
        // set on executeParam is seen when compiling.
        processors.forEach(processor -> processor.process(executeParam));

        // 编译活动
        List<ExecuteActivityDTO> executeActivityDTOList = CompiledStrategy.compileActivity(executeParam);
        // 初始化执行记录
        Long executeId = executeRecordService.insertExecuteRecord(executeActivityDTOList);

        // 开启执行方案任务
        doExecute(executeActivityDTOList);

        // By this point doExecute has already waited for every activity, so the record behind this
        // id holds its final status.
        return executeId;
    }

    /**
     * 执行方案任务
     *
     * @param executeActivityDTOList 活动集
     */
    private void doExecute(List<ExecuteActivityDTO> executeActivityDTOList) {
        long start = System.currentTimeMillis();
        if (CollectionUtils.isEmpty(executeActivityDTOList)) {
            return;
        }

        // The id is read from the first activity, which assumes that every activity in the list
        // carries the same execution id.
        Long executeId = executeActivityDTOList.get(0).getExecuteId();
        // 开始执行
        executeRecordService.updateExecuteStatus(executeId, ExecuteStatusEnum.EXECUTING);

        // Sized to the number of activities and passed to each one, so the later await returns
        // only after every activity has counted down once.
        CountDownLatch count = new CountDownLatch(executeActivityDTOList.size());
        List<Future> extractFutures = new ArrayList<>(16);
        for (ExecuteActivityDTO executeActivityDTO : executeActivityDTOList) {
            Long activityId = executeActivityDTO.getActivityId();
            // 根据执行类型创建活动
            AbstractActivity activity = ActivityFactory.newInstance(OperationTypeEnum.matchByType(executeActivityDTO.getOperationType()));
            activity.init(executeActivityDTO, count);

            // 活动执行中
            executeRecordService.updateActivityStatus(activityId, ActivityStatusEnum.ACTIVITYING);
            extractFutures.add(schemeActivityExecutor.submit(activity));
        }

        LOGGER.info("抽取方案任务提交成功,traceId:{}", RequestContext.get().getTraceId());

        // Counts the futures that completed in time, so it is also the index of the one that failed.
        int i = 0;
        for (Future extractFuture : extractFutures) {
            try {
                // Futures are awaited one after another, each for up to 60 seconds, so the total
                // wait can reach 60 s times the number of activities. A timeout or failure marks the
                // execution failed, cancels the unfinished activities and marks them and the failed
                // one failed, then rethrows.
                extractFuture.get(60, TimeUnit.SECONDS);
                i++;
            } catch (Exception e) {
                LOGGER.error("抽取方案任务执行失败,traceId:{}" + i, RequestContext.get().getTraceId());
                executeRecordService.updateExecuteStatus(executeId, ExecuteStatusEnum.EXECUTE_FAIL);
                for (int j = i; j < extractFutures.size(); j++) {
                    if (extractFutures.get(j).cancel(true) || j == i) {
                        executeRecordService.updateActivityStatus(executeActivityDTOList.get(j).getActivityId(), ActivityStatusEnum.ACTIVITY_FAIL);
                    }
                }
                throw new RuntimeException(e);
            }
        }

        // Waits with no timeout, so it relies on each activity counting the latch down.
        try {
            // 只有在所有任务都执行完成之后，才能被唤醒
            count.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        // 汇总进度日志（查询所有活动是否都成功，否将该执行id记录为失败，成功将该执行id记录为成功）
        ExecuteProgressResult progressResult = executeRecordService.queryExecuteProgress(executeId);
        // The execution succeeds only when the progress query reports success across its
        // activities; otherwise it is marked failed.
        ExecuteStatusEnum executeStatusEnum = progressResult.getSuccess() ? ExecuteStatusEnum.EXECUTE_SUCCESS : ExecuteStatusEnum.EXECUTE_FAIL;
        // 更新执行状态
        executeRecordService.updateExecuteStatus(executeId, executeStatusEnum);

        long end = System.currentTimeMillis();
        // Elapsed time is logged in whole seconds by integer division, e.g. 2500 ms logs as 2.
        LOGGER.info("通用接口执行完成，执行id：{}，状态：{}，耗时：{};", executeId, executeStatusEnum.getDesc(), (end - start) / 1000);
    }

}
