/*
 * Room type converter pair that stores a Gson JsonObject as its JSON text and parses it back, with
 * both directions sharing one static Gson instance.
 */
package com.belmerix.database.type_converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JsonObjectConverter {

    /**
     * Convert a String to JsonObject
     */
    @TypeConverter
    public static JsonObject stringToJsonObject(String str) {
        JsonObject jsonObject = null;

        // A null or empty column yields an empty JsonObject instead of null; for example, ""
        // becomes {}.
        if (str != null && !str.isEmpty()) {
            Type type = new TypeToken<JsonObject>() {
            }.getType();
            jsonObject = gson.fromJson(str, type);
        }else {
            jsonObject = new JsonObject();
        }

        return jsonObject;
    }

    static Gson gson = new Gson();

    /**
     * Convert a JsonObject to String
     */
    @TypeConverter
    public static String jsonObjectToString(JsonObject jsonObject) {
        // An empty object is written as {}, and Gson writes a null argument as the text null.
        return gson.toJson(jsonObject);
    }


}
