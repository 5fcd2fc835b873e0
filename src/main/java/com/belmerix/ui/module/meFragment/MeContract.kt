/*
 * Declares the Me screen contracts: the presenter loads connection and follower counts and formats
 * profile measurements, then passes the results to view callbacks.
 */
package com.belmerix.ui.module.meFragment

import com.belmerix.gp920beta.utilities.Profile

interface MeContract {

    interface View {
        fun onGetConnections(num: Int)
        fun onGetFollowers(followerNumber: Int)
        fun onConvertUnitOfMeasure(heightAndWeight: String, bmi: String)
    }

    interface Presenter {
        fun getConnections()
        fun getFollowers()
        fun convertUnitOfMeasure(
            profile: Profile,
            unitTage: String
        )
    }
}
