/*
 * Response wrapper whose data field holds an untyped JSON payload.
 */
package com.belmerix.gp920beta.networks.response

import com.google.gson.annotations.Expose

open class GlobalResponseAny: GlobalElement() {
    @Expose
    var data: Any? = null
}
