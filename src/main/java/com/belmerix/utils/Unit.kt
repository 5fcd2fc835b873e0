/*
 * Represents the two glucose display units; each constant carries the label it prints and can be
 * looked up from.
 */
package com.belmerix.utils

enum class Unit(private val value: String) {
    MG("mg/dL"),
    MMOL("mmol/L");

    /**
     * Returns the label, so string templates print "mg/dL" or "mmol/L".
     */
    override fun toString(): String {
        return value
    }

    companion object {
        fun getUnit(value: String): Unit {
            for (unit in values()) {
                if (unit.value == value) {
                    return unit
                }
            }
            // Matching is exact, so "mmol/l" falls back to MG.
            return MG
        }
    }
}
