package com.kuaishou.jasonparse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;

public class JsonParseBase<T> {

	public T parseJson(String json) {
		Gson gson = createGson();
		T data = gson.fromJson(json, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
		return data;
	}

	/**
	 * Overridable hook that supplies the Gson instance; parseJson calls it again on every parse.
	 */
	protected Gson createGson() {
		Gson gson = new GsonBuilder().create();
		return gson;
	}

}
