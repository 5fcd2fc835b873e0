/*
 * Declares one onBackPressed callback returning a Boolean for implementers.
 */
package com.belmerix.ui.module.base

interface FragmentBackHandler  {
    fun onBackPressed(): Boolean
}
