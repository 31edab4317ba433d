package org.obnorio.client.util;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class HttpAsyncRequestUtil {

	/** The backend's base address; the system property "obnorio.server" replaces it. */
	public static final String DEFAULT_BASE_URL = "http://203.0.113.10:8080/obnorio";

	private static AsyncHttpClient client = new AsyncHttpClient() {
		// loopj hands one HttpContext to every request; overlapping requests then disturb each
		// other. Each request gets its own context, which still reads the shared cookie store.
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.sendRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
					contentType, responseHandler, context);
		}
	};

	static {
		// loopj's answer reaches its handler through a weak reference only; the request holds the
		// handler, so each finished request is kept until the main looper has handled its answer.
		// The pool is loopj's own: 10 threads.
		final Handler main = new Handler(Looper.getMainLooper());
		client.setThreadPool(new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>()) {
			@Override
			protected <T> RunnableFuture<T> newTaskFor(final Runnable request, T value) {
				return new FutureTask<T>(request, value) {
					@Override
					protected void done() {
						main.post(new Runnable() {
							@Override
							public void run() {
								request.hashCode();
							}
						});
					}
				};
			}
		});
	}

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
