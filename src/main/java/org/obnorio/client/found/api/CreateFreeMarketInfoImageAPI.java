/*
 * Uploads one image pair for a free market info as a multipart post and routes the JSON reply back
 * through this dispatcher. The reply is parsed into a ServiceResponse of InfoImage for the
 * receiver's success callback; a request failure goes to its fail callback. The caller must supply
 * existing files, because attaching them can throw before any request is sent.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.found.receiver.ICreateInfoImageResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonPartserImpl;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.InfoImage;

public class CreateFreeMarketInfoImageAPI extends
		AServiceResponseDispatcher<InfoImage> {

	private IJsonParser<InfoImage> paser = new JsonPartserImpl<InfoImage>(InfoImage.class);
	private ICreateInfoImageResponseReceiver receiver;
	
	public CreateFreeMarketInfoImageAPI(ICreateInfoImageResponseReceiver receiver){
		this.receiver=receiver;
	}
	
	/**
	 * The int arguments become text with +"", so infoId 12 is sent as "12".
	 */
	public void uploadInfoImage(int infoId, int orderIndex, File bigImage, File fileSmall, String extension) throws FileNotFoundException{
		RequestParams param=new RequestParams();
		param.add("infoId", infoId+"");
		param.add("orderIndex", orderIndex+"");
		// RequestParams.put with a File throws FileNotFoundException when the file is missing, so
		// nothing is posted in that case.
		param.put("bigImage", bigImage);
		param.put("smallImage", fileSmall);
		// The extension is sent only as text, next to the two file parts.
		param.add("extension", extension);
		
		HttpAsyncRequestUtil.post("/found/uploadImage.do", param, new JsonAsyncHttpResponseHandler(this));
	}
	
	@Override
	public void doDispatchSuccess(ServiceResponse<InfoImage> response)
			throws Exception {
		receiver.receivedCreateInfoImageResponse(response);
	}

	@Override
	public void doDispatchFail(Throwable t) {
		receiver.receivedCreateInfoImageFailResponse(t);
	}

	@Override
	public IJsonParser<InfoImage> getJsonPaser() {
		return paser;
	}

}
