/*
 * Response wrapper whose data field holds a JSON array as a list of T.
 */
package com.belmerix.gp920beta.networks.response

import com.google.gson.annotations.Expose

open class GlobalResponseArray<T>: GlobalElement() {
    @Expose
    var data: List<T>? = null
}
