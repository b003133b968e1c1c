/*
 * Declares the contract for a set of services: ad configuration lookups by position, video,
 * template and splash ads, app download and install, news, weather and usage limits. Most
 * asynchronous calls return a coroutine Job, which callers can use to cancel them, and report
 * through success and optional fail lambdas. The older methods instead report through a single
 * (Boolean, value, Exception?) callback. Several methods are marked @MainThread and must be called
 * from the UI thread.
 */
package com.quamevo.libs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import com.quamevo.libs.api.entities.ips.IpAdConf
import com.quamevo.libs.api.entities.ips.IpApk
import com.quamevo.libs.api.entities.ips.IpUpgrade
import com.quamevo.libs.api.entities.news.NewsChannel
import com.quamevo.libs.api.entities.news.NewsItem
import com.quamevo.libs.api.entities.ytcm.YiTiCMWeather
import kotlinx.coroutines.Job
import org.json.JSONException

interface ILibs {

    /**
     * Keys the app-id map passed to initSdks and selects the provider in fetchTemplateView.
     */
    enum class SdkType { TT, GDT }
    /**
     * Passed to loadSplashAdvert's success callback, so a successful call can report SKIP, OVER or
     * CLICK, not only SHOWN.
     */
    enum class SdkSplashResult { SHOWN, SKIP, OVER, CLICK }

    /**
     * @param position 广告位
     * @param callback 此方法返回广告对象
     */
    @Deprecated("This function was deprecated because of more redundant parameters")
    fun fetchIpAdConf(position: String, callback: (Boolean, IpAdConf?, Exception?) -> Unit): Job

    /**
     * @param position 广告位
     */
    fun fetchIpAdConf(position: String, success: (IpAdConf) -> Unit, fail: ((Throwable) -> Unit)? = null): Job

    /**
     * @param position 广告位
     * @param apps 包名的数组
     * @param success 返回 ips 对象
     * @param fail 有异常返回
     */
    fun fetchIpApks(position: String, apps: Array<String>, success: (Array<IpApk>) -> Unit, fail: ((Throwable) -> Unit)? = null): Job

    /**
     * @param callback 此方法返回
     */
    fun fetchIpUpgrade(callback: (success: Boolean, conf: IpUpgrade?, error: Exception?) -> Unit): Job

    /**
     * Takes one app id per SdkType key.
     */
    @MainThread
    fun initSdks(appIds: Map<SdkType, String>, appName: String)

    /**
     * 预载入全屏视频
     * @param position 广告位
     * @param success 成功回调
     * @param fail 有异常触发
     */
    fun preloadInspireVideo(position: String, success: (() -> Unit)? = null, fail: ((Throwable) -> Unit)? = null): Job
    /**
     * 预载入全屏视频
     * @param position 广告位
     * @param success 成功回调
     * @param fail 有异常触发
     */
    fun preloadInspireVideo(position: String, conf: IpAdConf.Sdk, success: (() -> Unit)? = null, fail: ((Throwable) -> Unit)? = null): Job
    /**
     * @param position 广告位
     * @param needOpenCash 是否需要开启余额
     * @param close 退出方法回调
     */
    fun launchInspireVideo(activity: Activity, position: String, shouldExitSource: Boolean = false, needOpenCash: Boolean = true, close: ((ok: Boolean, showed: Boolean) -> Unit)? = null): Boolean

    /**
     * 显示全屏视频
     * @param position 广告位
     * @param show 显示回调
     * @param fail 有异常触发
     */
    fun launchFullscreenVideo(host: Activity, position: String, show: (() -> Unit)? = null, close: ((isCache: Boolean) -> Unit)? = null, fail: ((Throwable) -> Unit)? = null): Job

    /**
     * The success callback receives a nullable View, so callers must handle a null result even
     * when the call succeeds.
     */
    @MainThread
    fun loadTemplateAdvert(container: ViewGroup, position: String, success: ((View?) -> Unit)? = null, fail: ((Throwable) -> Unit)? = null, click: (() -> Unit)? = null, show: (() -> Unit)? = null): Job
    /**
     * Returns no Job, so callers cannot cancel this call through a handle, and the result comes
     * only through the callback triple.
     */
    @MainThread
    fun fetchTemplateView(activity: Activity, key: String, type: SdkType, click: () -> Unit, callback: (Boolean, View?, Exception?) -> Unit)
    /**
     * Failures go to the optional fail lambda, not to success.
     */
    @MainThread
    fun loadSplashAdvert(position: String, container: ViewGroup, success: (SdkSplashResult) -> Unit, fail: ((Throwable) -> Unit)? = null): Job

    fun dlApkFromAliStore(aliUri: String)

    /**
     * By default name is null and allowHuman is false.
     */
    fun install(source: String, name: String? = null, allowHuman: Boolean = false)

    @MainThread
    fun fetchNewsChannels(success: (Array<NewsChannel>) -> Unit, fail: ((Throwable) -> Unit)? = null): Job
    @MainThread
    fun fetchNewsItems(activity: Activity? = null, channel: NewsChannel? = null, success: (Array<NewsItem>) -> Unit, fail: ((Throwable) -> Unit)? = null): Job

    @Throws(JSONException::class)
    fun fetchYiTiCMWeather(): YiTiCMWeather?

    fun unloadAliStore()

    fun doSyncLimits()


    /**
     * Both identifiers are nullable, so implementations must accept null for either one.
     */
    fun isLimitsAllow(pid: String?, sid: String?): Boolean

    fun launchAliStore()

    fun spirit()

    /**
     * Each constant's value equals its own name, and each can be passed wherever a String position
     * is taken.
     */
    companion object {
        const val POS00045 = "POS00045"
        const val POS00046 = "POS00046"
        const val POS00047 = "POS00047"
    }


}
