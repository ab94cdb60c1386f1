package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK's request base: the transaction names the request. */
public abstract class BaseRequest {
    public String transaction;
}
