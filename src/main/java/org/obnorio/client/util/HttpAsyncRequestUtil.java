package org.obnorio.client.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

public class HttpAsyncRequestUtil {

	/** The backend's base address; the system property "obnorio.server" replaces it. */
	public static final String DEFAULT_BASE_URL = "http://203.0.113.10:8080/obnorio";

	private static AsyncHttpClient client = new AsyncHttpClient();

	private HttpAsyncRequestUtil() {
	}

	public static String getBaseUrl() {
		return System.getProperty("obnorio.server", DEFAULT_BASE_URL);
	}

	public static void setMyCookieStore(PersistentCookieStore cookieStore) {
		client.setCookieStore(cookieStore);
	}

	public static void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(getBaseUrl() + path, params, handler);
	}
}
