/*
 * Shows the reward-earned screen. It preloads a video for POS00046 and fetches the POS00045
 * configuration to show the balance and reward price. The user can then open the withdrawal screen
 * or watch another video. The config callback stores on the balance button's tag whether the
 * amount has reached the threshold, and the button's click handler reads that tag. Both requests
 * are kept in cancelables, and a failed fetch or a config of another type closes the screen.
 */
package com.quamevo.libs.sdk

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView

import com.quamevo.libs.CancelableActivities
import com.quamevo.libs.Libs
import com.quamevo.libs.api.R
import com.quamevo.libs.api.entities.ips.IpAdConf

class InspireVideoObtainActivity : CancelableActivities() {
    /**
     * Shared by the preload, the replay button and the config fetch below.
     */
    private val libs = Libs.obtain(this)

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloads the same position the replay button launches; no callback is passed.
        cancelables.add(libs.preloadInspireVideo("POS00046", null))
        setContentView(R.layout.libs_sdk_inspire_video_obtain)
        findViewById<TextView>(R.id.libs_sdk_inspire_video_obtain_back_tv)
            .setOnClickListener { onBackPressed() }

        val extra = SpannableString("声明    |    反馈")
        extra.setSpan(ExtraLinkSpan(this), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        extra.setSpan(
            ExtraLinkSpan(this),
            extra.length - 2,
            extra.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.libs_sdk_inspire_video_obtain_extra_tv).text = extra
        findViewById<TextView>(R.id.libs_sdk_inspire_video_obtain_extra_tv).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.libs_sdk_inspire_video_obtain_extra_tv).highlightColor =
            Color.TRANSPARENT

        findViewById<Button>(R.id.libs_sdk_inspire_video_obtain_advance_btn).setOnClickListener {
            // The tag is only set once the ad config has been loaded
            val extractable = findViewById<Button>(R.id.libs_sdk_inspire_video_obtain_advance_btn)
                .tag as Boolean? ?: false
            if (extractable) {
                startActivity(Intent(this, InspireVideoExtractActivity::class.java))
            } else {
                // Shown both when the balance is below the threshold and when the config has not
                // arrived yet, since the tag is then still null.
                AlertDialog.Builder(this)
                    .setMessage("满十元才可提现哦！")
                    .setNegativeButton("确定", null)
                    .show()
            }
        }

        findViewById<Button>(R.id.libs_sdk_inspire_video_reward_again_btn).setOnClickListener {
            // The launch result is ignored and this screen closes either way; false is passed
            // here, while the carrier activity passes true.
            libs.launchInspireVideo(this, "POS00046", false)
            finish()
        }

        cancelables.add(libs.fetchIpAdConf("POS00045") { success, conf, _ ->
            if (!success || conf !is IpAdConf.Reward.Obtain) {
                finish()
            } else {
                findViewById<Button>(R.id.libs_sdk_inspire_video_obtain_advance_btn).text =
                    "余额：￥" + conf.amount
                findViewById<TextView>(R.id.libs_sdk_inspire_video_reward_tv).text =
                    "￥ " + conf.price

                val button =
                    findViewById<Button>(R.id.libs_sdk_inspire_video_obtain_advance_btn)
                val extractable: Boolean
                // Example: amount 12 with threshold 10 enables the button, and so does an amount
                // equal to the threshold; amount 9 leaves it disabled and the tag false.
                if (conf.amount >= conf.threshold) {
                    button.setBackgroundResource(R.drawable.libs_sdk_bg_inspire_video_obtain_amount_enable)
                    extractable = true
                } else {
                    button.setBackgroundResource(R.drawable.libs_sdk_bg_inspire_video_obtain_amount_disable)
                    extractable = false
                }
                // The click handler reads this tag, so a tap only opens the withdrawal screen once
                // the config has set it to true.
                button.tag = extractable
            }
        })
    }

}
