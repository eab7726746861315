/*
 * Resolves enabled base-data configurations for a set of resource type numbers with two queries:
 * the enabled resource types matching the numbers are turned into ids, then the enabled config
 * rows under those ids are read, optionally narrowed by the system flag. Each row becomes a DTO
 * whose number gets a ".properties" suffix and whose cloud is looked up by app number in a map of
 * all app-to-cloud entries. Whenever either query finds nothing, an empty list is returned.
 */
package kd.bos.tlmgt.business.extract.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.common.enums.EnableEnum;
import kd.bos.common.utils.CloudAppUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.tlmgt.business.extract.dto.BaseDataConfigDTO;

import org.apache.commons.lang3.StringUtils;

/**
 * 基础数据配置服务
 */
public class BaseDataConfigService {

    /**
     * 查询基础数据配置信息
     *
     * @param resourceTypes 待查询的基础数据资源类型集合
     * @param system        "0" 仅查询非系统数据，"1" 仅查询系统数据，其他值不过滤
     * @return 查询到的基础数据元数据项集合
     */
    public List<BaseDataConfigDTO> queryBaseData(List<String> resourceTypes, String system) {
        // Every return hands back this same list, so callers never get null, only a possibly empty
        // list.
        List<BaseDataConfigDTO> baseDataConfigDTOS = new ArrayList<>(16);
        // 构造查询过滤器
        QFilter resourceFilter = new QFilter("number", "in", resourceTypes).and(new QFilter("enable", "=", EnableEnum.YES.getCode()));
        // 查询资源类型集合
        DynamicObjectCollection dynamicResources = QueryServiceHelper.query("tlmgt_resource_type", "id", resourceFilter.toArray());
        // No enabled resource type matched the given numbers, so no config can belong to one and
        // the empty list is returned.
        if (dynamicResources == null || dynamicResources.isEmpty()) {
            return baseDataConfigDTOS;
        }
        List<Long> resourceTypeIds = dynamicResources.stream().map(data -> data.getLong("id")).collect(Collectors.toList());
        QFilter configFilter = new QFilter("resourcetype", "in", resourceTypeIds).and(new QFilter("enable", "=", EnableEnum.YES.getCode()));
        // "0" keeps only rows whose issystem equals NO's code and "1" only YES's code; any other
        // value, null included, adds no condition, because equals is called on the code.
        if (EnableEnum.NO.getCode().equals(system)) {
            configFilter.and(new QFilter("issystem", "=", EnableEnum.NO.getCode()));
        }
        if (EnableEnum.YES.getCode().equals(system)) {
            configFilter.and(new QFilter("issystem", "=", EnableEnum.YES.getCode()));
        }
        ORM orm = ORM.create();
        // The dotted fields bring the referenced resource type and app numbers back in the same
        // query, so the loop needs no lookup per row.
        DynamicObjectCollection dynamicConfigs = orm.query("tlmgt_basedata_config", "id,number,resourcetype.number,app.number,issystem", configFilter.toArray());
        if (dynamicConfigs == null || dynamicConfigs.isEmpty()) {
            return baseDataConfigDTOS;
        }
        // Loaded once before the loop; an app number missing from the map leaves the DTO's cloud
        // null.
        Map<String, String> appCloudMap = CloudAppUtils.queryAllAppOfCloudMap();
        for (DynamicObject dynamicConfig : dynamicConfigs) {
            BaseDataConfigDTO baseDataConfigDTO = new BaseDataConfigDTO();
            String projectNumber = dynamicConfig.getString("number");
            // Example: "abc" becomes "abc.properties" and "abc.properties" stays as it is, while a
            // blank or null number is passed through unchanged.
            if (StringUtils.isNotBlank(projectNumber) && !projectNumber.endsWith(".properties")) {
                projectNumber = projectNumber + ".properties";
            }
            baseDataConfigDTO.setNumber(projectNumber);
            baseDataConfigDTO.setResourceType(dynamicConfig.getString("resourcetype.number"));
            // Maps issystem back to the same "1"/"0" strings that the system parameter accepts.
            baseDataConfigDTO.setSystem(dynamicConfig.getBoolean("issystem") ? EnableEnum.YES.getCode() : EnableEnum.NO.getCode());
            String app = dynamicConfig.getString("app.number");
            baseDataConfigDTO.setApp(app);
            baseDataConfigDTO.setCloud(appCloudMap.get(app));
            baseDataConfigDTOS.add(baseDataConfigDTO);
        }
        return baseDataConfigDTOS;
    }

}
