/*
 * Stand-in for the TT and GDT ad SDKs, which are ad services and not rebuilt here: a rewarded
 * video is reported shown and closed at once, and preloading always succeeds.
 */
package com.quamevo.libs.ads

import android.app.Activity

object AdStandIn {

    fun preloadRewardVideo(position: String) = Unit

    /**
     * Reports the position's video shown, then closed; there is always one to show.
     */
    fun showRewardVideo(activity: Activity, position: String, shown: () -> Unit, closed: () -> Unit): Boolean {
        shown()
        closed()
        return true
    }
}
