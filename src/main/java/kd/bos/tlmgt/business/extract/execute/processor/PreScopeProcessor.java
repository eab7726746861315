/*
 * First pre-processor of every run. When the caller gives custom scope params, the scheme's scopes
 * are replaced: for each param and each resource file type that the scheme has for the param's
 * resource type, one scope is built from the first scheme scope of that file type, each
 * identifier the param gives replacing the scheme scope's, and the param's file codes are set on
 * it. A param whose resource type the scheme does not cover gives no scope. Without custom params
 * the scheme's scopes stay as they are.
 */
package kd.bos.tlmgt.business.extract.execute.processor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.tlmgt.business.extract.dto.ExecuteParam;
import kd.bos.tlmgt.business.extract.dto.ExecuteScopeParam;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 自定义执行范围前置处理
 */
public class PreScopeProcessor implements ExecuteProcessor {

    private static final Log LOGGER = LogFactory.getLog(PreScopeProcessor.class);

    @Override
    public boolean match(String operationType) {
        return true;
    }

    @Override
    public int order() {
        return 0;
    }

    @Override
    public void process(ExecuteParam executeParam) {
        List<ExecuteScopeParam> customScopeParams = executeParam.getCustomScopeParams();
        if (CollectionUtils.isEmpty(customScopeParams)) {
            return;
        }
        List<ExecuteScopeDTO> schemeScopes = executeParam.getExecuteScopeDTOS();
        List<ExecuteScopeDTO> customScopes = new ArrayList<>(16);
        for (ExecuteScopeParam customScopeParam : customScopeParams) {
            String resourceType = customScopeParam.getResourceType();
            // 该资源类型下每种资源文件类型的第一个方案范围
            Map<String, ExecuteScopeDTO> firstScopes = new LinkedHashMap<>(16);
            for (ExecuteScopeDTO schemeScope : schemeScopes) {
                if (StringUtils.equals(resourceType, schemeScope.getResourceType())) {
                    firstScopes.putIfAbsent(schemeScope.getResourceFileType(), schemeScope);
                }
            }
            if (firstScopes.isEmpty()) {
                LOGGER.info("PreScopeProcessor_方案未包含自定义范围的资源类型, resourceType:{}", resourceType);
                continue;
            }
            for (ExecuteScopeDTO firstScope : firstScopes.values()) {
                ExecuteScopeDTO customScope = new ExecuteScopeDTO();
                customScope.setResourceType(firstScope.getResourceType());
                customScope.setResourceFileType(firstScope.getResourceFileType());
                customScope.setDomainIdentifier(StringUtils.defaultIfBlank(customScopeParam.getDomainIdentifier(), firstScope.getDomainIdentifier()));
                customScope.setModuleIdentifier(StringUtils.defaultIfBlank(customScopeParam.getModuleIdentifier(), firstScope.getModuleIdentifier()));
                customScope.setResourceIdentifier(StringUtils.defaultIfBlank(customScopeParam.getResourceIdentifier(), firstScope.getResourceIdentifier()));
                customScope.setWordType(firstScope.getWordType());
                customScope.setWordDataType(firstScope.getWordDataType());
                customScope.setFileCodes(customScopeParam.getFileCodes());
                customScopes.add(customScope);
            }
        }
        executeParam.setExecuteScopeDTOS(customScopes);
    }

}
