/*
 * Reads JSON values into Integer, treating an empty string as 0, and writes Integer values back as
 * JSON number primitives. deserialize hands all the work to parseInteger.
 */
package com.dralaren.warman.data.network.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * The deserializer side is raw, so deserialize returns Object, and the type it serves is set by
 * how the adapter is registered with Gson.
 */
public class JsonIntegerAdapter implements JsonDeserializer, JsonSerializer<Integer> {

  @Override
  public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
      context) throws JsonParseException {
    return parseInteger(json, typeOfT, context);
  }

  public Integer parseInteger(JsonElement json, Type typeOfT,
      JsonDeserializationContext
          context)
      throws JsonParseException {
    try {
      // getAsString throws for elements it cannot render as a string, such as a JSON object. That
      // exception is ignored so that getAsInt below decides the outcome.
      if (json.getAsString().equals("")) {
        // an empty string is read as 0
        return 0;
      }
    } catch (Exception ignored) {
    }
    try {
      return json.getAsInt();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override
  public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext
      context) {
    return new JsonPrimitive(src);
  }
}
