/*
 * Display data for one dated header in a sectioned record list.
 */
package com.belmerix.utils

data class Section(
    var firstPosition: Int,
    var date: String,
    var recordCount: String,
    var average: String,
    var unitStr: String,
) {
    /**
     * Not set by the constructor, and it starts at 0.
     */
    var sectionedPosition: Int = 0
}
