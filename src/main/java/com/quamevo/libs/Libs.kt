package com.quamevo.libs

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quamevo.libs.ads.AdStandIn
import com.quamevo.libs.api.R
import androidx.annotation.MainThread
import com.quamevo.libs.api.entities.ips.IpAdConf
import com.quamevo.libs.api.entities.news.NewsChannel
import com.quamevo.libs.api.entities.news.NewsItem
import com.quamevo.libs.sdk.InspireVideoObtainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL

/**
 * The calls the screens make to the ad-config server and the rewarded-video SDKs. The server's
 * base URL is the string `libs_api_base_url`; its JSON is fetched off the main thread, and the
 * callbacks run on the main thread.
 */
class Libs private constructor(private val context: Context) {

    companion object {
        /**
         * SupervisorJob keeps one failed call from cancelling the others, and Main runs every
         * callback on the UI thread. The scope itself is never cancelled, so callers cancel the
         * returned Job.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        /**
         * Keeps the context for later calls and does not use it here, so a screen may call this
         * before it has a base context.
         */
        @JvmStatic
        fun obtain(context: Context) = Libs(context)
    }

    /**
     * Runs [work] off the main thread, then hands its result to [success], or what it threw to
     * [fail], on the main thread.
     */
    private fun <T> load(work: () -> T, success: (T) -> Unit, fail: (Exception) -> Unit): Job =
        scope.launch {
            val result = try {
                withContext(Dispatchers.IO) { work() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Runs on Main, after the IO context has been left.
                fail(e)
                return@launch
            }
            success(result)
        }

    /**
     * The news pages fetched so far, by channel id.
     */
    private val newsPages = mutableMapOf<String, Int>()

    /**
     * The JSON at [path] under the base URL, or null when the server has none there; another HTTP
     * error or malformed JSON throws.
     */
    private fun fetchJson(path: String): JSONObject? {
        // The path is appended as is, so the base URL must end with a slash, e.g. base/ +
        // "ips/a.json".
        val connection = URL(context.getString(R.string.libs_api_base_url) + path).openConnection() as HttpURLConnection
        try {
            // Only 404 means "none"; the caller decides whether that is an error.
            if (connection.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                return null
            }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $path")
            }
            return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            // Disconnects on every path, including the 404 return and a throw.
            connection.disconnect()
        }
    }

    /**
     * Read as text into BigDecimal so a value like 0.10 stays exact.
     */
    private fun JSONObject.money(name: String) = BigDecimal(getString(name))

    /**
     * An unknown type throws, which load hands to fail.
     */
    private fun parseIpAdConf(json: JSONObject): IpAdConf = when (val type = json.getString("type")) {
        "reward.obtain" -> IpAdConf.Reward.Obtain(json.money("amount"), json.money("price"), json.money("threshold"))
        "reward.extract" -> IpAdConf.Reward.Extract(
            json.money("amount"), json.optString("desc", null), json.optString("help", null)
        )
        else -> throw JSONException("Unknown ad config type $type")
    }

    /**
     * @param position 广告位
     * @param callback 此方法返回广告对象
     */
    fun fetchIpAdConf(position: String, callback: (Boolean, IpAdConf?, Exception?) -> Unit): Job =
        load({ parseIpAdConf(fetchJson("ips/$position.json") ?: throw IOException("No config for $position")) },
            { callback(true, it, null) },
            { callback(false, null, it) })

    /**
     * Advert rows are built with the caller's activity when one is given, else the context kept by
     * obtain.
     */
    private fun parseNewsItem(json: JSONObject, context: Context): NewsItem = when (val type = json.getString("type")) {
        "text" -> NewsItem.Normal.Text(json.getString("title"), json.getString("url"))
        "image_single", "image_large" -> NewsItem.Normal.ImageSingle(
            json.getString("title"), json.getString("url"), json.getString("image"), type == "image_large"
        )
        "image_multiple" -> json.getJSONArray("images").let { images ->
            NewsItem.Normal.ImageMultiple(
                json.getString("title"), json.getString("url"), List(images.length()) { images.getString(it) }
            )
        }
        "tt_native_express" -> NewsItem.Advert.TtNativeExpress(AdStandIn.advertView(context, "TT"))
        "gdt_native" -> NewsItem.Advert.GdtNative(AdStandIn.advertView(context, "GDT"))
        else -> throw JSONException("Unknown news item type $type")
    }

    /**
     * Fetches the channel's next page, one page further on each call; once the next page is
     * missing the pages go round and page 1 is fetched again. A channel with no page at all gives
     * [success] no items.
     */
    @MainThread
    fun fetchNewsItems(
        activity: Activity? = null, channel: NewsChannel? = null, success: (Array<NewsItem>) -> Unit,
        fail: ((Throwable) -> Unit)? = null
    ): Job {
        // A null channel still starts the call; the work throws and fail gets an
        // IllegalArgumentException.
        val id = channel?.id
        // Pages start at 1: after page 3 was stored, this call asks for 4. Computed before
        // launching, so two calls made before either succeeds ask for the same page.
        val next = (newsPages[id] ?: 0) + 1
        return load({
            val path = "news/${id ?: throw IllegalArgumentException("No news channel")}/"
            var page = next
            var json = fetchJson("$path$page.json")
            // page > 1 keeps a missing page 1 from being fetched twice; if page 1 is missing too
            // the result is null.
            if (json == null && page > 1) {
                page = 1
                json = fetchJson("${path}1.json")
            }
            json?.getJSONArray("items")?.let {
                page to Array(it.length()) { i -> parseNewsItem(it.getJSONObject(i), activity ?: context) }
            }
        }, { fetched ->
            if (fetched != null) {
                // id is not null here, because a null id throws in the work before any result.
                newsPages[id!!] = fetched.first
            }
            // A channel with no page gives an empty array, not fail.
            success(fetched?.second ?: emptyArray())
        }, { fail?.invoke(it) })
    }

    /**
     * 预载入全屏视频
     * @param position 广告位
     * @param success 成功回调
     * @param fail 有异常触发
     */
    fun preloadInspireVideo(position: String, success: (() -> Unit)? = null, fail: ((Throwable) -> Unit)? = null): Job =
        load({ AdStandIn.preloadRewardVideo(position) }, { success?.invoke() }, { fail?.invoke(it) })

    /**
     * Shows the position's rewarded video; false when there is none. When it closes, the balance
     * screen opens if [needOpenCash], and [activity] finishes if [shouldExitSource].
     * @param position 广告位
     * @param needOpenCash 是否需要开启余额
     * @param close 退出方法回调
     */
    fun launchInspireVideo(
        activity: Activity, position: String, shouldExitSource: Boolean = false, needOpenCash: Boolean = true,
        close: ((ok: Boolean, showed: Boolean) -> Unit)? = null
    ): Boolean {
        // Set by the show callback and read when the close callback runs.
        var showed = false
        return AdStandIn.showRewardVideo(activity, position, { showed = true }) {
            if (needOpenCash) {
                activity.startActivity(Intent(activity, InspireVideoObtainActivity::class.java))
            }
            if (shouldExitSource) {
                activity.finish()
            }
            // ok is always true here.
            close?.invoke(true, showed)
        }
    }
}
