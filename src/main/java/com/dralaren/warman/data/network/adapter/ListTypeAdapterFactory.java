/*
 * Gives Gson an adapter for every List type. Each element is read with the element type's own
 * adapter, and elements are written through a RuntimeTypeAdapter so they can be written by their
 * runtime class. create returns null for non-List types, which makes Gson ask its other factories.
 */
package com.dralaren.warman.data.network.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ListTypeAdapterFactory implements TypeAdapterFactory {

  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Type listType = type.getType();
    Class<? super T> rawType = type.getRawType();
    if (!List.class.isAssignableFrom(rawType)) {
      return null;
    }
    // For List<User> this is User. A raw List gives Object.
    Type elementType = $Gson$Types.getCollectionElementType(listType, rawType);

    TypeAdapter<?> elementTypeAdapter = gson.getAdapter(TypeToken.get(elementType));
    @SuppressWarnings({ "unchecked", "rawtypes" })
        TypeAdapter<T> listAdapter =
        (TypeAdapter<T>) new ListAdapter(gson, elementType, elementTypeAdapter);
    return listAdapter;
  }

  private static final class ListAdapter<E> extends TypeAdapter<List<E>> {

    private final TypeAdapter<E> elementAdapter;

    public ListAdapter(Gson gson, Type elementType, TypeAdapter<E> elementTypeAdapter) {
      // Reads pass straight through to the element adapter. Writes may switch to an adapter for
      // each element's runtime class.
      this.elementAdapter = new RuntimeTypeAdapter<>(gson, elementTypeAdapter, elementType);
    }

    public List<E> read(JsonReader in) throws IOException {
      // A JSON null gives a null list, not an empty one.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }


      List<E> list = new ArrayList<>();

      try {
        // beginArray throws IllegalStateException when the next token is not an array start. For
        // an input of "" the catch consumes that string and the still-empty list is returned.
        in.beginArray();
        while (in.hasNext()) {
          E instance = elementAdapter.read(in);
          list.add(instance);
        }
        in.endArray();
      } catch (IllegalStateException e) {
        //值不是数组时, 空字符串按空列表处理, 其他情况继续抛出异常
        String expectStr;
        // nextString accepts only strings and numbers. A value such as an object or a boolean
        // makes nextString itself throw, and that exception replaces e.
        if (!"".equals((expectStr = in.nextString()))) {
          throw e;
        }
      }
      return list;

    }

    public void write(JsonWriter out, List<E> list) throws IOException {
      if (list == null) {
        out.nullValue();
        return;
      }
      // Elements are written in list order, and each one goes through the runtime-aware adapter.
      out.beginArray();
      for (E element : list) {
        elementAdapter.write(out, element);
      }
      out.endArray();
    }
  }

}
