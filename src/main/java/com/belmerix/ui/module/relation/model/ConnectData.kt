/*
 * Serializable connection record whose displayName returns connectName unchanged when appLink is
 * true, and otherwise its URL-safe Base64 decoding.
 */
package com.belmerix.ui.module.relation.model

import android.util.Base64

import java.io.Serializable

data class ConnectData(var connectName: String = "", var connectType: String = "", var connectClientUid: String = "", var appLink: Boolean = false) : Serializable
{
	// 解碼connectName
    val displayName: String get() = if (appLink) connectName else String(Base64.decode(connectName, Base64.URL_SAFE))
}
