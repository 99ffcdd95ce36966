// Stand-in for UnionPay's payment service (billing): there is no UnionPay here, so every order answers unpaid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

	/**
	 * Opens no payment screen for tn, unlike UnionPay's assistant, which launches one.
	 */
	public static String startPay(Activity activity, String tn) {
		return "fail";
	}
}
