/*
 * Builds the ServiceResponse type for the given element class at run time, so callers pass a plain
 * Class instead of a TypeToken subclass.
 */
package org.obnorio.client.util;

import com.google.gson.reflect.TypeToken;

import org.obnorio.entity.ServiceResponse;

public class JsonPartserImpl<T> extends JsonParserGsonImpl<T> {

	public JsonPartserImpl(Class<T> elementClass) {
		super(TypeToken.getParameterized(ServiceResponse.class, elementClass).getType());
	}
}
