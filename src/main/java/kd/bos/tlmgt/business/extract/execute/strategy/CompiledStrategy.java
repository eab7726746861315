/*
 * Compiles the scopes of a scheme execution into activities: one activity per resource type, in
 * the order the types first appear among the scopes. Each activity carries the execution's
 * operation type, language, diff flag and scheme id, and the scopes of its type in their order.
 */
package kd.bos.tlmgt.business.extract.execute.strategy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.tlmgt.business.extract.dto.ExecuteParam;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteActivityDTO;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 活动编译策略
 */
public class CompiledStrategy {

    private CompiledStrategy() {
    }

    /**
     * 按资源类型编译活动
     *
     * @param executeParam 执行参数
     * @return 活动集，无范围时为空
     */
    public static List<ExecuteActivityDTO> compileActivity(ExecuteParam executeParam) {
        List<ExecuteActivityDTO> activities = new ArrayList<>(16);
        List<ExecuteScopeDTO> scopeDTOS = executeParam.getExecuteScopeDTOS();
        if (CollectionUtils.isEmpty(scopeDTOS)) {
            return activities;
        }
        Map<String, List<ExecuteScopeDTO>> resourceTypeGroup = new LinkedHashMap<>(16);
        for (ExecuteScopeDTO scopeDTO : scopeDTOS) {
            resourceTypeGroup.computeIfAbsent(scopeDTO.getResourceType(), key -> new ArrayList<>(16)).add(scopeDTO);
        }
        for (List<ExecuteScopeDTO> groupScopes : resourceTypeGroup.values()) {
            ExecuteActivityDTO activityDTO = new ExecuteActivityDTO();
            activityDTO.setSchemeId(executeParam.getExtractSchemeId());
            activityDTO.setOperationType(executeParam.getOperationType());
            activityDTO.setLang(executeParam.getLang());
            activityDTO.setDiff(executeParam.getDiff());
            activityDTO.setExecuteActivityScopeDTOS(groupScopes);
            activities.add(activityDTO);
        }
        return activities;
    }
}
