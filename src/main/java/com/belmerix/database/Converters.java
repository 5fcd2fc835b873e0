package com.belmerix.database;

import androidx.room.TypeConverter;

import com.belmerix.database.type_converter.JsonObjectConverter;
import com.belmerix.database.type_converter.StringListConverter;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The type converters GP920Database registers: JsonObject props and List&lt;String&gt; file ids are
 * stored as JSON text. The DAO implementations call JsonObjectConverter and StringListConverter
 * directly; this class offers the same conversions under the database's converter name.
 */
public class Converters {

    @TypeConverter
    public static JsonObject stringToJsonObject(String value) {
        return JsonObjectConverter.stringToJsonObject(value);
    }

    @TypeConverter
    public static String jsonObjectToString(JsonObject jsonObject) {
        return JsonObjectConverter.jsonObjectToString(jsonObject);
    }

    @TypeConverter
    public static List<String> stringToStringList(String value) {
        return StringListConverter.stringToStringList(value);
    }

    @TypeConverter
    public static String stringListToString(List<String> stringList) {
        return StringListConverter.stringListToString(stringList);
    }
}
