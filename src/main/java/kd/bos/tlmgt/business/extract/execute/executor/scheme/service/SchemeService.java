/*
 * Loads an extraction scheme from the form data model, checks it, and turns it into a SchemeEntity
 * tree made of resource entities and their scope entities. It then flattens that tree into a list
 * of ExecuteScopeDTO. When no scheme id is given, the single scheme flagged as default is used.
 * The scheme must exist and be enabled, and it must keep at least one enabled resource with
 * enabled scopes and a file type. The scheme languages are taken either from all enabled system
 * languages or from the custom list on the scheme. When the flattening is given an app-to-cloud
 * map, it emits one scope per app instead of one per configured scope row.
 */
package kd.bos.tlmgt.business.extract.execute.executor.scheme.service;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import joptsimple.internal.Strings;

import kd.bos.common.enums.EnableEnum;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.tlmgt.business.enums.ExtractLangEnum;
import kd.bos.tlmgt.business.extract.execute.executor.scheme.entity.SchemeEntity;
import kd.bos.tlmgt.business.extract.execute.executor.scheme.entity.SchemeResourceEntity;
import kd.bos.tlmgt.business.extract.execute.executor.scheme.entity.SchemeResourceScopeEntity;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @Description 方案相关服务
 */
public class SchemeService {

    private static final Log LOGGER = LogFactory.getLog(SchemeService.class);

    /**
     * The entity names of the scheme and of its two nested entry collections; the last two are
     * also used as the keys of those collections.
     */
    private static final String TLMGT_EXTRACT_SCHEME = "tlmgt_extract_scheme";
    private static final String TLMGT_SCHEME_RESOURCE = "tlmgt_scheme_resource";
    private static final String TLMGT_RESOURCE_SCOPE = "tlmgt_resource_scope";

    /**
     * 如果未指定抽取方案，则使用默认的抽取方案
     *
     * @param extractSchemeId 抽取方案Id
     */
    public SchemeEntity querySchemeDefaultIfNull(Long extractSchemeId) {
        // ObjectUtils.isEmpty is true for a null Long, so null is the case that triggers the
        // default lookup.
        if (ObjectUtils.isEmpty(extractSchemeId)) {
            QFilter qFilter = new QFilter("isdefault", "=", EnableEnum.YES.getCode());
            DynamicObjectCollection dynamicObjects = QueryServiceHelper.query(TLMGT_EXTRACT_SCHEME, "id", qFilter.toArray());
            // Exactly one default scheme is allowed: both zero and two or more matches raise the
            // same error.
            if (dynamicObjects == null || dynamicObjects.size() != 1) {
                throw new KDException(
                        new ErrorCode("9999", ResManager.loadKDString("默认抽取方案只能有一个，请检查！", "SchemeService_0", "bos-tlmgt-business", new Object[0])),
                        new Object[0]);
            }

            extractSchemeId = dynamicObjects.get(0).getLong("id");
            LOGGER.info("未指定抽取方案，使用默认抽取方案！");
        }

        // Even the default scheme goes through the full existence, enablement and resource checks.
        return querySchemeThrowExc(extractSchemeId);
    }

    /**
     * 通过抽取方案id查询SchemeEntity，并检查是否可用
     *
     * @param schemeId 抽取方案Id
     */
    public SchemeEntity querySchemeThrowExc(Long schemeId) {
        // 查询方案
        DynamicObject dynamicScheme = BusinessDataServiceHelper.loadSingle(schemeId, TLMGT_EXTRACT_SCHEME);
        // A missing scheme and a disabled scheme each raise their own error before any nested data
        // is read.
        if (ObjectUtils.isEmpty(dynamicScheme)) {
            LOGGER.info("方案id查询抽取方案为空，请检查！方案id：{}", schemeId);
            throw new KDException(
                    new ErrorCode("9999", ResManager.loadKDString("抽取方案不存在", "SchemeService_1", "bos-tlmgt-business", new Object[0])),
                    new Object[0]);
        }

        if (!dynamicScheme.getBoolean("enable")) {
            LOGGER.info("方案id查询抽取方案被禁用，请检查！方案id：{}", schemeId);
            throw new KDException(new ErrorCode("9999", ResManager.loadKDString("方案id查询抽取方案被禁用，请检查", "SchemeService_2", "bos-tlmgt-business", new Object[0])),
                    new Object[0]);
        }

        // 方案Id
        Long id = dynamicScheme.getLong("id");
        // 获取方案语种
        List<String> extractLang = getExtractLang(dynamicScheme);

        // 获取资源类型可用集
        DynamicObjectCollection dynamicResourceCollection = dynamicScheme.getDynamicObjectCollection(TLMGT_SCHEME_RESOURCE);
        // Resource rows whose resourceenable flag is off are dropped before any scope is read.
        List<DynamicObject> dynamicResources = dynamicResourceCollection.stream()
                .filter(data -> (Boolean) data.get("resourceenable"))
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(dynamicResources)) {
            throw new KDException(
                    new ErrorCode("9999", ResManager.loadKDString("方案id查询抽取方案的资源配置为空或被禁用", "SchemeService_3", "bos-tlmgt-business", new Object[0])),
                    new Object[0]);
        }

