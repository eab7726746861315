/*
 * Response shape for an extract operation. ExtractRequest.convertResponse fills it by property
 * copy, so its property names must stay identical to the request's. It holds only getters and
 * setters.
 */
package kd.bos.tlmgt.business.frm.model.response;

import java.util.List;

import kd.bos.i18n.api.model.dto.extract.ExtractResourceEntity;
import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * @description:抽取 返回VO
 */
@ApiModel
public class ExtractResponse implements Response {
    @ApiParam(value = "抽取语言")
    private List<String> langs;
    @ApiParam(value = "是否差量")
    private String diff;
    /**
     * After conversion, each scope inside these entities carries the file results matched for it.
     */
    @ApiParam(value = "资源配置")
    private List<ExtractResourceEntity> extractResourceEntities;


    public List<String> getLangs() {
        return langs;
    }

    public void setLangs(List<String> langs) {
        this.langs = langs;
    }

    public List<ExtractResourceEntity> getExtractResourceEntities() {
        return extractResourceEntities;
    }

    public void setExtractResourceEntities(List<ExtractResourceEntity> extractResourceEntities) {
        this.extractResourceEntities = extractResourceEntities;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }
}
