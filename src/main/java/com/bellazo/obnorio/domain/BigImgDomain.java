/*
 * Serializable pair of an index id and an image url, so it can be passed where a Serializable
 * value is required.
 */
package com.bellazo.obnorio.domain;

import java.io.Serializable;

public class BigImgDomain implements Serializable {
	/**
	 * Fixed version id for Java serialization; several domain classes in this package use the same
	 * value.
	 */
	private static final long serialVersionUID = -7620435178023928252L;
	private int IndexId;
	private String ImgUrl;

	public BigImgDomain(int indexid, String url) {
		IndexId = indexid;
		ImgUrl = url;
	}

	public void setIndexId(int indexId) {
		IndexId = indexId;
	}

	public int getIndexId() {
		return IndexId;
	}

	public void setImgUrl(String url) {
		ImgUrl = url;
	}

	public String getImgUrl() {
		return ImgUrl;
	}
}
