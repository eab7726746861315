/*
 * The contract every translation processor fulfils. The framework picks one processor per scope
 * and calls the step of the running operation with that scope's parameter; each step returns one
 * result per file it handled.
 */
package kd.bos.i18n.api;

import java.util.List;

import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.apply.ApplyProcessParam;
import kd.bos.i18n.api.model.dto.build.BuildFileResult;
import kd.bos.i18n.api.model.dto.build.BuildProcessParam;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractProcessParam;

/**
 * @description: 翻译处理器
 */
public interface TranslateProcessor {

    /**
     * 抽取
     *
     * @param processParam 抽取处理参数
     * @return 抽取文件结果
     */
    List<ExtractFileResult> extractProcess(ExtractProcessParam processParam);

    /**
     * 应用
     *
     * @param processParam 应用处理参数
     * @return 应用文件结果
     */
    List<ApplyFileResult> applyProcess(ApplyProcessParam processParam);

    /**
     * 构建
     *
     * @param processParam 构建处理参数
     * @return 构建文件结果
     */
    List<BuildFileResult> buildProcess(BuildProcessParam processParam);
}
