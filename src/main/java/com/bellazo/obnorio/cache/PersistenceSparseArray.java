/*
 * Exposes a Persistence store through the SparseArray API. Each value is kept under its int key
 * written as a decimal string and decoded with Gson into the given Type. size, keyAt and valueAt
 * read the store on every call, not SparseArray's own storage.
 */
package com.bellazo.obnorio.cache;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.bellazo.obnorio.util.Persistence;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;

public class PersistenceSparseArray<E> extends SparseArray<E> {
	private Persistence persistence;
	private Type type; 
	/**
	 * 注意:要模拟SparseArray类型
	 * @param persistence
	 * @param type
	 */
	public PersistenceSparseArray(Persistence persistence,Type type) {
		this.persistence = persistence;
		this.type = type;
	}

	@Override
	public E valueAt(int index) {
		Map<String, String> map = (Map<String, String>) persistence.getAll();
		// 按键的顺序拿到第index个值.
		String json = map.get(keyAt(index) + "");
		Gson gson = new Gson();
		return gson.fromJson(json,type);
	}

	@Override
	public int keyAt(int index) {
		// Every stored key must parse as an int, or parseInt throws. Keys are sorted ascending, so
		// index 0 is the smallest key: for keys "7", "2" and "5", keyAt(1) returns 5.
		int[] keys = new int[size()];
		int i = 0;
		for (String key : persistence.getAll().keySet()) {
			keys[i++] = Integer.parseInt(key);
		}
		Arrays.sort(keys);
		return keys[index];
	}

	@Override
	public void put(int key, E value) {
		persistence.put(key + "", value);
	}

	@Override
	public void remove(int key) {
		persistence.remove(key + "");
	}

	@Override
	public E get(int key) {
		return persistence.get(key + "", type);
	}

	@Override
	public int size() {
		return persistence.getAll().size();
	}

	@Override
	public void clear() {
		persistence.clear();
	}

}
