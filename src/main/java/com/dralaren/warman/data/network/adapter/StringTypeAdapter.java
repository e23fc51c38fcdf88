/*
 * Reads and writes String values through Gson's streaming reader and writer. A JSON null is read
 * as an empty string, while a null String is written as JSON null, so the two directions are not
 * symmetric.
 */
package com.dralaren.warman.data.network.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter<String> {

  @Override
  public void write(JsonWriter out, String value) throws IOException {
    writeString(out, value);
  }

  /** write with value to output*/
  public void writeString(JsonWriter out, String value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    out.value(value);
  }

  @Override
  public String read(JsonReader in) throws IOException {
    return readString(in);
  }

  /**@return ("") when the next value is JSON null*/
  public String readString(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return "";
    }
    // nextString also accepts numbers, so 42 comes back as "42". Booleans, arrays and objects make
    // it throw IllegalStateException.
    return in.nextString();
  }
}
