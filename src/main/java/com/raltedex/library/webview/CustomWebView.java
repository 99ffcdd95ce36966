/*
 * A WebView with JavaScript on, a bridge object registered under the name App, and a switch that
 * swallows every touch. loadJsFunction turns a function name and arguments into call text and
 * evaluates it.
 */
package com.raltedex.library.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class CustomWebView extends WebView
{

	/**
	 * When true, every touch is reported as handled and never reaches the page or any touch
	 * listener.
	 */
	private boolean mIsShieldingOnTouch;

	public CustomWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}

	public void addJavascriptInterface(Object object)
	{
		// The page reaches the object as the global App; on API 17 and up only methods marked
		// @JavascriptInterface are visible to it.
		addJavascriptInterface(object, "App");
	}

	public void get(String url)
	{
		loadUrl(url);
	}

	public void setCacheMode(int mode)
	{
		getSettings().setCacheMode(mode);
	}

	public void setmIsShieldingOnTouch(boolean isShieldingOnTouch)
	{
		mIsShieldingOnTouch = isShieldingOnTouch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The || short-circuits, so super is not called at all while shielding.
		return mIsShieldingOnTouch || super.dispatchTouchEvent(event);
	}

	public void loadJsFunction(String function, Object... args)
	{
		// With no arguments the text is evaluated as given, so a caller can pass a complete
		// statement such as js_back().
		if (args.length > 0)
		{
			// Strings are JSON-quoted, all else goes through String.valueOf, and the list is
			// wrapped in parentheses: loadJsFunction("f", "a\"b", 2.5, null) gives
			// f("a\"b",2.5,null). JSONObject.quote also escapes / as \/.
			function += Arrays.stream(args)
					.map(arg -> arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg))
					.collect(Collectors.joining(",", "(", ")"));
		}
		// No callback, as the result is not used; like other WebView calls this must run on the UI
		// thread.
		evaluateJavascript(function, null);
	}
}
