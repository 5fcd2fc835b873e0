/*
 * Loads the country list from a bundled raw JSON resource, parses it with Gson into Country
 * objects and returns them in a CountryList that offers lookups by ISO code, dial code or name.
 * Every getCountries call re-reads and re-parses the resource through getJsonFromRaw, so results
 * are not cached. Outside special mode only countries whose open flag is set are kept.
 */
package com.belmerix.gp920beta.intlphoneinput

import com.belmerix.GP920Application
import com.belmerix.gp920beta.R
import com.belmerix.utils.SlackTools
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import kotlin.text.Charsets

object CountriesFetcher {
    private const val TAG = "CountriesFetcher"

    /**
     * Returns the whole resource text as one string, or whatever was appended before an
     * IOException.
     */
    private fun getJsonFromRaw(): String {

        val countriesJson = StringBuilder()
        try {
            val resources = GP920Application.getInstance().resources
            val inputStream: InputStream = resources.openRawResource(R.raw.countries)
            val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            // use closes the reader and its underlying stream even when readText throws.
            reader.use { countriesJson.append(it.readText()) }
        } catch (e: IOException) {
            // The error is logged and reported, then execution falls through to return the
            // builder's current contents.
            CrashlyticsPackage.logD(TAG, "Occur Error ==> ${e.message}")
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, e.message)
        }
        return countriesJson.toString()
    }

    fun getCountries(isSpecialMode: Boolean): CountryList {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds Country instances rather than generic maps.
        val listType: Type = object : TypeToken<ArrayList<Country>>() {}.type
        val countriesArray: ArrayList<Country> = Gson().fromJson(getJsonFromRaw(), listType)
        // Add only opened countries unless in special mode
        val countries = CountryList()
        if (isSpecialMode){
            //不使用open擋選項
            countries.addAll(countriesArray)
        }else{
            // Keeps the JSON order, so index lookups on CountryList follow file order.
            countries.addAll(countriesArray.filter { it.isOpen })
        }
        return countries
    }

    class CountryList : ArrayList<Country>() {
        /**
         * Linear scans like this return the first matching index, or -1 when nothing matches.
         * Comparison ignores case, so "us" finds an entry whose iso2 reads "US".
         */
        fun indexOfIso(iso: String): Int {
            for (i in 0 until size) {
                if (get(i).iso2.equals(iso, ignoreCase = true)) {
                    return i
                }
            }
            return -1
        }

        /**
         * Dial codes are compared as ints, so the first country sharing a code wins.
         */
        fun indexOfDialCode(dialCode: Int): Int {
            for (i in 0 until size) {
                if (get(i).dialCode == dialCode) {
                    return i
                }
            }
            return -1
        }

        fun indexOfName(name: String): Int {
            for (i in 0 until size) {
                if (get(i).name == name) {
                    return i
                }
            }
            return -1
        }
    }
}
