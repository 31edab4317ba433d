/*
 * Image that belongs to a second-hand market post. It holds the post ID, the image's position, its
 * file extension, small and big image URLs, and the local files used when building request
 * parameters.
 */
package org.obnorio.found.freemarket.entity;

import java.io.File;

import org.obnorio.entity.AEntity;

/**
 * 二手市场-信息图片实体
 * 
 */
public class InfoImage extends AEntity {
	private static final long serialVersionUID = 8985551344454005607L;

	private Integer infoId; // 所属信息ID
	/**
	 * Position among the post's images; an Integer that is null until set.
	 */
	private Integer orderIndex; // 排列顺序
	private String extension; // 文件扩展名
	private String smallUrl; // 小图url
	private String bigUrl; // 大图url
	/**
	 * The local Files and the URLs are held side by side but set separately; neither is derived
	 * from the other here.
	 */
	private File smallImage; // 用于构建请求参数
	private File bigImage; // 用于构建请求参数

	public Integer getInfoId() {
		return infoId;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public File getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(File smallImage) {
		this.smallImage = smallImage;
	}

	public File getBigImage() {
		return bigImage;
	}

	public void setBigImage(File bigImage) {
		this.bigImage = bigImage;
	}
}
