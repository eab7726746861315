/*
 * A step that prepares the parameters of a scheme execution before its activities are compiled.
 * SchemeExecutor runs the processors that match the operation type, in ascending order().
 */
package kd.bos.tlmgt.business.extract.execute.processor;

import kd.bos.tlmgt.business.extract.dto.ExecuteParam;

/**
 * 执行前置处理器
 */
public interface ExecuteProcessor {

    /**
     * 是否处理该操作类型
     */
    boolean match(String operationType);

    /**
     * 执行顺序，小的先执行
     */
    int order();

    /**
     * 处理执行参数
     */
    void process(ExecuteParam executeParam);
}
