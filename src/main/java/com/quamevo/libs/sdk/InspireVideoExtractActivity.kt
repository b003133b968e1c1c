/*
 * Shows the withdrawal screen for the reward balance: a back button, a footer with two tappable
 * words, and fields filled from the ad configuration fetched for POS00047. The fetch is added to
 * cancelables from CancelableActivities. Its callback closes the screen unless the fetch succeeds
 * with an IpAdConf.Reward.Extract; otherwise it fills in the balance, code and help text.
 */
package com.quamevo.libs.sdk

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView

import com.quamevo.libs.CancelableActivities
import com.quamevo.libs.Libs
import com.quamevo.libs.api.R
import com.quamevo.libs.api.entities.ips.IpAdConf

class InspireVideoExtractActivity : CancelableActivities() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.libs_sdk_inspire_video_extract)
        findViewById<TextView>(R.id.libs_sdk_inspire_video_extract_back_tv)
            .setOnClickListener { onBackPressed() }

        val extra = SpannableString("声明    |    反馈")
        // Spans cover only the first two and last two characters, so the spaces and bar between
        // the two words don't respond to taps.
        extra.setSpan(ExtraLinkSpan(this), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        extra.setSpan(
            ExtraLinkSpan(this),
            extra.length - 2,
            extra.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.libs_sdk_inspire_video_extract_extra_tv).text = extra
        // LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the
        // selection colour after a tap.
        findViewById<TextView>(R.id.libs_sdk_inspire_video_extract_extra_tv).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.libs_sdk_inspire_video_extract_extra_tv).highlightColor =
            Color.TRANSPARENT

        val libs = Libs.obtain(this)
        cancelables.add(libs.fetchIpAdConf("POS00047") { success, conf, _ ->
            if (!success || conf !is IpAdConf.Reward.Extract) {
                finish()
            } else {
                findViewById<TextView>(R.id.libs_sdk_inspire_video_extract_amount_tv).text =
                    "余额：￥" + conf.amount
                findViewById<TextView>(R.id.libs_sdk_inspire_video_extract_code_tv).text = conf.desc
                // The help text marks line breaks with <br>, which is turned into newlines here; a
                // null help leaves the view empty.
                findViewById<TextView>(R.id.libs_sdk_inspire_video_extract_help_tv).text =
                    conf.help?.replace("<br>", "\n")
            }
        })
    }

}
