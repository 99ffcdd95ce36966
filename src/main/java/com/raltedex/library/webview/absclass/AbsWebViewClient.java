/*
 * Web view client that forwards page start and finish to a wrapped client and keeps only http and
 * https links inside the WebView, handing any other scheme to the system as an ACTION_VIEW intent
 * started from the given activity.
 */
package com.raltedex.library.webview.absclass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class AbsWebViewClient extends WebViewClient
{

	/**
	 * Receives the page events unchanged and must be non-null.
	 */
	private final WebViewClient mClient;
	private final Activity mActivity;

	public AbsWebViewClient(WebViewClient client, Activity activity)
	{
		mClient = client;
		mActivity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		mClient.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		mClient.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url.startsWith("http://") || url.startsWith("https://"))
		{
			return false;
		}
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		// True tells the WebView the link is handled and must not be loaded.
		return true;
	}
}
