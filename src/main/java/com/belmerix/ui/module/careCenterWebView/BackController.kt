/*
 * Names who handles toolbar back and close presses: the app, or the loaded web page.
 */
package com.belmerix.ui.module.careCenterWebView

enum class BackController {
    APP, WEB
}
