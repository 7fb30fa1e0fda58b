package com.evtanix.framework.request.inter;

/**
 * 各种网络请求的模型的接口
 */
public interface IRequestModel extends ICacheModel {
}
