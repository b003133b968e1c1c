/*
 * Stand-in for the TT and GDT ad SDKs, which are ad services and not rebuilt here: a rewarded
 * video is reported shown and closed at once, preloading always succeeds, and an advert is a plain
 * labelled view.
 */
package com.quamevo.libs.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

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

    /**
     * An advert of the named SDK: a grey box that says so.
     */
    fun advertView(context: Context, sdk: String): View = TextView(context).apply {
        text = "$sdk 广告"
        gravity = Gravity.CENTER
        minHeight = (96 * resources.displayMetrics.density).toInt()
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.DKGRAY)
    }
}
