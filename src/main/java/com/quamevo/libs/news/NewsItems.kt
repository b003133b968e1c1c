/*
 * Turns news entries and adverts into rows of a FlexibleAdapter list. Each row class picks a
 * layout resource and fills the inflated view through the shared helpers of NewsRowItem. The
 * adapter inflates getLayoutRes, wraps the view in NewsViewHolder and calls bindViewHolder, which
 * hands the item view to bind. Rows compare by identity, and an advert row moves its single advert
 * view into whichever container it is bound to.
 */
package com.quamevo.libs.news

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.quamevo.libs.api.R
import com.quamevo.libs.api.entities.news.NewsItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

internal class NewsViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter)

/**
 * A row of the channel list shown in [layout] and filled by [bind].
 */
internal abstract class NewsRowItem(private val layout: Int) : AbstractFlexibleItem<NewsViewHolder>() {
    abstract fun bind(view: View)
    /**
     * Identity equality keeps the adapter from treating two rows with equal contents as one item;
     * hashCode matches it with the identity hash.
     */
    override fun equals(other: Any?) = this === other
    override fun hashCode() = System.identityHashCode(this)
    override fun getLayoutRes() = layout
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) = NewsViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>, holder: NewsViewHolder, position: Int, payloads: MutableList<Any>
    ) = bind(holder.itemView)

    protected fun View.showTitle(title: String) {
        findViewById<TextView>(R.id.libs_news_item_title_tv).text = title
    }

    /**
     * Only the first three images are shown, one per image view in order, so two images fill the
     * first two views; extra images are dropped and any view left over is not set here.
     */
    protected fun View.showImages(vararg images: String) {
        val loader = ImageLoader.getInstance()
        // The image loader is a process-wide singleton that must be initialised before
        // displayImage, so the first row bound sets it up with defaults on the application
        // context.
        if (!loader.isInited) {
            loader.init(ImageLoaderConfiguration.createDefault(context.applicationContext))
        }
        val views = intArrayOf(R.id.libs_news_item_image_iv, R.id.libs_news_item_image2_iv, R.id.libs_news_item_image3_iv)
        images.take(views.size).forEachIndexed { i, image -> loader.displayImage(image, findViewById<ImageView>(views[i])) }
    }

    /**
     * Moves [ad] into this row's container, out of the row that showed it before.
     */
    protected fun View.showAdvert(ad: View) {
        val container = findViewById<ViewGroup>(R.id.libs_news_item_ad_fl)
        // A view can have only one parent, so the advert is detached from its previous container
        // before it is added; when it already sits in this container nothing is redone.
        if (ad.parent !== container) {
            (ad.parent as? ViewGroup)?.removeView(ad)
            container.removeAllViews()
            container.addView(ad)
        }
    }
}

internal class TextItem(val news: NewsItem.Normal.Text) : NewsRowItem(R.layout.libs_news_fragment_channel_news_text) {
    override fun bind(view: View) = view.showTitle(news.title)
}

/**
 * The large flag picks the layout at construction, so the row's view type follows it.
 */
internal class ImageSingleItem(val news: NewsItem.Normal.ImageSingle) : NewsRowItem(
    if (news.large) R.layout.libs_news_fragment_channel_news_image_large
    else R.layout.libs_news_fragment_channel_news_image_single
) {
    override fun bind(view: View) {
        view.showTitle(news.title)
        view.showImages(news.image)
    }
}

internal class ImageMultipleItem(val news: NewsItem.Normal.ImageMultiple) :
    NewsRowItem(R.layout.libs_news_fragment_channel_news_image_multiple) {
    override fun bind(view: View) {
        view.showTitle(news.title)
        view.showImages(*news.images.toTypedArray())
    }
}

internal class TtNativeExpressItem(private val ad: View) :
    NewsRowItem(R.layout.libs_news_fragment_channel_advert_tt_native_express) {
    override fun bind(view: View) = view.showAdvert(ad)
}

internal class GdtNativeItem(private val ad: View) : NewsRowItem(R.layout.libs_news_fragment_channel_advert_gdt_native) {
    override fun bind(view: View) = view.showAdvert(ad)
}

/**
 * The row shown at the end of the list while the next page loads.
 */
internal class ProgressItem : NewsRowItem(R.layout.libs_news_fragment_channel_progress) {
    /**
     * The layout holds everything this row shows, so binding has nothing to fill.
     */
    override fun bind(view: View) = Unit
}
