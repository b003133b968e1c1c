package com.quamevo.browser

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.quamevo.libs.api.R

/**
 * Shows the page whose url the news list hands over; back goes back in the page's history first.
 */
class BrowserActivity : AppCompatActivity() {

    /**
     * Looked up on each access, so it is usable only after setContentView.
     */
    private val webView get() = findViewById<LollipopFixedWebView>(R.id.browser_web_wv)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.browser_activity)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link taps inside this view instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        // Without that extra the page stays blank.
        intent.getStringExtra("8758FD50C87D6C9C")?.let { webView.loadUrl(it) }
    }

    @Deprecated("Kept for the back key of older Android versions")
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
