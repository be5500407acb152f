package com.cw.platform.model;

/**
 * 平台服务器返回数据的基类。
 */
public class BaseResponse {
}
