/*
 * Pre-processor of an apply: each scope gets its stored files with the words that have a text in
 * the run's language (only the scope's file codes when it has any), and a scope left with no file
 * is dropped from the run.
 */
package kd.bos.tlmgt.business.extract.execute.processor;

import java.util.ArrayList;
import java.util.List;

import kd.bos.common.enums.OperationTypeEnum;
import kd.bos.i18n.api.model.dto.apply.ApplyFileEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.tlmgt.business.extract.dto.ExecuteParam;
import kd.bos.tlmgt.business.extract.execute.ods.service.ODSService;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 应用前置处理
 */
public class PreApplyProcessor implements ExecuteProcessor {

    private static final Log LOGGER = LogFactory.getLog(PreApplyProcessor.class);

    private final ODSService odsService = new ODSService();

    @Override
    public boolean match(String operationType) {
        return OperationTypeEnum.APPLY.getType().equals(operationType);
    }

    @Override
    public int order() {
        return 10;
    }

    @Override
    public void process(ExecuteParam executeParam) {
        List<ExecuteScopeDTO> executeScopeDTOS = executeParam.getExecuteScopeDTOS();
        if (CollectionUtils.isEmpty(executeScopeDTOS)) {
            return;
        }
        List<ExecuteScopeDTO> applyScopes = new ArrayList<>(executeScopeDTOS.size());
        for (ExecuteScopeDTO executeScopeDTO : executeScopeDTOS) {
            List<ApplyFileEntity> applyFileEntities = odsService.queryApplyWord(executeScopeDTO, executeParam.getLang()).getApplyFileEntities();
            if (CollectionUtils.isEmpty(applyFileEntities)) {
                LOGGER.info("PreApplyProcessor_范围无待应用词条, resourceType:{}, resourceIdentifier:{}",
                        executeScopeDTO.getResourceType(), executeScopeDTO.getResourceIdentifier());
                continue;
            }
            executeScopeDTO.setApplyFileEntities(applyFileEntities);
            applyScopes.add(executeScopeDTO);
        }
        executeParam.setExecuteScopeDTOS(applyScopes);
    }

}
