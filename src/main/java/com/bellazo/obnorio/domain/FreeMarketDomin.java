/*
 * Holds one free market post: id, date, content, a view text, category, poster name, an image list
 * and a BelongMe flag. Accessor names mix capitalised and lower-case prefixes (SetId, getDate,
 * Setcat), so callers must use each exact name.
 */
package com.bellazo.obnorio.domain;

import java.util.List;

public class FreeMarketDomin {
	private int Id;
	private String date;
	private String content;
	private String Looked;
	private String cat; // 分类
	private String userName;
	private List<FlearImgDomain> ImgList;
	/**
	 * Boxed Boolean, so it can be null, and callers that unbox it must check for that.
	 */
	private Boolean BelongMe;

	/**
	 * Sets every field except userName, which stays null until SetuserName is called. The image
	 * list is kept by reference.
	 */
	public FreeMarketDomin(int id, String date, String Looked, String cat,
			String content, List<FlearImgDomain>imgList,Boolean belongme) {
		this.Id = id;
		this.date = date;
		this.content = content;
		this.Looked = Looked;
		this.cat = cat;
		this.ImgList = imgList;
		this.BelongMe=belongme;
	}

	public void SetuserName(String Name) {
		userName = Name;
	}

	public String GetuserName() {
		return userName;
	}

	public void SetId(int id) {
		Id = id;
	}

	public int GetId() {
		return Id;
	}

	public void SetDate(String Date) {
		date = Date;
	}

	public String getDate() {
		return date;
	}

	public void Setcontent(String Content) {
		content = Content;
	}

	public String getcontent() {
		return content;
	}

	public void SetLooked(String Looked) {
		this.Looked = Looked;
	}

	public String getLooked() {
		return Looked;
	}

	public void Setcat(String cat) {
		this.cat = cat;
	}

	public String getcat() {
		return cat;
	}

	/**
	 * Replaces the list reference; the list itself is not copied.
	 */
	public void setImgList(List<FlearImgDomain> ImgList) {
		this.ImgList = ImgList;
	}

	public List<FlearImgDomain> getImgList() {
		return ImgList;
	}
	
	public void SetBelongMe(Boolean belongme) {
		BelongMe = belongme;
	}

	public Boolean getBelongMe() {
		return BelongMe;
	}
}
