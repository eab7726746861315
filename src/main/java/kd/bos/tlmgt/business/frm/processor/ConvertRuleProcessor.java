/*
 * Extracts and applies translations of conversion rules by handing the per-file work to
 * RuleProcessorHelper, supplying three service calls as function references. Extract passes a
 * lookup of rule ids by application plus a reader, and apply passes a writer. Before calling the
 * reader or the writer, the processor puts type "0" into the parameter map so both always work on
 * the same kind of metadata.
 */
package kd.bos.tlmgt.business.frm.processor;

import java.util.List;
import java.util.Map;

import kd.bos.entity.api.ApiResult;
import kd.bos.i18n.api.TranslateProcessor;
import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.apply.ApplyProcessParam;
import kd.bos.i18n.api.model.dto.build.BuildFileResult;
import kd.bos.i18n.api.model.dto.build.BuildProcessParam;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractProcessParam;
import kd.bos.service.metadata.openapi.BotpMetaLReaderPlugin;
import kd.bos.service.metadata.openapi.BotpMetaLWriterPlugin;
import kd.bos.service.metadata.openapi.QueryConvertRuleIdApiPlugin;
import kd.bos.tlmgt.business.frm.processor.utils.RuleProcessorHelper;

public class ConvertRuleProcessor implements TranslateProcessor {

  public static final String TYPE = "type";

  /**
   * This value is stored under TYPE by both extract and apply, so any caller-supplied type is
   * overwritten.
   */
  public static final String CONVERT_RULE_TYPE = "0";

  private final QueryConvertRuleIdApiPlugin convertRuleIdApiService =
      new QueryConvertRuleIdApiPlugin();
  private final BotpMetaLReaderPlugin convertRuleService = new BotpMetaLReaderPlugin();
  // 流程元数据版本转换应用
  private final BotpMetaLWriterPlugin service = new BotpMetaLWriterPlugin();

  /**
   * 1、QueryConvertRuleIdApiPlugin#doCustomService(java.util.Map) 按应用查询转换规则
   */
  private ApiResult getFilesByApp(final Map<String, Object> appParam) {
    return convertRuleIdApiService.doCustomService(appParam);
  }

  /** 2、 BotpMetaLReaderPlugin#doCustomService(java.util.Map) 读取转换规则，type固定为转换规则类型 */
  private ApiResult extract(final Map<String, Object> param) {
    // The helper's map is changed in place, so the type entry stays in the caller's map after the
    // call.
    param.put(TYPE, CONVERT_RULE_TYPE);
    return convertRuleService.doCustomService(param);
  }

  /**
   * 3、流程元数据版本转换应用(BotpMetaLWriterPlugin) 写入转换规则，type固定为转换规则类型
   */
  private ApiResult apply(final Map<String, Object> applyMapParam) {
   applyMapParam.put(TYPE, CONVERT_RULE_TYPE);
    return service.doCustomService(applyMapParam);
  }

  @Override
  public List<ExtractFileResult> extractProcess(final ExtractProcessParam processParam) {
    // RuleProcessorHelper decides when and how often these two callbacks run and what maps they
    // receive.
    return RuleProcessorHelper.extract(processParam, this::getFilesByApp, this::extract);
  }

  @Override
  public List<ApplyFileResult> applyProcess(final ApplyProcessParam processParam) {
    return RuleProcessorHelper.apply(processParam, this::apply);
  }

  @Override
  public List<BuildFileResult> buildProcess(final BuildProcessParam processParam) {
    return null;
  }
}
