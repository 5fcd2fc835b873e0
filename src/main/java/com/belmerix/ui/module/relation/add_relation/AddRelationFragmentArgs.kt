/*
 * Carries the three string arguments of the add-relation destination and converts them to and from
 * a Bundle under the keys relationName, relationType and relationUid. toBundle writes each key and
 * fromBundle reads them back, so a round trip yields an equal instance. The fragment obtains it
 * through the navArgs delegate.
 */
package com.belmerix.ui.module.relation.add_relation

import android.os.Bundle

import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class AddRelationFragmentArgs(
    val relationName: String,
    val relationType: String,
    val relationUid: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("relationName", this.relationName)
        result.putString("relationType", this.relationType)
        result.putString("relationUid", this.relationUid)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddRelationFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel its contents with
            // this app's classes.
            bundle.classLoader = AddRelationFragmentArgs::class.java.classLoader
            // Each argument is required and non-null: a missing key and a key mapped to null both
            // throw IllegalArgumentException, with different messages. The checks run in declared
            // order, so the first bad argument is the one reported.
            val __relationName : String?
            if (bundle.containsKey("relationName")) {
                __relationName = bundle.getString("relationName")
                if (__relationName == null) {
                    throw IllegalArgumentException("Argument \"relationName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"relationName\" is missing and does not have an android:defaultValue")
            }
            val __relationType : String?
            if (bundle.containsKey("relationType")) {
                __relationType = bundle.getString("relationType")
                if (__relationType == null) {
                    throw IllegalArgumentException("Argument \"relationType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"relationType\" is missing and does not have an android:defaultValue")
            }
            val __relationUid : String?
            if (bundle.containsKey("relationUid")) {
                __relationUid = bundle.getString("relationUid")
                if (__relationUid == null) {
                    throw IllegalArgumentException("Argument \"relationUid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"relationUid\" is missing and does not have an android:defaultValue")
            }
            return AddRelationFragmentArgs(__relationName, __relationType, __relationUid)
        }
    }
}
