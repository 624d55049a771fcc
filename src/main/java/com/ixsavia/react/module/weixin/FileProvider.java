package com.ixsavia.react.module.weixin;

/**
 * 供分享图片给微信时生成content uri
 */
public class FileProvider extends androidx.core.content.FileProvider {

}
