/*
 * Forwards each translation step to a remote service chosen at runtime by a JSON string held in
 * commonProcessParam. Each interface method logs its input, then passes its own method name and
 * parameter to invokeService and casts the returned object to the expected result list.
 * invokeService parses the string into CommonProcessParam and dispatches to a BOS service or a
 * biz-cloud service depending on serviceType. The string must be set before any step runs.
 */
package kd.bos.tlmgt.business.frm.processor;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.i18n.api.TranslateProcessor;
import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.apply.ApplyProcessParam;
import kd.bos.i18n.api.model.dto.build.BuildFileResult;
import kd.bos.i18n.api.model.dto.build.BuildProcessParam;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractProcessParam;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.tlmgt.business.frm.processor.dto.CommonProcessParam;

/**
 * @describe: 基础多语数据部署通用处理服务
 */
public class CommonTranslateProcessor implements TranslateProcessor {

    private static final Log logger = LogFactory.getLog(CommonTranslateProcessor.class);

    /**
     * JSON holding serviceType, cloudId, appId and serviceName. It is parsed again on every call,
     * so a new value takes effect on the next step.
     */
    public String  commonProcessParam;

    @Override
    public List<ExtractFileResult> extractProcess(final ExtractProcessParam processParam) {
        logger.info("通用处理器抽取处理入参：{}", JSONObject.toJSONString(processParam));
        try {
            // The cast is unchecked, so the remote method named here must return a list of
            // ExtractFileResult.
            return (List<ExtractFileResult>) invokeService("extractProcess", processParam);
        } catch (Exception e) {
            logger.error("通用处理器抽取失败，失败原因："+e.getMessage(),e);
            // The exception is logged with its message and rethrown unchanged, so the caller sees
            // the remote failure itself.
            throw e;
        }
    }

    @Override
    public List<ApplyFileResult> applyProcess(final ApplyProcessParam processParam) {
        logger.info("通用处理器应用处理入参：{}", JSONObject.toJSONString(processParam));
        try {
            return (List<ApplyFileResult>) invokeService("applyProcess", processParam);
        } catch (Exception e) {
            logger.error("通用处理器应用失败，失败原因："+e.getMessage(),e);
            throw e;
        }
    }

    @Override
    public List<BuildFileResult> buildProcess(final BuildProcessParam processParam) {
        logger.info("通用处理器构建处理入参：{}", JSONObject.toJSONString(processParam));
        try {
            return (List<BuildFileResult>) invokeService("buildProcess", processParam);
        } catch (Exception e) {
            logger.error("通用处理器构建失败，失败原因："+e.getMessage(),e);
            throw e;
        }
    }

    /**
     * @describe: 通用调用服务
     */
    private Object invokeService(String methodName, Object ...paras) {
        // A blank parameter fails with error code 9999 before any parsing or dispatch.
        if (StringUtils.isBlank(getCommonProcessParam())) {
            throw new KDException(new ErrorCode("9999", ResManager.loadKDString("请检查通用处理器的执行参数。", "CommonProcessor_0",
                    "bos-tlmgt-business", new Object[0])));
        }
        logger.info("通用处理器的执行参数为：{}", getCommonProcessParam());
        CommonProcessParam paramObj = JSONObject.parseObject(getCommonProcessParam(), CommonProcessParam.class);
        String serviceType = paramObj.getServiceType();
        String cloudId = paramObj.getCloudId(); // 实体所属云的id
        String appId = paramObj.getAppId(); // 实体所属应用id
        String serviceName = paramObj.getServiceName(); // 服务名
        // The comparison ignores case. "bos" dispatches by appId and serviceName only and does not
        // use cloudId, while "biz" also passes cloudId. Any other value, including null, throws
        // error 9999.
        if ("bos".equalsIgnoreCase(serviceType)) {
            return DispatchServiceHelper.invokeBOSService(appId, serviceName, methodName, paras);
        } else if ("biz".equalsIgnoreCase(serviceType)) {
            return DispatchServiceHelper.invokeBizService(cloudId, appId, serviceName, methodName, paras);
        } else {
            throw new KDException(new ErrorCode("9999", ResManager.loadKDString("通用处理器执行参数的serviceType属性有误。","CommonProcessor_1",
                    "bos-tlmgt-business", new Object[0])));
        }
    }

    public String getCommonProcessParam() {
        return commonProcessParam;
    }

    public void setCommonProcessParam(String commonProcessParam) {
        this.commonProcessParam = commonProcessParam;
    }
}
