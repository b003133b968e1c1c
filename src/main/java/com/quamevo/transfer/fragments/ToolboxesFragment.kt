/*
 * Builds a three-column grid of tool tiles from two static tables, placed under a titled header
 * section and a storage-usage section and followed by a footer. onViewCreated assembles the list:
 * each ToolItem is built with its section item, free and total bytes of external storage come from
 * StatFs, and the FlexibleAdapter is created with this fragment as its click listener. A tap looks
 * up the ToolItem at that position and runs its entry's action with the current Context. mAdapter
 * is lateinit, so clicks and span lookups work only after onViewCreated has assigned it.
 */
package com.quamevo.transfer.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.base.ContactsLauncher
import app.core.common.base.R
import app.core.common.stats.EventReporter
import com.daldevel.clean.NotificationMonitor
import com.daldevel.onekey.presenter.ui.clean.ScanActivity
import com.daldevel.onekey.presenter.ui.fileclear.BigFileActivity
import com.daldevel.onekey.presenter.ui.fileclear.ManagerMusicActivty
import com.daldevel.onekey.presenter.ui.fileclear.ManagerPhotoActivity
import com.daldevel.onekey.presenter.ui.fileclear.ManagerVideoActivity
import com.daldevel.onekey.presenter.ui.wechat.WechatTranslateActivity
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.items.IFlexible

class ToolboxesFragment : Fragment(), FlexibleAdapter.OnItemClickListener {

    private lateinit var mAdapter: FlexibleAdapter<IFlexible<*>>

    /**
     * Returns the action's Boolean result. It returns false when the fragment has no Context, when
     * the item is not a ToolItem, or when its entry or action is null.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        return context?.let {
            (mAdapter.getItem(position) as? ToolItem)?.entry?.action?.invoke(it)
        } ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_toolboxes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = view.findViewById<RecyclerView>(R.id.content)
        val items = mutableListOf<IFlexible<*>>()
        HeaderItem(getString(R.string.fm_toolboxes_common_tool_title)).let { header ->
            items.addAll(Array(COMMON_TOOLS.size) { ToolItem(header, COMMON_TOOLS[it]) })
        }
        // Storage figures are read once, when the view is created, so they do not refresh while
        // the view lives.
        val dir = Environment.getExternalStorageDirectory()
        val stat = StatFs(dir.path)
        // A Long block count times an Int block size gives a Long, so large volumes do not
        // overflow. For example, 1,000,000 blocks × 4096 bytes gives 4,096,000,000 bytes.
        val available = stat.availableBlocksLong * stat.blockSize
        val total = stat.blockCountLong * stat.blockSize
        StorageItem(available, total).let { storage ->
            items.addAll(Array(SURPLUS_ROOMS.size) { ToolItem(storage, SURPLUS_ROOMS[it]) })
        }
        // The footer is appended after both sections, so it is always the last row.
        items.add(FooterItem("BTM"))
        // Section items are shown as headers as soon as the adapter is first attached, not only
        // after a later toggle.
        mAdapter = FlexibleAdapter<IFlexible<*>>(items, this).apply { setDisplayHeadersAtStartUp(true) }
        content.layoutManager = GridLayoutManager(context, 3).apply {
            // Each item decides how many of the three columns it fills. An index with no item
            // falls back to one column.
            this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return mAdapter.getItem(position)?.getSpanSize(3, position) ?: 1
                }
            }
        }
        context?.let {
            // Spacing applies only on the left and top edges. Each of the three header layouts
            // gets its own left, top, right and bottom values.
            content.addItemDecoration(
                FlexibleItemDecoration(it)
                    .withLeftEdge(true)
                    .withTopEdge(true)
                    .withRightEdge(false)
                    .withBottomEdge(false)
                    .addItemViewType(R.layout.fragment_toolboxes_head_common_tool, 0, 16, 0, 1)
                    .addItemViewType(R.layout.fragment_toolboxes_head_surplus_room, 0, 16, 0, 16)
                    .addItemViewType(R.layout.fragment_toolboxes_head_bottom, 0, 16, 0, 0)
            )
        }
        // The adapter is attached last, after the layout manager and the decoration are in place.
        content.adapter = mAdapter
    }

    companion object {

        /**
         * Each entry pairs an icon and a label with an action that takes a Context. Each action
         * reports an event, may start a screen, and returns true to mark the click as handled.
         */
        private val COMMON_TOOLS = arrayOf(
            ToolEntry(R.drawable.ic_toolboxes_common_tool_video_clean, R.string.fm_toolboxes_common_tool_clean_video) {
                EventReporter.report("CMSC_CL_MAIN_CLEAN_VIDEO")
                // The ACTION_TYPE extra tells ScanActivity which entry launched it. The value is 1
                // here, 2 for notifications and 4 for WeChat.
                it.startActivity(Intent(it, ScanActivity::class.java).putExtra("ACTION_TYPE", 1))
                true
            },
            ToolEntry(R.drawable.ic_toolboxes_common_tool_notify_clean, R.string.fm_toolboxes_common_tool_clean_notify) {
                EventReporter.report("CMSC_CL_MAIN_CLEAN_NOTIFY")
                val nm = NotificationMonitor.getInstance(it)
                // Without permission, the scan screen is not opened. A request is made and a toast
                // is shown, so the user must tap again after granting.
                if (nm.isPermissionGranted()) {
                    it.startActivity(Intent(it, ScanActivity::class.java).putExtra("ACTION_TYPE", 2))
                } else {
                    nm.requestPermission()
                    Toast.makeText(it, it.getString(R.string.please_open_notify_permision), Toast.LENGTH_LONG).show()
                }
                true
            },
            ToolEntry(R.drawable.ic_toolboxes_common_tool_wechat_clean, R.string.fm_toolboxes_common_tool_clean_wechat) {
                EventReporter.report("CMSC_CL_MAIN_CLEAN_WX")
                it.startActivity(Intent(it, ScanActivity::class.java).putExtra("ACTION_TYPE", 4))
                true
            },
            ToolEntry(R.drawable.ic_toolboxes_common_tool_migrate, R.string.fm_toolboxes_common_tool_migrate) {
                EventReporter.report("CMSC_CL_MAIN_WX_MOVE")
                it.startActivity(Intent(it, WechatTranslateActivity::class.java))
                true
            },
            ToolEntry(),
            ToolEntry()
        )

