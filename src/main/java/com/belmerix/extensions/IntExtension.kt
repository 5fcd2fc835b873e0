package com.belmerix.extensions

/**
 * mg/dL to mmol/L rounded to one decimal, as Double.toMMOL; e.g. 100 gives 5.6.
 */
fun Int.toMMOL(): Double = this.toDouble().toMMOL()
