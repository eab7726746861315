/*
 * Base of the tasks that run one activity of a scheme execution on the activity pool. init hands
 * in the activity and the latch the executor waits on; a subclass's call() must count the latch
 * down once, whatever happens. Each activity gets its own execute service and record service.
 */
package kd.bos.tlmgt.business.extract.execute.executor.task;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import kd.bos.tlmgt.business.extract.execute.dto.ActivityResult;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteActivityDTO;
import kd.bos.tlmgt.business.extract.execute.record.service.ExecuteRecordService;
import kd.bos.tlmgt.business.frm.service.ExecuteService;
import kd.bos.tlmgt.business.frm.service.impl.ExecuteServiceImpl;

/**
 * 任务活动
 */
public abstract class AbstractActivity implements Callable<ActivityResult> {

    /**
     * 活动参数
     */
    protected ExecuteActivityDTO param;

    /**
     * 执行器等待的计数器
     */
    protected CountDownLatch count;

    protected ExecuteService executeService = new ExecuteServiceImpl();

    protected ExecuteRecordService executeRecordService = new ExecuteRecordService();

    /**
     * 初始化活动参数与计数器，须在call之前调用
     */
    public void init(ExecuteActivityDTO param, CountDownLatch count) {
        this.param = param;
        this.count = count;
    }
}
