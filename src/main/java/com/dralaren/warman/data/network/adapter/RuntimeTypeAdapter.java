/*
 * Wraps an adapter so that reads use it unchanged while writes can switch to the adapter of the
 * value's runtime class. Gson's reflective adapter writes only the fields of the type it was built
 * for, so a subclass instance written through a base-class adapter would lose its own fields.
 */
package com.dralaren.warman.data.network.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {

  private final Gson gson;
  private final TypeAdapter<T> delegate;
  private final Type declaredType;

  RuntimeTypeAdapter(Gson gson,
      TypeAdapter<T> delegate, Type declaredType) {
    this.gson = gson;
    this.delegate = delegate;
    this.declaredType = declaredType;
  }

  public T read(JsonReader in) throws IOException {
    return delegate.read(in);
  }

  public void write(JsonWriter out, T value) throws IOException {
    TypeAdapter<T> chosen = delegate;
    // Only when the resolved type differs from the declared one is a second adapter looked up from
    // gson.
    Type runtimeType = resolveType(declaredType, value);
    if (runtimeType != declaredType) {
      TypeAdapter<T> runtimeTypeAdapter
          = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(runtimeType));
      // keep the declared adapter when only the runtime adapter is a reflective one
      if (!(runtimeTypeAdapter
          instanceof ReflectiveTypeAdapterFactory.Adapter)
          || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
        chosen = runtimeTypeAdapter;
      }
    }
    chosen.write(out, value);
  }

  private Type resolveType(Type type, Object value) {
    // For a declared Animal and a Dog value this gives Dog. A parameterized type such as
    // List<String> is kept, and so is any type when value is null.
    if (value != null
        && (type == Object.class || type instanceof TypeVariable || type
        instanceof Class)) {
      return value.getClass();
    } else {
      return type;
    }
  }
}
