/*
 * Translation processor for balance rule metadata, working through three balance open-API plugins.
 * Extraction and apply are delegated to RuleProcessorHelper. This class supplies the functions
 * that list rule ids for an app, read a rule's multilingual metadata and write translated metadata
 * back. Only getFilesByApp changes a plugin result before handing it on.
 */
package kd.bos.tlmgt.business.frm.processor;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.biz.balance.openapi.metal.BalMetaLReaderPlugin;
import kd.bos.biz.balance.openapi.metal.BalMetaLWriterPlugin;
import kd.bos.biz.balance.openapi.metal.QueryBalRuleIdPlugin;
import kd.bos.entity.api.ApiResult;
import kd.bos.i18n.api.TranslateProcessor;
import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.apply.ApplyProcessParam;
import kd.bos.i18n.api.model.dto.build.BuildFileResult;
import kd.bos.i18n.api.model.dto.build.BuildProcessParam;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractProcessParam;
import kd.bos.tlmgt.business.frm.processor.utils.RuleProcessorHelper;

public class BalanceMetaProcessor implements TranslateProcessor {
    /**
     * Looks up the balance rules of an app; used by getFilesByApp.
     */
    private final QueryBalRuleIdPlugin balRuleIdService = new QueryBalRuleIdPlugin();

    private final BalMetaLReaderPlugin balMeteService = new BalMetaLReaderPlugin();
    private final BalMetaLWriterPlugin service = new BalMetaLWriterPlugin();


    /**
     * On success, the plugin's data is read as a map of strings to strings. It is then replaced in
     * the same ApiResult by the list of that map's keys, so the helper receives plain rule ids. A
     * null or unsuccessful result is returned unchanged.
     */
    private ApiResult getFilesByApp(Map<String, Object> appParam) {
        ApiResult apiResult = balRuleIdService.doCustomService(appParam);
        if (apiResult != null && apiResult.getSuccess()) {
            // Round-trips through JSON text to coerce whatever object the plugin returned into a
            // typed string map.
            Map<String, String> ruleMap = JSONObject.parseObject(
                    JSONObject.toJSONString(apiResult.getData()), new TypeReference<Map<String, String>>() {
                    });
            apiResult.setData(new ArrayList<>(ruleMap.keySet()));
        }
        return apiResult;
    }

    private ApiResult extract(Map<String, Object> param) {
        return balMeteService.doCustomService(param);
    }

    private ApiResult apply(Map<String, Object> applyMapParam) {
        return service.doCustomService(applyMapParam);
    }


    @Override
    public List<ExtractFileResult> extractProcess(ExtractProcessParam processParam) {
        // The helper receives the rule-listing function and the per-rule reader, so the same
        // extraction flow serves different rule kinds.
        return RuleProcessorHelper.extract(processParam, this::getFilesByApp, this::extract);
    }

    @Override
    public List<ApplyFileResult> applyProcess(ApplyProcessParam processParam) {
        return RuleProcessorHelper.apply(processParam, this::apply);
    }

    @Override
    public List<BuildFileResult> buildProcess(BuildProcessParam processParam) {
        return null;
    }
}
