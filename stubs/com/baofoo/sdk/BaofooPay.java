// Stand-in for Baofoo's payment service (billing): there is no Baofoo here, so every order answers unpaid.
package com.baofoo.sdk;

import android.app.Activity;

public class BaofooPay {

	public static String pay(Activity activity, String order) {
		return "fail";
	}
}
