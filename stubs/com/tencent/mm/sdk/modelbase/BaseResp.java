// Stand-in for WeChat's answer base class.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
}
