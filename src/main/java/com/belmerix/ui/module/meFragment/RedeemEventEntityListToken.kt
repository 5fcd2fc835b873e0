/*
 * Gson TypeToken subclass that keeps the List<RedeemEventEntity> element type at runtime for
 * deserializing lists.
 */
package com.belmerix.ui.module.meFragment

import com.belmerix.gp920beta.models.RedeemEventEntity
import com.google.gson.reflect.TypeToken

class RedeemEventEntityListToken : TypeToken<List<RedeemEventEntity>>()
