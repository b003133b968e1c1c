package com.quamevo.libs.sdk

import android.app.AlertDialog
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.quamevo.libs.api.R

/**
 * The link over 声明 or 反馈: a tap opens a dialog titled with the tapped label.
 */
class ExtraLinkSpan(private val context: Context) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Expects to sit in a TextView with Spanned text; the label is exactly the text under this
        // span.
        val text = (widget as TextView).text as Spanned
        val label = text.subSequence(text.getSpanStart(this), text.getSpanEnd(this)).toString()
        // Any label other than 声明 gets the feedback message.
        AlertDialog.Builder(context)
            .setTitle(label)
            .setMessage(if (label == "声明") R.string.libs_sdk_extra_statement else R.string.libs_sdk_extra_feedback)
            .setPositiveButton(R.string.libs_sdk_ok, null)
            .show()
    }
}
