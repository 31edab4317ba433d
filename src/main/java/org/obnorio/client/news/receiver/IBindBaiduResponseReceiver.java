/*
 * Callback pair for cloud push binding: the parsed CloudPush service response arrives on success,
 * and any Throwable raised by the request arrives on failure.
 */
package org.obnorio.client.news.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.news.entity.CloudPush;

public interface IBindBaiduResponseReceiver {
	void receivedCloudPush(ServiceResponse<CloudPush> response);
	void receivedCloudPushFail(Throwable e);

}
