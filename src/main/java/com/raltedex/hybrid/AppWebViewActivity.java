/*
 * Loads the URL from the MainActivity.EXTRA_URL extra into a CustomWebView, and makes Back step
 * through web history before closing the activity.
 */
package com.raltedex.hybrid;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.raltedex.library.webview.CustomWebView;
import com.raltedex.library.webview.absclass.AbsWebViewClient;

import net.evdario.www.R;

public class AppWebViewActivity extends BaseActivity
{

	private CustomWebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		mWebView = findViewById(R.id.cus_webview);
		// Anonymous subclass with no overrides, wrapping a plain WebViewClient together with this
		// activity.
		mWebView.setWebViewClient(new AbsWebViewClient(new WebViewClient(), this) {});
		mWebView.get(getIntent().getStringExtra(MainActivity.EXTRA_URL));
	}

	@Override
	public void onBackPressed()
	{
		if (mWebView.canGoBack())
		{
			mWebView.goBack();
		} else
		{
			finish();
		}
	}
}