        // 获取可用的资源文件类型
        List<SchemeResourceEntity> resourceEntities = new ArrayList<>(16);
        for (DynamicObject dynamicResource : dynamicResources) {
            // 获取模块可用集
            DynamicObjectCollection dynamicScopeCollection = dynamicResource.getDynamicObjectCollection(TLMGT_RESOURCE_SCOPE);
            List<DynamicObject> dynamicScopes = dynamicScopeCollection.stream()
                    .filter(data -> (Boolean) data.get("scopeenable"))
                    .collect(Collectors.toList());
            // A resource with no enabled scope rows is skipped silently; only when every resource
            // ends up skipped is an error raised below.
            if (CollectionUtils.isEmpty(dynamicScopes)) {
                continue;
            }

            // 资源类型是否可用
            Boolean enable = (Boolean) dynamicResource.get("resourceenable");
            DynamicObject dynamicResourceType = (DynamicObject) dynamicResource.get("resourcetype");
            // 获取资源类型
            String resourceType = (String) dynamicResourceType.get("number");
            // 获取资源对象可用的资源文件类型
            String resourceFileTypeStr = (String) dynamicResourceType.get("resourcefiletype");

            // 资源文件类型为空跳过
            if (StringUtils.isBlank(resourceFileTypeStr)) {
                continue;
            }

            // 拆分资源文件类型
            List<String> resourceFileTypes = Arrays.stream(resourceFileTypeStr.split(","))
                    .filter(StringUtils::isNotBlank)
                    .collect(Collectors.toList());
            // One SchemeResourceEntity is made per file type, each with its own fresh copy of the
            // scope entities, so two file types with three scopes give two entities of three
            // scopes each.
            for (String resourceFileType : resourceFileTypes) {
                SchemeResourceEntity resourceEntity = new SchemeResourceEntity();
                resourceEntity.setResourceType(resourceType);
                resourceEntity.setResourceFileType(resourceFileType);
                resourceEntity.setEnable(enable ? EnableEnum.YES.getCode() : EnableEnum.NO.getCode());

                List<SchemeResourceScopeEntity> scopeEntities = new ArrayList<>(16);
                for (DynamicObject dynamicScope : dynamicScopes) {
                    String domainidentifier = dynamicScope.getString("domainidentifier");
                    String moduleidentifier = dynamicScope.getString("moduleidentifier");
                    String resourceidentifier = dynamicScope.getString("resourceidentifier");
                    String wordtype = dynamicScope.getString("wordtype");
                    String wordcontenttype = dynamicScope.getString("wordcontenttype");
                    // Only enabled scopes reach this point, so every scope entity is also marked
                    // YES.
                    Boolean scopeenable = dynamicScope.getBoolean("scopeenable");

                    SchemeResourceScopeEntity scopeEntity = new SchemeResourceScopeEntity();
                    scopeEntity.setDomainIdentifier(domainidentifier);
                    scopeEntity.setModuleIdentifier(moduleidentifier);
                    scopeEntity.setResourceIdentifier(resourceidentifier);
                    scopeEntity.setWordType(wordtype);
                    scopeEntity.setWordDataType(wordcontenttype);
                    scopeEntity.setEnable(scopeenable ? EnableEnum.YES.getCode() : EnableEnum.NO.getCode());
                    scopeEntities.add(scopeEntity);
                }
                resourceEntity.setResourceScopeEntities(scopeEntities);
                resourceEntities.add(resourceEntity);
            }
        }

        // Reached when every enabled resource was skipped because it had no enabled scopes or no
        // file types.
        if (CollectionUtils.isEmpty(resourceEntities)) {
            LOGGER.info("方案id查询抽取方案的资源配置范围为空或被禁用，请检查！方案id：{}", schemeId);
            throw new KDException(new ErrorCode("9999", ResManager.loadKDString("方案id查询抽取方案的资源配置范围为空或被禁用，请检查！", "SchemeService_4", "bos-tlmgt-business", new Object[0])),
                    new Object[0]);
        }

