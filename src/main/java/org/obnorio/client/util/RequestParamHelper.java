/*
 * Flattens an object's simple fields into form parameters named prefix.field, reading them by
 * reflection.
 */
package org.obnorio.client.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.loopj.android.http.RequestParams;

public class RequestParamHelper {

	private RequestParamHelper() {
	}

	/** Adds prefix.field for every non-null simple field of the bean, inherited ones included. */
	public static void addObjectParams(RequestParams params, String prefix, Object bean) {
		// Climbs from the runtime class up to, but not including, Object, so inherited fields are
		// added as well.
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Static fields and fields of other types, such as lists or nested objects, are
				// skipped.
				if (Modifier.isStatic(field.getModifiers()) || !isSimple(field.getType())) {
					continue;
				}
				// Needed so that private fields can be read.
				field.setAccessible(true);
				try {
					Object value = field.get(bean);
					if (value != null) {
						// For example, prefix "user" and an Integer field age holding 20 give
						// "user.age" = "20"; primitive fields always have a value, so even a 0 is
						// sent.
						params.add(prefix + "." + field.getName(), String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private static boolean isSimple(Class<?> type) {
		// Simple types are primitives, String, any Number subclass, Boolean and Character; enums
		// and dates are not included.
		return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
				|| type == Boolean.class || type == Character.class;
	}
}
