/*
 * Makes the task for an activity by its operation type: an ExtractActivity for EXTRACT and an
 * ApplyActivity for APPLY. Any other type, or none, is refused.
 */
package kd.bos.tlmgt.business.extract.execute.executor.task;

import kd.bos.common.enums.OperationTypeEnum;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

/**
 * 活动工厂
 */
public class ActivityFactory {

    private ActivityFactory() {
    }

    /**
     * 根据执行类型创建活动
     */
    public static AbstractActivity newInstance(OperationTypeEnum operationTypeEnum) {
        if (OperationTypeEnum.EXTRACT == operationTypeEnum) {
            return new ExtractActivity();
        }
        if (OperationTypeEnum.APPLY == operationTypeEnum) {
            return new ApplyActivity();
        }
        throw new KDException(new ErrorCode("9999", ResManager.loadKDString("不支持的执行操作类型：%s",
                "ActivityFactory_0", "bos-tlmgt-business", String.valueOf(operationTypeEnum))));
    }
}
