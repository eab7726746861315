/*
 * The translation framework's entry: extract, apply and build a request's scopes, each scope by
 * the processor chosen for it.
 */
package kd.bos.tlmgt.business.frm.service;

import kd.bos.tlmgt.business.frm.model.request.ApplyRequest;
import kd.bos.tlmgt.business.frm.model.request.BuildRequest;
import kd.bos.tlmgt.business.frm.model.request.ExtractRequest;
import kd.bos.tlmgt.business.frm.model.response.ApplyResponse;
import kd.bos.tlmgt.business.frm.model.response.BuildResponse;
import kd.bos.tlmgt.business.frm.model.response.ExtractResponse;

/**
 * @description: 翻译执行服务
 */
public interface ExecuteService {

    /**
     * 抽取执行
     *
     * @param request 请求参数
     * @return 抽取响应结果
     */
    ExtractResponse extract(ExtractRequest request);

    /**
     * 应用执行
     *
     * @param request 请求参数
     * @return 应用响应结果
     */
    ApplyResponse apply(ApplyRequest request);

    /**
     * 构建文件
     *
     * @param request 请求参数
     * @return 构建响应结果
     */
    BuildResponse build(BuildRequest request);
}
