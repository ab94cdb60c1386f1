package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK's answer: WBConstants.ErrorCode, message, transaction. */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
