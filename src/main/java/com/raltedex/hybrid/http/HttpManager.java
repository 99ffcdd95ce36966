/*
 * Shared instance that GETs a URL and returns the whole body as one UTF-8 string.
 */
package com.raltedex.hybrid.http;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class HttpManager
{

	private static final HttpManager mHttpUtils = new HttpManager();

	public static HttpManager getHttpUtils()
	{
		return mHttpUtils;
	}

	public String get(String url) throws IOException
	{
		try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8"))
		{
			// \A matches only at the start of input, so next() returns everything; an empty body
			// throws NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		}
	}
}
