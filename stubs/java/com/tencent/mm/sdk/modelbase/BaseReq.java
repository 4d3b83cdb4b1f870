// Stand-in for the WeChat SDK: a request to WeChat; no real service.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