        private val SURPLUS_ROOMS = arrayOf(
            ToolEntry(R.drawable.ic_toolboxes_surplus_room_large_files, R.string.fm_toolboxes_surplus_room_large_files) {
                EventReporter.report("CMSC_CL_MAIN_LARGE_FILE")
                // These start helpers take an Activity, so the Context handed over by onItemClick
                // is cast to one.
                BigFileActivity.start((it as Activity))
                true
            },
            ToolEntry(R.drawable.ic_toolboxes_surplus_room_photos, R.string.fm_toolboxes_surplus_room_photos) {
                EventReporter.report("CMSC_CL_MAIN_PHOTO")
                ManagerPhotoActivity.start((it as Activity))
                true
            },
            ToolEntry(R.drawable.ic_toolboxes_surplus_room_audios, R.string.fm_toolboxes_surplus_room_audios) {
                EventReporter.report("CMSC_CL_MAIN_MUSIC")
                ManagerMusicActivty.start((it as Activity))
                true
            },
            ToolEntry(R.drawable.ic_toolboxes_surplus_room_videos, R.string.fm_toolboxes_surplus_room_videos) {
                EventReporter.report("CMSC_CL_MAIN_VIDEO")
                ManagerVideoActivity.start((it as Activity))
                true
            },
            ToolEntry(R.drawable.ic_toolboxes_surplus_room_contacts, R.string.fm_toolboxes_surplus_room_contacts) {
                EventReporter.report("CMSC_CL_CY_CONTACT")
                ContactsLauncher.launch(it)
                true
            },
            ToolEntry()
        )
    }

}
