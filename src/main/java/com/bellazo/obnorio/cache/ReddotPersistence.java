/*
 * Stores the highest seen item id for each section (free market, part-time job, well goods, vip,
 * coupon) and a flag for new comments, in a Persistence store named "reddot". Each getter returns
 * 0 or false when its key is missing and writes that default back, so the key exists after the
 * first read.
 */
package com.bellazo.obnorio.cache;

import android.content.Context;

import com.bellazo.obnorio.util.Persistence;

public class ReddotPersistence extends Persistence {

	private static ReddotPersistence instance;

	private ReddotPersistence(Context context) {
		super(context, "reddot");
	}

	/**
	 * Ids go under the key "freeMarket"; the other sections follow the same put/get pattern with
	 * their own keys.
	 */
	public void putFreeMarketValueMaxId(int id) {
		put("freeMarket", id);
	}

	public int getFreeMarketValueMaxId() {
		Integer result = get("freeMarket", Integer.class);
		if (result == null) {
			result = 0;
			putFreeMarketValueMaxId(0);
		}
		return result;
	}
	
	
	
	
	public void putParttimeJobValueMaxId(int id) {
		put("parttimeJob", id);
	}

	public int getParttimeJobValueMaxId() {
		Integer result = get("parttimeJob", Integer.class);
		if (result == null) {
			result = 0;
			putParttimeJobValueMaxId(0);
		}
		return result;
	}

	public void putWellGoodsValueMaxId(int id) {
		put("wellGoods", id);
	}

	public int getWellGoodsValueMaxId() {
		Integer result = get("wellGoods", Integer.class);
		if (result == null) {
			result = 0;
			putWellGoodsValueMaxId(0);
		}
		return result;
	}
	
	public void putVipValueMaxId(int id) {
		put("vip", id);
	}

	public int getVipValueMaxId() {
		Integer result = get("vip", Integer.class);
		if (result == null) {
			result = 0;
			putVipValueMaxId(0);
		}
		return result;
	}

	public void putCouponValueMaxId(int id) {
		put("coupon", id);
	}

	public int getCouponValueMaxId() {
		Integer result = get("coupon", Integer.class);
		if (result == null) {
			result = 0;
			putCouponValueMaxId(0);
		}
		return result;
	}

	public void putHaveNewAboutMeBubbleComment(boolean has) {
		put("newAboutMeBubbleComment", has);
	}

	public boolean getHaveNewAboutMeBubbleComment() {
		Boolean result = get("newAboutMeBubbleComment", Boolean.class);
		if (result == null) {
			result = false;
			putHaveNewAboutMeBubbleComment(false);
		}
		return result;
	}

	/**
	 * Returns a new ReddotPersistence whenever the static instance is null; only the shared store
	 * name ties these objects together.
	 */
	public static ReddotPersistence getInstance(Context context) {
		return instance == null ? new ReddotPersistence(context) : instance;
	}

}
