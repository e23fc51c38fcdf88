/*
 * Gives Gson a new StringTypeAdapter when the requested raw type is exactly String, so that JSON
 * nulls read into String values become empty strings. For every other type it returns null so that
 * Gson's other factories answer.
 */
package com.dralaren.warman.data.network.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringTypeAdapterFactory<T> implements TypeAdapterFactory {
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<T> rawType = (Class<T>) type.getRawType();
    if (rawType == String.class) {
      return (TypeAdapter<T>) new StringTypeAdapter();
    } else {
      return null;
    }
  }
}
