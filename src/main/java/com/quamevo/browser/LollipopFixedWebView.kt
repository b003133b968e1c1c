package com.quamevo.browser

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that is created with a configuration context on Android 5.0 and 5.1.
 * @param context Context.
 * @param attrs Attribute set.
 * @param defStyleAttr Style definition attribute.
 */
@Suppress("unused")
class LollipopFixedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(fixedContext(context), attrs, defStyleAttr)
{
    /**
     * Runs before the WebView superclass constructor, so it must stay a companion function and
     * cannot touch instance state.
     */
    private companion object
    {
        /**
         * Get a context made by Context.createConfigurationContext() on API 21 and 22.
         * @param context Base context.
         * @return Context.
         */
        @SuppressLint("NewApi")
        fun fixedContext(context: Context): Context
        {
            // Only API 21 and 22 get a separate context built from an empty Configuration; every
            // other level passes the caller's context through unchanged.
            return if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.createConfigurationContext(Configuration())
            } else context
        }
    }
}
