/*
 * Uploads two image files for a bubble and passes the decoded ServiceResponse of BubbleImage, or
 * the error, to an IUploadBubbleImageReceiver. uploadBubbleImage fills the form and posts it with
 * this object given to the response handler. The overridden hooks then relay the outcome, and the
 * parser is built once per instance.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.IUploadBubbleImageReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.BubbleImage;

public class UploadBubbleImageApi extends
		AServiceResponseDispatcher<BubbleImage> {

	private IUploadBubbleImageReceiver receiver;
	private IJsonParser<BubbleImage> parser;

	public UploadBubbleImageApi(IUploadBubbleImageReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * The files are added with put rather than add, which in the loopj library makes the request a
	 * multipart upload. put throws FileNotFoundException when a file is null or missing, so the
	 * method can fail before anything is posted. The bubble id goes in as decimal text and the
	 * extension as a plain field.
	 */
	public void uploadBubbleImage(int bubbleId, File bigFile, File smallFile,
			String extension) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.add("bubbleId", bubbleId + "");
		params.put("bigFile", bigFile);
		params.put("smallFile", smallFile);
		params.put("extension",extension);
		HttpAsyncRequestUtil.post("/ta/uploadBubbleImage.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}

	@Override
	public void doDispatchSuccess(
			ServiceResponse<BubbleImage> serviceResponse) throws Exception {
		receiver.uploadBubbleImageResponse(serviceResponse);
	}

	@Override
	public void doDispatchFail(Throwable throwable) {
		receiver.uploadBubbleImageFail(throwable);
	}

	@Override
	public IJsonParser<BubbleImage> getJsonPaser() {
		if (parser == null) {
			parser = new JsonParserGsonImpl<BubbleImage>(
					new TypeToken<ServiceResponse<BubbleImage>>() {
					}.getType());
		}
		return parser;
	}

}
