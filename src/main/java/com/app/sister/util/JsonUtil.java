/*
 * Converts between JSON text and Java objects with one shared Gson instance.
 */
package com.app.sister.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson wrapper; bad JSON throws an unchecked exception.
 */
public class JsonUtil {

	/**
	 * Gson is thread-safe, so one instance serves every call.
	 */
	private static final Gson gson = new Gson();

	public static <T> T json2Entity(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/** For generic types, e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}. */
	public static <T> T json2Entity(String json, TypeToken<T> type) {
		// getType keeps the generic arguments that a plain Class would lose to erasure.
		return gson.fromJson(json, type.getType());
	}

	public static String entity2Json(Object obj) {
		return gson.toJson(obj);
	}
}