        SchemeEntity schemeEntity = new SchemeEntity();
        schemeEntity.setSchemeId(id);
        // The languages are stored as one comma-joined string, e.g. ["zh_CN","en_US"] becomes
        // "zh_CN,en_US".
        schemeEntity.setLang(Strings.join(extractLang, ","));
        schemeEntity.setSchemeResourceEntities(resourceEntities);
        return schemeEntity;
    }

    /**
     * Returns null when extractlang matches neither the DEFAULT code nor the CUSTOM code, since
     * langs keeps its initial value.
     */
    private static List<String> getExtractLang(DynamicObject dynamicScheme) {
        List<String> langs = null;
        String extractLang = dynamicScheme.getString("extractlang");
        // 抽取所有启用语言
        if (ExtractLangEnum.DEFAULT.getCode().equals(extractLang)) {
            // DEFAULT mode reads the number of every language flagged as enabled in
            // inte_enabledlanguage, and fails if there are none.
            QFilter qFilter = new QFilter("enabledlang", "=", EnableEnum.YES.getCode());
            DynamicObjectCollection dynamicObjects = QueryServiceHelper.query("inte_enabledlanguage", "number", qFilter.toArray());
            if (dynamicObjects == null || dynamicObjects.isEmpty()) {
                throw new KDException(
                        new ErrorCode("9999", ResManager.loadKDString("启用语言为空", "SchemeService_5", "bos-tlmgt-business", new Object[0])),
                        new Object[0]);
            }

            langs = dynamicObjects.stream().map(data -> data.getString("number"))
                    .collect(Collectors.toList());
        }

        // 自定义抽取
        if (ExtractLangEnum.CUSTOM.getCode().equals(extractLang)) {
            // CUSTOM mode reads the number of each language picked on the scheme through the
            // fbasedataid reference, and fails if none was picked.
            DynamicObjectCollection dynamicObjectCollection = dynamicScheme.getDynamicObjectCollection("customlang");
            if (CollectionUtils.isEmpty(dynamicObjectCollection)) {
                throw new KDException(
                        new ErrorCode("9999", ResManager.loadKDString("自定义抽取语言为空，请选择抽取启用语言", "SchemeService_6", "bos-tlmgt-business", new Object[0])),
                        new Object[0]);
            }
            langs = dynamicObjectCollection.stream().map(data -> data.getDynamicObject("fbasedataid").getString("number"))
                    .collect(Collectors.toList());
        }
        return langs;
    }

    /**
     * 方案转scope
     *
     * @param schemeEntity 方案实体
     */
    public List<ExecuteScopeDTO> transferScheme2Scope(SchemeEntity schemeEntity) {
        // A null map always sends every resource down the per-scope path below.
        return transferScheme2Scope(schemeEntity, null);
    }

    /**
     * 方案转scope
     *
     * @param schemeEntity 方案实体
     * @param appNumbers   应用编码与云编码映射
     */
    public List<ExecuteScopeDTO> transferScheme2Scope(SchemeEntity schemeEntity, Map<String, String> appNumbers) {
        List<ExecuteScopeDTO> dtos = new ArrayList<>();

        List<SchemeResourceEntity> resourceEntities = schemeEntity.getSchemeResourceEntities();
        // 拆分scope
        for (SchemeResourceEntity resourceEntity : resourceEntities) {
            String resourceType = resourceEntity.getResourceType();
            String resourceFileType = resourceEntity.getResourceFileType();
            List<SchemeResourceScopeEntity> resourceScopeEntities = resourceEntity.getResourceScopeEntities();
            // 指定了应用时，只根据第一个范围取抽词范围，并按应用逐个生成scope
            if (CollectionUtils.isNotEmpty(resourceScopeEntities) && appNumbers != null) {
                String resourceIdentifier = resourceScopeEntities.get(0).getResourceIdentifier();
                String wordType = resourceScopeEntities.get(0).getWordType();
                String wordDataType = resourceScopeEntities.get(0).getWordDataType();

                // 转换为云->模块
                for (Map.Entry<String, String> entry : appNumbers.entrySet()) {
                    String appNumber = entry.getKey();
                    String cloudNumber = entry.getValue();

                    ExecuteScopeDTO executeDTO = new ExecuteScopeDTO();
                    executeDTO.setResourceType(resourceType);
                    executeDTO.setResourceFileType(resourceFileType);
                    executeDTO.setDomainIdentifier(cloudNumber);
                    executeDTO.setModuleIdentifier(appNumber);
                    executeDTO.setResourceIdentifier(resourceIdentifier);
                    executeDTO.setWordType(wordType);
                    executeDTO.setWordDataType(wordDataType);
                    dtos.add(executeDTO);
                }
                continue;
            }

            // Without a map, each scope row becomes exactly one DTO that copies its own domain and
            // module, so the result has one DTO per file type per enabled scope.
            for (SchemeResourceScopeEntity resourceScopeEntity : resourceScopeEntities) {
                String domainIdentifier = resourceScopeEntity.getDomainIdentifier();
                String moduleIdentifier = resourceScopeEntity.getModuleIdentifier();
                String resourceIdentifier = resourceScopeEntity.getResourceIdentifier();
                String wordType = resourceScopeEntity.getWordType();
                String wordDataType = resourceScopeEntity.getWordDataType();

                ExecuteScopeDTO executeDTO = new ExecuteScopeDTO();
                executeDTO.setResourceType(resourceType);
                executeDTO.setResourceFileType(resourceFileType);
                executeDTO.setDomainIdentifier(domainIdentifier);
                executeDTO.setModuleIdentifier(moduleIdentifier);
                executeDTO.setResourceIdentifier(resourceIdentifier);
                executeDTO.setWordType(wordType);
                executeDTO.setWordDataType(wordDataType);
                dtos.add(executeDTO);
            }
        }

        // The full list is serialised to JSON for the log on every call, so its size grows with
        // the number of scopes.
        LOGGER.info("执行的中间转化实体：{}", JSONObject.toJSONString(dtos));
        return dtos;
    }

}
