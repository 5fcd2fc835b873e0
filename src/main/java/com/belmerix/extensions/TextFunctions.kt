package com.belmerix.extensions

/**
 * Plain-function form of String.appendWebCommonValue(): appendWebCommonValue(url).
 */
fun appendWebCommonValue(url: String): String = url.appendWebCommonValue()
