/*
 * Pre-processor of an incremental extraction: when the run's diff flag is Y, each scope gets the
 * file versions stored for it, so the processors can tell which files have not changed since.
 */
package kd.bos.tlmgt.business.extract.execute.processor;

import java.util.List;

import kd.bos.common.enums.EnableEnum;
import kd.bos.common.enums.OperationTypeEnum;
import kd.bos.tlmgt.business.extract.dto.ExecuteParam;
import kd.bos.tlmgt.business.extract.execute.ods.service.ODSService;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 增量抽取前置处理
 */
public class PreExtractDiffProcessor implements ExecuteProcessor {

    private final ODSService odsService = new ODSService();

    @Override
    public boolean match(String operationType) {
        return OperationTypeEnum.EXTRACT.getType().equals(operationType);
    }

    @Override
    public int order() {
        return 10;
    }

    @Override
    public void process(ExecuteParam executeParam) {
        List<ExecuteScopeDTO> executeScopeDTOS = executeParam.getExecuteScopeDTOS();
        if (!EnableEnum.Y.getCode().equals(executeParam.getDiff()) || CollectionUtils.isEmpty(executeScopeDTOS)) {
            return;
        }
        for (ExecuteScopeDTO executeScopeDTO : executeScopeDTOS) {
            executeScopeDTO.setFileVer(odsService.queryFileVersion(executeScopeDTO));
        }
    }

}
