/*
 * Carries an apply request and does two jobs with it, the way ExtractRequest does for extraction.
 * validateAndConvert checks the language, each resource entity and each of its scopes, then
 * flattens them into one ApplyProcessParam per scope carrying that scope's files to apply.
 * convertResponse copies this request's properties into an ApplyResponse and attaches each
 * scope's file results, found in a map under a key built from the scope's fields. Validation
 * stops at the first missing value by throwing a KDException with code "9999" and a localized
 * message.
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
import kd.bos.i18n.api.model.dto.apply.ApplyFileEntity;
import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.apply.ApplyProcessParam;
import kd.bos.i18n.api.model.dto.apply.ApplyResourceEntity;
import kd.bos.i18n.api.model.dto.apply.ApplyResourceScope;
import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.tlmgt.business.frm.model.response.ApplyResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @description: 应用
 */
@ApiModel
public class ApplyRequest implements Serializable {
    /**
     * The one target language; each generated process parameter receives it.
     */
    @ApiParam(value = "应用语言")
    private String lang;
    /**
     * Only a value equal to EnableEnum.Y's code is kept as Y; anything else becomes N.
     */
    @ApiParam(value = "是否差量")
    private String diff;
    @ApiParam(value = "资源配置")
    private List<ApplyResourceEntity> applyResourceEntities;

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

    public List<ApplyResourceEntity> getApplyResourceEntities() {
        return applyResourceEntities;
    }

    public void setApplyResourceEntities(List<ApplyResourceEntity> applyResourceEntities) {
        this.applyResourceEntities = applyResourceEntities;
    }

    /**
     * Walks the entities and their scopes in order and emits one parameter per scope, in entity
     * then scope order. Module identifier, word type and word data type pass through unchecked;
     * domain and resource identifiers must be non-empty.
     */
    public List<ApplyProcessParam> validateAndConvert() {
        List<ApplyProcessParam> applyProcessParams = new ArrayList<>();

        String lang = getLang();
        if (StringUtils.isEmpty(lang)) {
            throw new KDException(
                    new ErrorCode("9999",
                            ResManager.loadKDString("应用语言标识不能为空", "ApplyRequest_0", "bos-tlmgt-business")));
        }

        String diff = getDiff();

        List<ApplyResourceEntity> resourceEntities = getApplyResourceEntities();
        if (CollectionUtils.isEmpty(resourceEntities)) {
            throw new KDException(
                    new ErrorCode("9999",
                            ResManager.loadKDString("资源类型实例不能为空", "ApplyRequest_1", "bos-tlmgt-business")));
        }

        for (ApplyResourceEntity resourceEntity : resourceEntities) {
            String resourceType = resourceEntity.getResourceType();
            if (StringUtils.isEmpty(resourceType)) {
                throw new KDException(new ErrorCode("9999",
                        ResManager.loadKDString("资源类型不能为空", "ApplyRequest_2", "bos-tlmgt-business")));
            }

            String resourceFileType = resourceEntity.getResourceFileType();
            if (StringUtils.isEmpty(resourceFileType)) {
                throw new KDException(new ErrorCode("9999",
                        ResManager.loadKDString("资源文件类型不能为空", "ApplyRequest_3", "bos-tlmgt-business")));
            }

            List<ApplyResourceScope> resourceScopes = resourceEntity.getApplyResourceScopes();
            if (CollectionUtils.isEmpty(resourceScopes)) {
                throw new KDException(
                        new ErrorCode("9999",
                                ResManager.loadKDString("资源范围实例不能为空", "ApplyRequest_4", "bos-tlmgt-business")));
            }

            for (ApplyResourceScope resourceScope : resourceScopes) {
                String domainIdentifier = resourceScope.getDomainIdentifier();
                String resourceIdentifier = resourceScope.getResourceIdentifier();
                List<ApplyFileEntity> applyFileEntities = resourceScope.getApplyFileEntities();

                if (StringUtils.isEmpty(domainIdentifier)) {
                    throw new KDException(
                            new ErrorCode("9999", ResManager.loadKDString("领域标识不能为空", "ApplyRequest_5", "bos-tlmgt-business")));
                }
                if (StringUtils.isEmpty(resourceIdentifier)) {
                    throw new KDException(
                            new ErrorCode("9999", ResManager.loadKDString("资源标识不能为空", "ApplyRequest_6", "bos-tlmgt-business")));
                }

                ApplyProcessParam param = new ApplyProcessParam();
                param.setLang(lang);
                param.setDiff(EnableEnum.Y.getCode().equals(diff) ? EnableEnum.Y.getCode() : EnableEnum.N.getCode());
                param.setResourceType(resourceType);
                param.setResourceFileType(resourceFileType);
                param.setDomainIdentifier(domainIdentifier);
                param.setModuleIdentifier(resourceScope.getModuleIdentifier());
                param.setResourceIdentifier(resourceIdentifier);
                param.setWordType(resourceScope.getWordType());
                param.setWordDataType(resourceScope.getWordDataType());
                // A null file list becomes an empty list, so processors can walk it without a null
                // check.
                param.setApplyFileEntities(ListUtils.emptyIfNull(applyFileEntities));

                applyProcessParams.add(param);
            }
        }
        return applyProcessParams;
    }

    /**
     * Expects markResultMap to use the key built below for each scope, the one ExecuteServiceImpl
     * builds. A scope whose key is absent gets null file results.
     */
    public ApplyResponse convertResponse(Map<String, List<ApplyFileResult>> markResultMap) {
        ApplyResponse response = new ApplyResponse();
        try {
            // Copies lang, diff and applyResourceEntities; the entity list is shared, not cloned.
            BeanUtils.copyProperties(response, this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        List<ApplyResourceEntity> resourceEntities = response.getApplyResourceEntities();
        for (ApplyResourceEntity resourceEntity : resourceEntities) {
            String resourceType = resourceEntity.getResourceType();
            String resourceFileType = resourceEntity.getResourceFileType();
            for (ApplyResourceScope resourceScope : resourceEntity.getApplyResourceScopes()) {
                // Seven scope fields joined with "_"; a null field reads "null".
                String mark = resourceType + "_" + resourceFileType + "_" + resourceScope.getDomainIdentifier() + "_"
                        + resourceScope.getModuleIdentifier() + "_" + resourceScope.getResourceIdentifier() + "_"
                        + resourceScope.getWordType() + "_" + resourceScope.getWordDataType();
                resourceScope.setApplyFileResults(markResultMap.get(mark));
            }
        }
        return response;
    }
}
