package com.gd.proj183.routdata.wxapi;

/**
 * 一键分享的回调类。分享页面只把它的类名放进 "callback" 附加信息传给分享详情页，
 * 不创建它的实例，详情页也不读取这个附加信息，所以本类没有成员。
 */
public class OneKeyShareCallback {
}
