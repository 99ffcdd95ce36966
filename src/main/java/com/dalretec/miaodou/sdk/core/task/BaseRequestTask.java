/*
 * Runs one HTTP request off the main thread and reports failures to an MDActionListener.
 * Subclasses supply the URL, the method, the parameters and an action code. doInBackground joins
 * the parameters into a URL-encoded query, sends it in the URL for GET or as the body when
 * getMethod returns 1, and parses the whole reply as one JSON object. onPostExecute then reports
 * code 0 if anything threw, or hands the object to parseResponse.
 */
package com.dalretec.miaodou.sdk.core.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalretec.miaodou.sdk.common.util.Logger;
import com.dalretec.miaodou.sdk.core.bluetooth.MDActionListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public abstract class BaseRequestTask<Params, Progress> extends AsyncTask<Params, Progress, JSONObject> {

	/**
	 * Reported when the request or the JSON parse threw, since there is no reply code in that
	 * case.
	 */
	private static final int ERROR_REQUEST = 0;

	protected Context mContext;
	protected MDActionListener mListener;

	public BaseRequestTask(Context context, MDActionListener listener) {
		mContext = context;
		mListener = listener;
	}

	public abstract String getRequestURL();

	public abstract int getMethod();

	public abstract List<NameValuePair> getParams(Params... params);

	public abstract int getAction();

	protected List<NameValuePair> getDefaultParams() {
		return new ArrayList<NameValuePair>();
	}

	@Override
	protected JSONObject doInBackground(Params... params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair pair : getParams(params)) {
				// Pairs (a, "1") and (b, "x y") give a=1&b=x+y; only values are encoded, not
				// names.
				query.append(query.length() == 0 ? "" : "&").append(pair.getName()).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			// Any value other than 1 is sent as GET.
			boolean post = getMethod() == 1;
			HttpURLConnection conn = (HttpURLConnection) new URL(
					post ? getRequestURL() : getRequestURL() + "?" + query).openConnection();
			if (post) {
				conn.setDoOutput(true);
				conn.getOutputStream().write(query.toString().getBytes("UTF-8"));
			}
			// With the \A delimiter, next() returns the whole stream; an empty body throws and
			// ends as a null result.
			return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			Logger.LOGE(getClass().getSimpleName(), "Request failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		if (json == null) {
			reportError(ERROR_REQUEST);
		} else {
			parseResponse(json);
		}
	}

	/**
	 * A missing code reads as 0 through optInt, so it never counts as success.
	 */
	protected boolean isSuccess(JSONObject json) {
		return json.optInt("code") == 1;
	}

	/**
	 * By default every reply is treated as an error carrying its code; subclasses override this to
	 * handle success.
	 */
	protected boolean parseResponse(JSONObject json) {
		reportError(json.optInt("code"));
		return false;
	}

	private void reportError(int code) {
		if (mListener != null) {
			mListener.onError(getAction(), code);
		}
	}
}
