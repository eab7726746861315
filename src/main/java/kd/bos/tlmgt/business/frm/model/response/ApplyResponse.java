/*
 * Response shape for an apply operation: one target language, the differential flag and the
 * resource entities that were applied. It holds plain getters and setters with no logic.
 */
package kd.bos.tlmgt.business.frm.model.response;

import java.util.List;

import kd.bos.i18n.api.model.dto.apply.ApplyResourceEntity;
import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * @description: 应用 返回VO
 */
@ApiModel
public class ApplyResponse implements Response {
    /**
     * Unlike the extract response, apply carries a single language, not a list.
     */
    @ApiParam(value = "应用语言")
    private String lang;
    @ApiParam(value = "是否差量")
    private String diff;
    /**
     * Package-private, unlike its sibling fields, though the public accessors below still expose
     * it.
     */
    @ApiParam(value = "资源配置")
    List<ApplyResourceEntity> applyResourceEntities;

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
}
