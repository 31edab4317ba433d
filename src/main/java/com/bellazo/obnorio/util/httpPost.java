/*
 * Uploads one file as multipart form data and reports the outcome through a listener. A missing
 * file fails at once, before any request is sent. Otherwise the JSON answer is parsed as a
 * ServiceResponse of strings, and its first result becomes the success URL.
 */
package com.bellazo.obnorio.util;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;

/**
 * 上传图片（如裁剪好的头像）到服务器，得到图片的URL。
 * POST /util/uploadImage.do，multipart，文件字段名 "file"；
 * 服务器返回 {"status":"ok","results":["图片URL"]}。结果在主线程回调。
 */
public class httpPost {

	private static final String UPLOAD_PATH = "/util/uploadImage.do";

	public interface OnUploadListener {
		void uploadSuccess(String url);

		void uploadFail(Throwable e);
	}

	public void upload(File file, final OnUploadListener listener) {
		RequestParams params = new RequestParams();
		try {
			// RequestParams.put throws FileNotFoundException when the file cannot be opened; the
			// listener then hears about it right away, on the caller's thread.
			params.put("file", file);
		} catch (FileNotFoundException e) {
			listener.uploadFail(e);
			return;
		}
		HttpAsyncRequestUtil.post(UPLOAD_PATH, params, new JsonAsyncHttpResponseHandler(
				new AServiceResponseDispatcher<String>() {

					@Override
					public void doDispatchSuccess(ServiceResponse<String> response) {
						// A status of "ok" with null or empty results still counts as failure; for
						// example, {"status":"ok","results":[]} leads to uploadFail with a message
						// that includes the status.
						if ("ok".equals(response.getStatus()) && response.getResults() != null
								&& !response.getResults().isEmpty()) {
							listener.uploadSuccess(response.getResults().get(0));
						} else {
							listener.uploadFail(new Exception("上传图片失败：" + response.getStatus()));
						}
					}

					@Override
					public void doDispatchFail(Throwable e) {
						listener.uploadFail(e);
					}

					@Override
					public IJsonParser<String> getJsonPaser() {
						// Builds a parser for ServiceResponse<String> from the plain String class.
						return new JsonPartserImpl<String>(String.class);
					}
				}));
	}
}
