/*
 * Room type converter pair that stores a List<String> as a JSON array string through one shared
 * Gson instance, for example ["a","b"], and parses it back.
 */
package com.belmerix.database.type_converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class StringListConverter {

    /**
     * Convert a String to string list
     */
    @TypeConverter
    public static List<String> stringToStringList(String data) {
        // A null column yields an immutable empty list, so adding to that result throws
        // UnsupportedOperationException.
        if (data == null) {
            return Collections.emptyList();
        }

        Type listType = new TypeToken<List<String>>() {}.getType();

        return gson.fromJson(data, listType);
    }

    static Gson gson = new Gson();

    /**
     * Convert a string list to String
     */
    @TypeConverter
    public static String stringListToString(List<String> stringList) {
        return gson.toJson(stringList);
    }


}
