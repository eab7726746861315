package kd.bos.tlmgt.business.frm.model.response;

import java.io.Serializable;

import kd.bos.openapi.common.custom.annotation.ApiModel;

/**
 * @description: 返回VO
 */
@ApiModel
public interface Response extends Serializable {
}
