/*
 * Shows one news channel as a swipe-to-refresh list, turning each fetched NewsItem into a matching
 * adapter item and opening tapped links in BrowserActivity. onAttach gets Libs and reads the
 * channel from the arguments. onViewCreated connects the refresh gesture, scrolling, dividers and
 * endless loading to the RecyclerView, and the first load then starts from onViewCreated or
 * setUserVisibleHint. Every fetch goes through fetchData, which adds its job to mJobs. Its success
 * or failure callback then changes the adapter and spinner according to the isRefresh and
 * isLoadMore flags.
 */
package com.quamevo.libs.news

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quamevo.browser.BrowserActivity
import com.quamevo.libs.CancelableFragments
import com.quamevo.libs.Libs
import com.quamevo.libs.api.R
import com.quamevo.libs.api.entities.news.NewsChannel
import com.quamevo.libs.api.entities.news.NewsItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * The scroll listener is optional and is only attached to the list in onViewCreated.
 */
internal class UniquedChannelFragment(private val mScrollListener: RecyclerView.OnScrollListener?) : CancelableFragments(),
    FlexibleAdapter.OnItemClickListener {
    /**
     * Set in onAttach; any fetchData call before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLibs: Libs
    /**
     * Stays null when the arguments lack the channel key, and is then passed to fetchNewsItems as
     * it is.
     */
    private var mChannel: NewsChannel? = null
    /**
     * Starts empty and takes this fragment as its listener, so taps on rows reach onItemClick.
     */
    private val mAdapter = FlexibleAdapter<IFlexible<*>>(null, this)

    /**
     * A fragment built through this constructor has no scroll listener, so none is added to its
     * list.
     */
    internal constructor() : this(null)

    /**
     * Shows the refresh spinner, then runs a first load that is neither a refresh nor a load-more,
     * so the results go through updateDataSet.
     */
    private fun loadChannel() {
        setSwipeRefresh(true)
        fetchData(false, false)
    }

    /**
     * Does nothing when there is no view or no refresh layout; otherwise it sets isRefreshing only
     * when it differs from the wanted state. For example, setSwipeRefresh(false) stops a running
     * spinner, while on an idle one it changes nothing.
     */
    private fun setSwipeRefresh(isRefresh: Boolean) {
        if (view?.findViewById<SwipeRefreshLayout?>(R.id.libs_news_f_c_uniqued_swipe_srl) == null) {
            return
        }
        if (!isRefresh && view?.findViewById<SwipeRefreshLayout>(R.id.libs_news_f_c_uniqued_swipe_srl)!!.isRefreshing) {
            view?.findViewById<SwipeRefreshLayout>(R.id.libs_news_f_c_uniqued_swipe_srl)!!.isRefreshing = false
        }
        if (isRefresh && !view?.findViewById<SwipeRefreshLayout>(R.id.libs_news_f_c_uniqued_swipe_srl)!!.isRefreshing) {
            view?.findViewById<SwipeRefreshLayout>(R.id.libs_news_f_c_uniqued_swipe_srl)!!.isRefreshing = true
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun fetchData(isRefresh: Boolean, isLoadMore: Boolean) {
        // Without an activity no fetch can start, so any spinner shown by loadChannel or a pull is
        // turned off here.
        if (activity == null) {
            setSwipeRefresh(false)
            return
        }
        // The job is kept in mJobs together with the fragment's other jobs.
        mJobs.add(
            mLibs.fetchNewsItems(
                activity!!,
                mChannel,
                { newsItems ->
                    val fNewsItems: MutableList<IFlexible<*>> = mutableListOf()
                    // The when is an expression and must cover every NewsItem kind, so a new kind
                    // needs a branch here. Advert items are wrapped from their ad field, and
                    // normal items are wrapped whole.
                    for (item: NewsItem in newsItems) {
                        fNewsItems.add(
                            when (item) {
                                is NewsItem.Normal.Text -> TextItem(
                                    item
                                )
                                is NewsItem.Normal.ImageSingle -> ImageSingleItem(
                                    item
                                )
                                is NewsItem.Normal.ImageMultiple -> ImageMultipleItem(
                                    item
                                )
                                is NewsItem.Advert.TtNativeExpress -> TtNativeExpressItem(
                                    item.ad
                                )
                                is NewsItem.Advert.GdtNative -> GdtNativeItem(
                                    item.ad
                                )
                            }
                        )
                    }
                    // Refresh passes the new list to updateDataSet with animations, load-more
                    // passes it to onLoadMoreComplete, and the first load passes it to
                    // updateDataSet. Only load-more leaves the spinner alone, since it never
                    // turned it on.
                    if (isRefresh) {
                        mAdapter.updateDataSet(fNewsItems, true)
                        setSwipeRefresh(false)
                    } else if (isLoadMore) {
                        mAdapter.onLoadMoreComplete(fNewsItems)
                    } else {
                        mAdapter.updateDataSet(fNewsItems)
                        setSwipeRefresh(false)
                    }
                },
                { _ ->
                    // A failed load-more still completes, so the footer goes and later scrolling
                    // loads again.
                    if (isLoadMore) {
                        mAdapter.onLoadMoreComplete(null)
                    }
                    setSwipeRefresh(false)
                })
        )
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onItemClick(view: View, position: Int): Boolean {
        // Without a context no activity can be started, so the click is reported as not handled.
        if (context == null) {
            return false
        }
        val item: IFlexible<*>? = mAdapter.getItem(position)
        if (item == null) {
            return false
        }
        // Only the three normal item kinds give a URL. Advert and progress rows leave url null, so
        // a tap on them returns false.
        var url: String? = null
        when (item) {
            is TextItem -> url = item.news.url
            is ImageSingleItem -> url = item.news.url
            is ImageMultipleItem -> url = item.news.url
        }
        if (url != null) {
            // The browser is started with the URL as a string extra, and true is returned only on
            // this path.
            context!!.startActivity(
                Intent(
                    context,
                    BrowserActivity::class.java
                ).putExtra(
                    "8758FD50C87D6C9C", url
                )
            )
            return true
        }
        return false
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Libs is obtained before any view exists, so mLibs is ready when onViewCreated starts the
        // first load.
        mLibs = Libs.obtain(
            context
        )
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // The channel is read only when the key is present; a present key holding null throws
            // at the !!.
            if (bundle.containsKey("7DDA15D8BBE5990E")) {
                mChannel = bundle.getParcelable<NewsChannel>(
                    "7DDA15D8BBE5990E"
                )!!
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.libs_news_fragment_channel_uniqued,
            container,
            false
        )
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a context no listener is wired and no first load runs.
        if (context == null) {
            return
        }
        // 正在刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.libs_news_f_c_uniqued_swipe_srl)!!
            .setOnRefreshListener {
                // A pull runs a refresh fetch, whose success replaces the list with animations.
                fetchData(
                    isRefresh = true,
                    isLoadMore = false
                )
            }
        requireView().findViewById<RecyclerView>(R.id.libs_news_f_c_uniqued_list_rv)!!.setHasFixedSize(
            true
        )
        if (null != mScrollListener) {
            requireView().findViewById<RecyclerView>(R.id.libs_news_f_c_uniqued_list_rv)!!
                .addOnScrollListener(
                    mScrollListener
                )
        }
        // Dividers are drawn only around views inflated from these listed layouts.
        requireView().findViewById<RecyclerView>(R.id.libs_news_f_c_uniqued_list_rv)!!.addItemDecoration(
            FlexibleItemDecoration(
                requireContext()
            ).withDefaultDivider(
                R.layout.libs_news_fragment_channel_news_text,
                R.layout.libs_news_fragment_channel_news_image_single,
                R.layout.libs_news_fragment_channel_news_image_large,
                R.layout.libs_news_fragment_channel_news_image_multiple,
                R.layout.libs_news_fragment_channel_advert_tt_native_express
            )
        )
        // As the list nears its end, the adapter shows ProgressItem and calls onLoadMore. That
        // fetch passes isLoadMore, so its results go to onLoadMoreComplete. noMoreLoad is left
        // empty.
        mAdapter.setEndlessScrollListener(object : FlexibleAdapter.EndlessScrollListener {
            override fun noMoreLoad(itemCount: Int) {
            }

            override fun onLoadMore(lastPosition: Int, currentPage: Int) {
                fetchData(
                    isRefresh = false,
                    isLoadMore = true
                )
            }
        }, ProgressItem())
        requireView().findViewById<RecyclerView>(R.id.libs_news_f_c_uniqued_list_rv)!!
            .setAdapter(mAdapter)
        // The first load happens here or in setUserVisibleHint, whichever sees both a view and
        // visibility; if both see them, both call loadChannel.
        if (userVisibleHint) {
            // Load the channel right away when the page is already visible
            loadChannel()
        }
    }

    /**
     * Calls made before the view exists are ignored, and onViewCreated covers that case. Each
     * later call that makes the page visible runs loadChannel again, which replaces the list
     * through updateDataSet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (view != null && isVisibleToUser) {
            loadChannel()
        }
    }
}
