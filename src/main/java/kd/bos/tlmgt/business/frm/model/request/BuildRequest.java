/*
 * Carries a build request and does two jobs with it, the way ExtractRequest does for extraction.
 * validateAndConvert checks the language, each resource entity and each of its scopes, then
 * flattens them into one BuildProcessParam per scope. convertResponse copies this request's
 * properties into a BuildResponse and attaches each scope's file results, found in a map under a
 * key built from the scope's fields. Validation stops at the first missing value by throwing a
 * KDException with code "9999" and a localized message.
 */
package kd.bos.tlmgt.business.frm.model.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.common.enums.EnableEnum;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.i18n.api.model.dto.build.BuildFileResult;
import kd.bos.i18n.api.model.dto.build.BuildProcessParam;
import kd.bos.i18n.api.model.dto.build.BuildResourceEntity;
import kd.bos.i18n.api.model.dto.build.BuildResourceScope;
import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.tlmgt.business.frm.model.response.BuildResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @description: 构建
 */
@ApiModel
public class BuildRequest implements Serializable {
    /**
     * The one target language; each generated process parameter receives it.
     */
    @ApiParam(value = "构建语言")
    private String lang;
    /**
     * Only a value equal to EnableEnum.Y's code is kept as Y; anything else becomes N.
     */
    @ApiParam(value = "是否差量")
    private String diff;
    @ApiParam(value = "资源配置")
    private List<BuildResourceEntity> buildResourceEntities;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public List<BuildResourceEntity> getBuildResourceEntities() {
        return buildResourceEntities;
    }

    public void setBuildResourceEntities(List<BuildResourceEntity> buildResourceEntities) {
        this.buildResourceEntities = buildResourceEntities;
    }

    /**
     * Walks the entities and their scopes in order and emits one parameter per scope, in entity
     * then scope order. Module identifier, word type and word data type pass through unchecked;
     * domain and resource identifiers must be non-empty.
     */
    public List<BuildProcessParam> validateAndConvert() {
        List<BuildProcessParam> buildProcessParams = new ArrayList<>();

        String lang = getLang();
        if (StringUtils.isEmpty(lang)) {
            throw new KDException(
                    new ErrorCode("9999",
                            ResManager.loadKDString("构建语言标识不能为空", "BuildRequest_0", "bos-tlmgt-business")));
        }

        String diff = getDiff();

        List<BuildResourceEntity> resourceEntities = getBuildResourceEntities();
        if (CollectionUtils.isEmpty(resourceEntities)) {
            throw new KDException(
                    new ErrorCode("9999",
                            ResManager.loadKDString("资源类型实例不能为空", "BuildRequest_1", "bos-tlmgt-business")));
        }

        for (BuildResourceEntity resourceEntity : resourceEntities) {
            String resourceType = resourceEntity.getResourceType();
            if (StringUtils.isEmpty(resourceType)) {
                throw new KDException(new ErrorCode("9999",
                        ResManager.loadKDString("资源类型不能为空", "BuildRequest_2", "bos-tlmgt-business")));
            }

            String resourceFileType = resourceEntity.getResourceFileType();
            if (StringUtils.isEmpty(resourceFileType)) {
                throw new KDException(new ErrorCode("9999",
                        ResManager.loadKDString("资源文件类型不能为空", "BuildRequest_3", "bos-tlmgt-business")));
            }

            List<BuildResourceScope> resourceScopes = resourceEntity.getBuildResourceScopes();
            if (CollectionUtils.isEmpty(resourceScopes)) {
                throw new KDException(
                        new ErrorCode("9999",
                                ResManager.loadKDString("资源范围实例不能为空", "BuildRequest_4", "bos-tlmgt-business")));
            }

            for (BuildResourceScope resourceScope : resourceScopes) {
                String domainIdentifier = resourceScope.getDomainIdentifier();
                String resourceIdentifier = resourceScope.getResourceIdentifier();

                if (StringUtils.isEmpty(domainIdentifier)) {
                    throw new KDException(
                            new ErrorCode("9999", ResManager.loadKDString("领域标识不能为空", "BuildRequest_5", "bos-tlmgt-business")));
                }
                if (StringUtils.isEmpty(resourceIdentifier)) {
                    throw new KDException(
                            new ErrorCode("9999", ResManager.loadKDString("资源标识不能为空", "BuildRequest_6", "bos-tlmgt-business")));
                }

                BuildProcessParam param = new BuildProcessParam();
                param.setLang(lang);
                param.setDiff(EnableEnum.Y.getCode().equals(diff) ? EnableEnum.Y.getCode() : EnableEnum.N.getCode());
                param.setResourceType(resourceType);
                param.setResourceFileType(resourceFileType);
                param.setDomainIdentifier(domainIdentifier);
                param.setModuleIdentifier(resourceScope.getModuleIdentifier());
                param.setResourceIdentifier(resourceIdentifier);
                param.setWordType(resourceScope.getWordType());
                param.setWordDataType(resourceScope.getWordDataType());

                buildProcessParams.add(param);
            }
        }
        return buildProcessParams;
    }

    /**
     * Expects markResultMap to use the key built below for each scope, the one ExecuteServiceImpl
     * builds. A scope whose key is absent gets null file results.
     */
    public BuildResponse convertResponse(Map<String, List<BuildFileResult>> markResultMap) {
        BuildResponse response = new BuildResponse();
        try {
            // Copies lang, diff and buildResourceEntities; the entity list is shared, not cloned.
            BeanUtils.copyProperties(response, this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        List<BuildResourceEntity> resourceEntities = response.getBuildResourceEntities();
        for (BuildResourceEntity resourceEntity : resourceEntities) {
            String resourceType = resourceEntity.getResourceType();
            String resourceFileType = resourceEntity.getResourceFileType();
            for (BuildResourceScope resourceScope : resourceEntity.getBuildResourceScopes()) {
                // Seven scope fields joined with "_"; a null field reads "null".
                String mark = resourceType + "_" + resourceFileType + "_" + resourceScope.getDomainIdentifier() + "_"
                        + resourceScope.getModuleIdentifier() + "_" + resourceScope.getResourceIdentifier() + "_"
                        + resourceScope.getWordType() + "_" + resourceScope.getWordDataType();
                resourceScope.setBuildFileResults(markResultMap.get(mark));
            }
        }
        return response;
    }
}
