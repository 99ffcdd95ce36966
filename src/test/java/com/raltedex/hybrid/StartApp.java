/*
 * Boots MainActivity once under Robolectric with an ACTION_MAIN intent, passing the url system
 * property as the extra URL, runs the upgrade service the activity asked for, and prints the URL
 * the WebView loaded and whether the App bridge is registered.
 */
package com.raltedex.hybrid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.raltedex.hybrid.service.AppUpgradeService;

import net.evdario.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, with Robolectric as the host: Android launches MainActivity (-Durl= gives extra_url). */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{

	@Test
	public void start()
	{
		// Without -Durl the property is null, so the extra is present but null.
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra(MainActivity.EXTRA_URL, System.getProperty("url"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Intent service = shadowOf(activity).getNextStartedService();
		// Robolectric only records started services, so the service's intent is handled here
		// directly.
		Robolectric.buildService(AppUpgradeService.class, service).create().get().onHandleIntent(service);
		WebView webView = activity.findViewById(R.id.cus_webview);
		// Prints rather than asserts, so the run reports what loaded but never fails on it.
		System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("JavaScript bridge: " + (shadowOf(webView).getJavascriptInterface("App") != null ? "App" : "none"));
	}
}
