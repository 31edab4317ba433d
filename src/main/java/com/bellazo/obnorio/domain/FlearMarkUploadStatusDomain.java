/*
 * Serializable state for one upload item: three view flags (delete button, progress bar, upload
 * confirmation), the image url and the image bitmap kept as raw bytes. The no-argument constructor
 * leaves the flags false and the url and bytes null.
 */
package com.bellazo.obnorio.domain;

import java.io.Serializable;

public class FlearMarkUploadStatusDomain implements Serializable {

	private static final long serialVersionUID = -7620435178023928252L;
	private boolean deleteButton, processBar, uploadMakeSure;
	// bitmap序列化
	private byte[] bitmapBytes;
	private String ImgUrl;

	public FlearMarkUploadStatusDomain() {

	}

	public FlearMarkUploadStatusDomain(boolean deleteButton, boolean processBar,
			boolean uploadMakeSure, String Url) {
		this.deleteButton = deleteButton;
		this.processBar = processBar;
		this.uploadMakeSure = uploadMakeSure;
		ImgUrl = Url;
	}

	public void setDeleteButton(boolean deleteButton) {
		this.deleteButton = deleteButton;
	}

	public boolean getDeleteButton() {
		return deleteButton;
	}

	public void setprocessBar(boolean processBar) {
		this.processBar = processBar;
	}

	public boolean getprocessBar() {
		return processBar;
	}

	public void setuploadMakeSure(boolean uploadMakeSure) {
		this.uploadMakeSure = uploadMakeSure;
	}

	public boolean getuploadMakeSure() {
		return uploadMakeSure;
	}

	/**
	 * The array is stored as passed, not copied, so later changes made by the caller show here.
	 */
	public void setBitmapBytes(byte[] bitmapBytes) {
		this.bitmapBytes = bitmapBytes;
	}
	public byte[] getBitmapBytes() {
		return bitmapBytes;
	}

	public void setImgUrl(String url) {
		ImgUrl = url;
	}

	public String getImgUrl() {
		return ImgUrl;
	}
}
