/*
 * Response shape for a build operation: one target language, the differential flag and the build
 * resource entities. It holds only getters and setters.
 */
package kd.bos.tlmgt.business.frm.model.response;

import java.util.List;

import kd.bos.i18n.api.model.dto.build.BuildResourceEntity;
import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * @description: 构建 返回VO
 */
@ApiModel
public class BuildResponse implements Response {
    /**
     * A single language, matching apply and differing from extract's language list.
     */
    @ApiParam(value = "构建语言")
    private String lang;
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
}
