package com.belmerix.utils

import okhttp3.Callback
import okhttp3.Request

/**
 * Pairs an okhttp3 request with its callback.
 */
class RefreshRequest {

    // okhttp3 Request component
    var request: Request? = null
    var callback: Callback? = null

    /**
     * Either field may be null, and both can be replaced later.
     */
    constructor(request: Request?, callback: Callback?) {
        this.request = request
        this.callback = callback
    }
}
