/*
 * Hosts a borderless fullscreen window that passes the source string from its intent to
 * Libs.launchInspireVideo, and closes itself when that string is missing or the launch returns
 * false. Once the window gains focus, it hides the navigation bar. On newer API levels it also
 * adds layout, fullscreen and immersive-sticky flags.
 */
package com.quamevo.libs.sdk

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.quamevo.libs.Libs

class InspireVideoCarrierActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra key for the source string; callers must put the string under this key.
         */
        const val SOURCE = "A127956F1416920A"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val source = intent.getStringExtra(SOURCE)
        // Without a source there is nothing to launch, so the activity ends before Libs is
        // touched.
        if (source == null) {
            finish()
            return
        }

        val libs = Libs.obtain(this)
        val result = libs.launchInspireVideo(this, source, true)
        // On success the activity stays open under whatever the launch shows.
        if (!result) {
            finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) return

        //隐藏虚拟按键
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Each block ORs its flags onto the current value, so the hide-navigation flag set
            // above is kept; the API checks stop newer flags being set on older levels.
            window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

}
