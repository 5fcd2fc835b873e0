/*
 * Presenter lifecycle hooks with empty defaults; onResume receives a T view.
 */
package com.belmerix.ui.module.base

interface ILifeCyclePresenter<in T> {
    fun onResume(view: T) {}

    fun onPause() {}
}
