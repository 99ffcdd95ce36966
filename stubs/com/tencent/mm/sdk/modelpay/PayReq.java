// Stand-in for WeChat's payment request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * WeChat's PayReq has fields such as appId, prepayId and sign; none here.
 */
public class PayReq extends BaseReq {
}
