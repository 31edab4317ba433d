package com.bellazo.obnorio.util;

import java.lang.reflect.Type;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * A SharedPreferences file holding each value as Gson text. The Context is
 * only used on first access, so instances may be made before an Activity is
 * attached.
 */
public class Persistence {
	private Context context;
	private String name;
	private SharedPreferences preferences;
	private Gson gson = new Gson();

	public Persistence(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	private SharedPreferences getPreferences() {
		if (preferences == null) {
			preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public <T> T get(String key, Class<T> c) {
		return get(key, (Type) c);
	}

	public <T> T get(String key, Type type) {
		String json = getPreferences().getString(key, null);
		if (json == null) {
			return null;
		}
		return gson.fromJson(json, type);
	}

	public void put(String key, Object value) {
		getPreferences().edit().putString(key, gson.toJson(value)).commit();
	}

	public void remove(String key) {
		getPreferences().edit().remove(key).commit();
	}

	public Map<String, ?> getAll() {
		return getPreferences().getAll();
	}

	public void clear() {
		getPreferences().edit().clear().commit();
	}
}
