/*
 * Parses a JSON string into the type argument T that a subclass binds, using the Gson that
 * createGson returns, which subclasses may override.
 */
package com.kuaishou.jasonparse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;

public class JsonParseBase<T> {

	public T parseJson(String json) {
		// T is read from the direct superclass of the runtime class, so the object must be a
		// subclass that names a concrete type argument; a plain JsonParseBase has Object as its
		// superclass, and the cast then throws ClassCastException.
		return createGson().fromJson(json, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
	}

	protected Gson createGson() {
		return new GsonBuilder().create();
	}

}
