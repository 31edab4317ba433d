/*
 * Plain holder of an index id and an image url, set in the constructor and changeable through
 * setters; unlike BigImgDomain, it is not Serializable.
 */
package com.bellazo.obnorio.domain;

public class FlearImgDomain {

	private int IndexId;
	private String ImgUrl;

	public FlearImgDomain(int indexid, String url) {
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
