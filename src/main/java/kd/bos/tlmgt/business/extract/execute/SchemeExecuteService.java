/*
 * Starts a scheme execution and reports its progress. schemeExecute validates the parameter first,
 * so an unknown operation type or a bad custom scope fails before any scheme is read. It then
 * resolves the scheme and writes the resolved id, the language for extraction and the built scopes
 * back into the same ExecuteParam, then submits it to SchemeExecutor and returns the execution id.
 * Progress for that id is read through ExecuteRecordService. Each getInstance call builds fresh
 * helpers, so instances share no state.
 */
package kd.bos.tlmgt.business.extract.execute;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import kd.bos.common.enums.OperationTypeEnum;
import kd.bos.common.enums.ResourceTypeEnum;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.tlmgt.business.extract.dto.ExecuteParam;
import kd.bos.tlmgt.business.extract.dto.ExecuteScopeParam;
import kd.bos.tlmgt.business.extract.execute.executor.SchemeExecutor;
import kd.bos.tlmgt.business.extract.execute.executor.scheme.entity.SchemeEntity;
import kd.bos.tlmgt.business.extract.execute.executor.scheme.service.SchemeService;
import kd.bos.tlmgt.business.extract.execute.ods.model.dto.ExecuteProgressResult;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;
import kd.bos.tlmgt.business.extract.execute.record.service.ExecuteRecordService;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 触发执行服务
 */
public class SchemeExecuteService {

    private static final Log LOGGER = LogFactory.getLog(SchemeExecuteService.class);

    private final SchemeService schemeService = new SchemeService();

    private final ExecuteRecordService executeRecordService;

    private final SchemeExecutor schemeExecutor = new SchemeExecutor();

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private SchemeExecuteService() {
        executeRecordService = new ExecuteRecordService();
    }

    /**
     * Returns a new instance on every call rather than a shared one.
     */
    public static SchemeExecuteService getInstance() {
        return new SchemeExecuteService();
    }

    /**
     * 触发执行方案
     *
     * @return 执行id
     */
    public Long schemeExecute(ExecuteParam executeParam) {
        // 校验参数
        validParam(executeParam);
        // 方案元数据项
        SchemeEntity schemeEntity = schemeService.querySchemeDefaultIfNull(executeParam.getExtractSchemeId());
        // The resolved id replaces the caller's, so the executor and the log work with the scheme
        // actually used rather than the id that was passed.
        executeParam.setExtractSchemeId(schemeEntity.getSchemeId());
        String operationType = executeParam.getOperationType();
        // Never null here, because validParam throws for an unmatched type; the log line below
        // relies on this when it calls getDesc.
        OperationTypeEnum operationTypeEnum = OperationTypeEnum.matchByType(operationType);

        // Extraction always takes the scheme's language and discards any caller value; other
        // operations keep the caller's lang, which validation requires for APPLY.
        if (OperationTypeEnum.EXTRACT == operationTypeEnum) {
            executeParam.setLang(schemeEntity.getLang());
        }
        Map<String, String> appNumbers = executeParam.getAppNumbers();
        // 构造执行范围
        List<ExecuteScopeDTO> executeScopeDTOS = schemeService.transferScheme2Scope(schemeEntity, appNumbers);
        // Stored on the parameter so that the single object handed to execute carries the scopes
        // along with the other inputs.
        executeParam.setExecuteScopeDTOS(executeScopeDTOS);
        Long executeId = this.schemeExecutor.execute(executeParam);
        // Logged after submission with the whole parameter as JSON, including the resolved id and
        // scopes.
        LOGGER.info("触发执行提交完成，执行id：{}，执行操作：{}，执行实体：{}", executeId, operationTypeEnum.getDesc(), JSONObject.toJSONString(executeParam));
        return executeId;
    }

