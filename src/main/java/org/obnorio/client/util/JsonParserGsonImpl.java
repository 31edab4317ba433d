/*
 * Gson parser that holds a full Type, which must describe ServiceResponse<T> itself rather than T;
 * each parse creates a new Gson.
 */
package org.obnorio.client.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;

import org.obnorio.entity.ServiceResponse;

public class JsonParserGsonImpl<T> implements IJsonParser<T> {

	private Type type;

	public JsonParserGsonImpl(Type type) {
		this.type = type;
	}

	@Override
	public ServiceResponse<T> parse(String json) throws Exception {
		return new Gson().fromJson(json, type);
	}
}
