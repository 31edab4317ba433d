/*
 * A user's Baidu Push binding: the Baidu user id and channel id that address one device, plus a
 * device-type code.
 */
package org.obnorio.news.entity;

import org.obnorio.entity.AEntity;

/**
 * 用户与百度推送的绑定
 * 
 */
public class CloudPush extends AEntity {
	private static final long serialVersionUID = -5804266630317942718L;

	private String baiduUserId; // 百度推送用户ID
	private String channelId; // 百度推送通道ID
	/**
	 * An Integer code whose values are not defined in this class; it is null until set.
	 */
	private Integer deviceType; // 设备类型

	public String getBaiduUserId() {
		return baiduUserId;
	}

	public void setBaiduUserId(String baiduUserId) {
		this.baiduUserId = baiduUserId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}
}
