/*
 * Loads a page of bubbles for one school and passes the parsed BubbleResponse, or the failure, to
 * an ISelectAllBubbleReceiver. This class implements IJsonResponseReceiver directly. It gets the
 * raw JSON string and maps it to BubbleResponse with Gson, with no ServiceResponse wrapper.
 * getResponse also logs how long parsing plus the receiver callback took.
 */
package org.obnorio.client.ta.bubble.api;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.http.requestor.IJsonResponseReceiver;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.ISelectAllBubbleReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.ta.bubble.entity.BubbleResponse;

public class SelectAllBubbleApi implements IJsonResponseReceiver {
	private ISelectAllBubbleReceiver receiver;
	
	public SelectAllBubbleApi(ISelectAllBubbleReceiver receiver) {
		this.receiver = receiver;
	}
	
	/**
	 * schoolId, offset and limit are all sent as decimal strings. For example, school 3, offset 0
	 * and limit 15 send "3", "0" and "15".
	 */
	public void getAllBubble(int schoolId,int offset,int limit){
		RequestParams params=new RequestParams();
		params.add("schoolId", schoolId+"");
		params.add("offset", offset+"");
		params.add("limit", limit+"");
		HttpAsyncRequestUtil.post("/ta/selectAllBubble.do", params,
				new JsonAsyncHttpResponseHandler(this));
	}
	@Override
	public void getResponse(String respose) throws Exception {
		// The timer covers both the Gson parse and the receiver's own work, since the receiver
		// call sits between the two clock reads.
		long startTime=System.currentTimeMillis();
		
		Gson gson=new Gson();
		BubbleResponse response=gson.fromJson(respose, BubbleResponse.class);
		receiver.receiveAllBubbleSuccess(response);//发送数据到客户端
		
		long endTime=System.currentTimeMillis();
		// The elapsed milliseconds are logged under the tag "time". If parsing or the receiver
		// throws, this line is never reached and nothing is logged.
		Log.d("time",(endTime-startTime)+"");
	}

	@Override
	public void getFail(Throwable e) {
		receiver.receiveAllBubbleFail(e);
	}
	
}
