// Stand-in for WeChat's request base class.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
