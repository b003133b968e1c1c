package com.quamevo.libs.api.entities.news

import android.view.View

/**
 * One entry of a news channel: a piece of news that opens its url, or an advert's view.
 */
sealed class NewsItem {

    /**
     * Sealed, so a `when` over these needs no else branch.
     */
    sealed class Normal(val title: String, val url: String) : NewsItem() {

        class Text(title: String, url: String) : Normal(title, url)

        /**
         * One image, shown beside the title, or under it when [large].
         */
        class ImageSingle(title: String, url: String, val image: String, val large: Boolean) : Normal(title, url)

        class ImageMultiple(title: String, url: String, val images: List<String>) : Normal(title, url)
    }

    /**
     * Carries a built View, which can have only one parent at a time.
     */
    sealed class Advert(val ad: View) : NewsItem() {

        class TtNativeExpress(ad: View) : Advert(ad)

        class GdtNative(ad: View) : Advert(ad)
    }
}
