/*
 * Posts a view-count increment for a part-time job and ignores the reply.
 */
package org.obnorio.client.found.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.util.HttpAsyncRequestUtil;

public class LookedPlusAPI {
	
	public void parttimeJobLookedPlus(int id){
		RequestParams param=new RequestParams();
		param.add("id", id+"");
		
		// A plain handler with no receiver discards both success and failure.
		HttpAsyncRequestUtil.post("/found/lookedPlusParttimeJob.do", param , new AsyncHttpResponseHandler());
	}

}
