/*
 * Turns a raw JSON reply into a ServiceResponse with the subclass's parser and hands it to the
 * subclass, gated by one optional interceptor. getResponse parses, shows the status to the
 * interceptor, dispatches unless stopped, then reports the status again; getFail goes straight to
 * doDispatchFail.
 */
package org.obnorio.client.dispatcher;

import org.obnorio.client.http.requestor.IJsonResponseReceiver;
import org.obnorio.client.interceptor.AServiceStatusInterceptor;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.entity.ServiceResponse;

public abstract class AServiceResponseDispatcher<TEntity> implements IJsonResponseReceiver {
	
	/**
	 * Static, so one interceptor is shared by every dispatcher instance; null means responses are
	 * dispatched without interception.
	 */
	private static AServiceStatusInterceptor interceptor;

	@Override
	public void getResponse(String json) throws Exception {
		ServiceResponse<TEntity> response = getJsonPaser().parse(json);
		if(interceptor == null){
			doDispatchSuccess(response);
		}else{
			interceptor.beforeDispatchResponse(response.getStatus());
			// When the interceptor set stop, neither the subclass nor afterDispatchResponse sees
			// this response.
			if(!interceptor.isStop()){
				doDispatchSuccess(response);
				interceptor.afterDispatchResponse(response.getStatus());
			}
		}
		// Clearing stop here keeps a stop raised for one response from suppressing the next one.
		if(interceptor != null){
			interceptor.setStop(false);
		}
	}

	@Override
	public void getFail(Throwable t) {
		doDispatchFail(t);
	}
	
	public abstract void doDispatchFail(Throwable t);
	public abstract void doDispatchSuccess(ServiceResponse<TEntity> response) throws Exception;
	public abstract IJsonParser<TEntity> getJsonPaser();
	
	public static void setInterceptor(AServiceStatusInterceptor interceptor){
		AServiceResponseDispatcher.interceptor = interceptor;
	}
	
}
