/*
 * Carries an extract request and does two jobs with it. validateAndConvert checks the languages,
 * each resource entity and each of its scopes, then flattens them into one ExtractProcessParam per
 * scope. convertResponse copies this request's properties into an ExtractResponse and attaches
 * each scope's file results. It finds them in a map under a key built from the scope's fields.
 * Validation stops at the first missing value by throwing a KDException with code "9999" and a
 * localized message.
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
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractProcessParam;
import kd.bos.i18n.api.model.dto.extract.ExtractResourceEntity;
import kd.bos.i18n.api.model.dto.extract.ExtractResourceScope;
import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.tlmgt.business.frm.model.response.ExtractResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @description: 抽取
 */
@ApiModel
public class ExtractRequest implements Serializable {
    /**
     * Language codes to extract. Each generated process parameter receives this same list.
     */
    @ApiParam(value = "抽取语言")
    private List<String> langs;
    /**
     * Only a value equal to EnableEnum.Y's code turns on differential extraction. Null or any
     * other value is treated as EnableEnum.N's code in validateAndConvert.
     */
    @ApiParam(value = "是否差量")
    private String diff;
    @ApiParam(value = "资源配置")
    private List<ExtractResourceEntity> extractResourceEntities;

    public List<String> getLangs() {
        return langs;
    }

    public void setLangs(List<String> langs) {
        this.langs = langs;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public List<ExtractResourceEntity> getExtractResourceEntities() {
        return extractResourceEntities;
    }

    public void setExtractResourceEntities(List<ExtractResourceEntity> extractResourceEntities) {
        this.extractResourceEntities = extractResourceEntities;
    }

    /**
     * Walks the entities and their scopes in order and emits one parameter per scope. For example,
     * two entities with three scopes and one scope give four parameters, in entity then scope
     * order. Module identifier, word type and word data type are passed through unchecked and may
     * be null. Domain and resource identifiers must be non-empty.
     */
    public List<ExtractProcessParam> validateAndConvert() {
        List<ExtractProcessParam> extractProcessParams = new ArrayList<>();

        List<String> langs = getLangs();
        if (CollectionUtils.isEmpty(langs)) {
            throw new KDException(
                    new ErrorCode("9999",
                            ResManager.loadKDString("抽取语言标识不能为空", "ExtractRequest_0", "bos-tlmgt-business")));
        }

        // Read once here and normalized per scope further down, so an invalid value never fails
        // validation.
        String diff = getDiff();

        List<ExtractResourceEntity> resourceEntities = getExtractResourceEntities();
        if (CollectionUtils.isEmpty(resourceEntities)) {
            throw new KDException(
                    new ErrorCode("9999",
                            ResManager.loadKDString("资源类型实例不能为空", "ExtractRequest_1", "bos-tlmgt-business")));
        }

        for (ExtractResourceEntity resourceEntity : resourceEntities) {
            String resourceType = resourceEntity.getResourceType();
            if (StringUtils.isEmpty(resourceType)) {
                throw new KDException(new ErrorCode("9999",
                        ResManager.loadKDString("资源类型不能为空", "ExtractRequest_2", "bos-tlmgt-business")));
            }

            String resourceFileType = resourceEntity.getResourceFileType();
            if (StringUtils.isEmpty(resourceFileType)) {
                throw new KDException(new ErrorCode("9999",
                        ResManager.loadKDString("资源文件类型不能为空", "ExtractRequest_3", "bos-tlmgt-business")));
            }

            List<ExtractResourceScope> resourceScopes = resourceEntity.getExtractResourceScopes();
            if (CollectionUtils.isEmpty(resourceScopes)) {
                throw new KDException(
                        new ErrorCode("9999",
                                ResManager.loadKDString("资源范围实例不能为空", "ExtractRequest_4", "bos-tlmgt-business")));
            }

            for (ExtractResourceScope resourceScope : resourceScopes) {
                String domainIdentifier = resourceScope.getDomainIdentifier();
                String moduleIdentifier = resourceScope.getModuleIdentifier();
                String resourceIdentifier = resourceScope.getResourceIdentifier();

                String wordType = resourceScope.getWordType();
                String wordDataType = resourceScope.getWordDataType();

                Map<String, String> fileVer = resourceScope.getFileVer();

                if (StringUtils.isEmpty(domainIdentifier)) {
                    throw new KDException(
                            new ErrorCode("9999", ResManager.loadKDString("领域标识不能为空", "ExtractRequest_5", "bos-tlmgt-business")));
                }
                if (StringUtils.isEmpty(resourceIdentifier)) {
                    throw new KDException(
                            new ErrorCode("9999", ResManager.loadKDString("资源标识不能为空", "ExtractRequest_6", "bos-tlmgt-business")));
                }

                ExtractProcessParam param = new ExtractProcessParam();
                param.setLangs(langs);
                // Collapses diff to exactly one of two codes, so processors never see the raw
                // request value.
                param.setDiff(EnableEnum.Y.getCode().equals(diff) ? EnableEnum.Y.getCode() : EnableEnum.N.getCode());
                param.setResourceType(resourceType);
                param.setResourceFileType(resourceFileType);
                param.setDomainIdentifier(domainIdentifier);
                param.setModuleIdentifier(moduleIdentifier);
                param.setResourceIdentifier(resourceIdentifier);
                param.setWordType(wordType);
                param.setWordDataType(wordDataType);
                // A null file-version map becomes an empty map, so processors can read it without
                // a null check.
                param.setFileVer(MapUtils.emptyIfNull(fileVer));

                extractProcessParams.add(param);
            }
        }
        return extractProcessParams;
    }

    /**
     * Expects markResultMap to use the same key format that is built below for each scope. A scope
     * whose key is absent gets null file results rather than an error. The scopes changed are the
     * ones reachable from the response after the property copy.
     */
    public ExtractResponse convertResponse(Map<String, List<ExtractFileResult>> markResultMap) {
        ExtractResponse response = new ExtractResponse();
        try {
            // Copies same-named properties (langs, diff, extractResourceEntities) from this
            // request onto the response. The checked reflection exceptions are rethrown unchecked.
            BeanUtils.copyProperties(response, this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        List<ExtractResourceEntity> resourceEntities = response.getExtractResourceEntities();
        for (ExtractResourceEntity resourceEntity : resourceEntities) {
            String resourceType = resourceEntity.getResourceType();
            String resourceFileType = resourceEntity.getResourceFileType();
            List<ExtractResourceScope> extractResourceScopes = resourceEntity.getExtractResourceScopes();
            for (ExtractResourceScope resourceScope : extractResourceScopes) {
                String domainIdentifier = resourceScope.getDomainIdentifier();
                String moduleIdentifier = resourceScope.getModuleIdentifier();
                String resourceIdentifier = resourceScope.getResourceIdentifier();
                String wordType = resourceScope.getWordType();
                String wordDataType = resourceScope.getWordDataType();
                // Joins seven scope fields with "_". Null fields become the text "null" through
                // string concatenation, so with module and word data type null the key reads like
                // "T_F_D_null_R_W_null". Any change here must match whoever fills markResultMap.
                String mark = resourceType + "_" + resourceFileType + "_" + domainIdentifier + "_" + moduleIdentifier
                        + "_" + resourceIdentifier + "_" + wordType + "_" + wordDataType;

                List<ExtractFileResult> executeFileResults = markResultMap.get(mark);
                resourceScope.setExtractFileResults(executeFileResults);
            }
        }
        return response;
    }
}