    private static void validParam(ExecuteParam executeParam) {
        String operationType = executeParam.getOperationType();
        String lang = executeParam.getLang();
        OperationTypeEnum operationTypeEnum = OperationTypeEnum.matchByType(operationType);
        // isEmpty is true for null, so any type string that matchByType does not recognise is
        // rejected here.
        if (ObjectUtils.isEmpty(operationTypeEnum)) {
            throw new KDException(new ErrorCode("9999", ResManager.loadKDString("操作类型operationType不合法, operationType:%s",
                    "SchemeExecuteService_0", "bos-tlmgt-business", operationType)));
        }
        // APPLY gets no language from the scheme, so the caller must supply one.
        if (OperationTypeEnum.APPLY == operationTypeEnum && ObjectUtils.isEmpty(lang)) {
            throw new KDException(new ErrorCode("9999", ResManager.loadKDString("语言标识不能为空, lang:%s",
                    "SchemeExecuteService_1", "bos-tlmgt-business", lang)));
        }
        List<ExecuteScopeParam> customScopeParams = executeParam.getCustomScopeParams();
        // Without custom scope entries there is nothing more to check.
        if (CollectionUtils.isEmpty(customScopeParams)) {
            return;
        }
        for (ExecuteScopeParam customScopeParam : customScopeParams) {
            String resourceType = customScopeParam.getResourceType();
            String domainIdentifier = customScopeParam.getDomainIdentifier();
            String moduleIdentifier = customScopeParam.getModuleIdentifier();
            List<String> fileCodes = customScopeParam.getFileCodes();

            // Entries are checked in order and the first failure throws, so one bad entry aborts
            // the whole execution before the scheme is queried.
            if (StringUtils.isBlank(resourceType)) {
                throw new KDException(new ErrorCode("9999", ResManager.loadKDString("自定义资源范围resourceType不能为空",
                        "SchemeExecuteService_2", "bos-tlmgt-business")));
            }
            // 抽取参数不支持手动传fileCodes，通过resourceIdentifier传参数
            if (CollectionUtils.isNotEmpty(fileCodes)
                    && OperationTypeEnum.EXTRACT.getType().equals(executeParam.getOperationType())) {
                // Only EXTRACT rejects fileCodes; other operations may pass them.
                throw new KDException(new ErrorCode("9999", ResManager.loadKDString("抽取指定文件不能通过fileCodes，需要通过resourceIdentifier传参",
                        "SchemeExecuteService_3", "bos-tlmgt-business")));
            }
            // 非抽取操作的工作流资源 不校验领域标识
            if (ResourceTypeEnum.WF.getResourceType().equals(resourceType) && !OperationTypeEnum.EXTRACT.getType().equals(executeParam.getOperationType())) {
                // Example: a WF entry with a blank domainIdentifier passes for APPLY but reaches
                // the domain check and throws for EXTRACT.
                continue;
            }
            if (StringUtils.isBlank(domainIdentifier)) {
                throw new KDException(new ErrorCode("9999", ResManager.loadKDString("自定义资源范围domainIdentifier不能为空",
                        "SchemeExecuteService_4", "bos-tlmgt-business")));
            }
            // 云标识的资源类型，moduleIdentifier不用传参
            if (StringUtils.isBlank(moduleIdentifier) && !ResourceTypeEnum.CLOUD.getResourceType().equals(resourceType)) {
                // Example: a CLOUD entry with a domain and a blank module passes, while any other
                // checked type with a blank module throws.
                throw new KDException(new ErrorCode("9999", ResManager.loadKDString("自定义资源范围moduleIdentifier不能为空",
                        "SchemeExecuteService_5", "bos-tlmgt-business")));
            }
        }
    }

    /**
     * 查询方案执行的进度
     *
     * @param executeId 执行记录id
     * @return 进度
     */
    public ExecuteProgressResult queryExecuteProgress(Long executeId) {
        // Delegates directly to the record service; the id is the one returned by schemeExecute.
        return this.executeRecordService.queryExecuteProgress(executeId);
    }


}
