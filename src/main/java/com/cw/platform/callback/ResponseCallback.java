package com.cw.platform.callback;

import com.cw.platform.model.BaseResponse;

/**
 * 平台服务器请求的回调，在UI线程中执行。
 */
public interface ResponseCallback {

    /**
     * @param response 服务器返回的数据
     */
    void onSuccess(BaseResponse response);

    /**
     * @param errorCode 错误码
     * @param msg 错误提示
     */
    void onFail(int errorCode, String msg);
}
