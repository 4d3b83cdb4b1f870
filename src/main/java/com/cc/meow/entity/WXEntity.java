package com.cc.meow.entity;

/**
 * 微信支付信息（充值界面只声明未使用）
 */
public class WXEntity {
}
