/*
 * Reads fields of Gson JsonObjects without failing on a null object, a missing key or a JSON null,
 * and falls back to "" or 0 in those cases. The private checks isEmpty and arrayIsEmpty decide
 * whether a value is present, and the public getters and isNot... wrappers build on them.
 * getString reads a value only when isNotEmpty holds, and getInt only when isNotJsonNull holds.
 * Whether a string counts as empty is left to InputHelper.isEmpty.
 */
package com.belmerix.utils

import com.google.gson.JsonNull
import com.google.gson.JsonObject

object JsonUtils {
    /**
     * Check value is empty or not
     *
     */
    private fun isEmpty(ob: JsonObject?, key: String): Boolean {
        ob?: return true
        if (!ob.has(key)) {
            return true
        }

        if (ob[key] is JsonNull) {
            return true
        }

        try {
            if (InputHelper.isEmpty(ob[key].asString)) {
                return true
            }

        } catch (exp: UnsupportedOperationException) {
        } catch (exp: IllegalStateException) {
        }
        return false
    }

    fun isNotEmpty(ob: JsonObject?, key: String): Boolean {
        return !isEmpty(ob, key)
    }

    /**
     * Check array value is empty or not
     *
     */
    private fun arrayIsEmpty(ob: JsonObject?, key: String): Boolean {
        ob?: return true
        if (!ob.has(key) || ob[key] is JsonNull) {
            return true
        }

        // Past a missing key or JSON null, the value must be an array; any other type throws here
        // and is not caught.
        if (ob.getAsJsonArray(key).isEmpty) {
            return true
        }

        // A one-element array reaches this check through asString on its single element, so that
        // element's string decides the result.
        try {
            if (InputHelper.isEmpty(ob[key].asString)) {
                return true
            }

        } catch (exp: UnsupportedOperationException) {
        } catch (exp: IllegalStateException) {
        }
        return false
    }

    fun arrayIsNotEmpty(ob: JsonObject, key: String): Boolean {
        return !arrayIsEmpty(ob, key)
    }

    fun isNotJsonNull(ob: JsonObject?, key: String): Boolean {
        ob ?: return false
        return if (ob.has(key)) {
            !ob[key].isJsonNull
        } else {
            false
        }
    }

    fun getString(ob: JsonObject?, key: String): String {
        return if (isNotEmpty(ob, key))
            ob?.get(key)?.asString ?: ""
        else
            ""
    }

    fun getInt(ob: JsonObject?, key: String): Int {
        return if (isNotJsonNull(ob, key))
            ob?.get(key)?.asInt ?: 0
        else
            0
    }
    fun checkJsonObjectIsNotNull(ob: JsonObject?) : Boolean{
        return !(ob == null || ob.isJsonNull || !ob.isJsonObject)
    }
}
