/*
 * Abstract pair of status callbacks with a mutable stop flag, which stays false until setStop
 * changes it.
 */
package org.obnorio.client.interceptor;

public abstract class AServiceStatusInterceptor {

	private boolean stop = false;

	public abstract void beforeDispatchResponse(String serviceStatus);

	public abstract void afterDispatchResponse(String serviceStatus);

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}
}
