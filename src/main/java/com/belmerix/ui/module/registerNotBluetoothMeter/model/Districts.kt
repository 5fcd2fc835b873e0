/*
 * One district within a region, holding its zip and name.
 */
package com.belmerix.ui.module.registerNotBluetoothMeter.model

data class Districts(var zip: String,
                     var name: String
){

}
