/*
 * Chrome client that forwards loading progress to a wrapped client and leaves file picking to
 * subclasses through the two-argument openFileChooser, which the three-argument form calls after
 * dropping its capture hint.
 */
package com.raltedex.library.webview.absclass;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public abstract class AbsWebChromeClient extends WebChromeClient
{

	/**
	 * Must be non-null, since progress updates are passed to it without a check.
	 */
	private final WebChromeClient mClient;

	public AbsWebChromeClient(WebChromeClient client)
	{
		mClient = client;
	}

	public abstract void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
	{
		openFileChooser(uploadMsg, acceptType);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		mClient.onProgressChanged(view, newProgress);
	}
}
