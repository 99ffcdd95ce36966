// Stand-in for Alipay's payment service (billing): there is no Alipay here, so every order answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		// Alipay's pay returns a resultStatus string; this stub always returns "cancel".
		return "cancel";
	}
}
