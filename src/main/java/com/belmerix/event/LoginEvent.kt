/*
 * Mutable holder that pairs an action string with an Intent, both empty by default.
 */
package com.belmerix.event

import android.content.Intent

class LoginEvent {
    var action: String = ""
    var intent: Intent = Intent()
}
