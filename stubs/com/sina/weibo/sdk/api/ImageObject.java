package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's image part of a post: a local file. */
public class ImageObject {
    public String imagePath;
}
