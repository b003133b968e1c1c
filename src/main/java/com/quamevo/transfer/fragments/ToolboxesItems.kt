/*
 * Defines the rows of the toolbox's FlexibleAdapter grid: tool cells grouped under header rows,
 * plus full-width text rows for section titles, storage figures and a footer. ToolItem binds an
 * icon and a title into a single TextView. TextRowItem subclasses supply their text through
 * text(context) and span the whole grid line. Headers and the footer compare by content, so a
 * rebuilt row with the same values matches the old one, while tool cells compare by identity.
 */
package com.quamevo.transfer.fragments

import android.content.Context
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.core.common.base.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * One cell of the toolbox; `ToolEntry()` is a blank cell that does nothing.
 */
class ToolEntry(
    @DrawableRes val icon: Int = 0,
    @StringRes val title: Int = 0,
    val action: ((Context) -> Boolean)? = null
)

class ToolboxViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) : FlexibleViewHolder(view, adapter)

/**
 * A tool cell under its section's header, one column wide.
 */
class ToolItem(header: IHeader<*>, val entry: ToolEntry) :
    AbstractSectionableItem<ToolboxViewHolder, IHeader<*>>(header) {
    override fun equals(other: Any?) = this === other
    override fun hashCode() = System.identityHashCode(this)
    override fun getLayoutRes() = R.layout.fragment_toolboxes_item_tool
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) =
        ToolboxViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>, holder: ToolboxViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        val title = holder.itemView as TextView
        // A title of 0 marks a blank cell, so it shows empty text instead of calling getString
        // with an invalid resource id; an icon of 0 likewise sets no top drawable.
        title.text = if (entry.title == 0) "" else title.context.getString(entry.title)
        title.setCompoundDrawablesWithIntrinsicBounds(0, entry.icon, 0, 0)
    }
}

/**
 * A row spanning the three columns, showing the text that [text] gives.
 */
abstract class TextRowItem(private val layout: Int) : AbstractFlexibleItem<ToolboxViewHolder>() {
    abstract fun text(context: Context): String
    override fun getLayoutRes() = layout
    /**
     * Returning the full span count makes the row take a whole grid line, e.g. 3 of 3 columns.
     */
    override fun getSpanSize(spanCount: Int, position: Int) = spanCount
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) =
        ToolboxViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>, holder: ToolboxViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        (holder.itemView as TextView).text = text(holder.itemView.context)
    }
}

class HeaderItem(private val title: String) : TextRowItem(R.layout.fragment_toolboxes_head_common_tool),
    IHeader<ToolboxViewHolder> {
    /**
     * Content equality lets the adapter match a new header with the same title to the old one.
     */
    override fun equals(other: Any?) = other is HeaderItem && other.title == title
    override fun hashCode() = title.hashCode()
    override fun text(context: Context) = title
}

/**
 * The storage section's header: the available and the total external storage.
 */
class StorageItem(private val available: Long, private val total: Long) :
    TextRowItem(R.layout.fragment_toolboxes_head_surplus_room), IHeader<ToolboxViewHolder> {
    override fun equals(other: Any?) = other is StorageItem && other.available == available && other.total == total
    /**
     * Combines both values into one Long before hashing, e.g. available 2 and total 5 give 2 * 31
     * + 5 = 67; equal items always hash alike.
     */
    override fun hashCode() = (available * 31 + total).hashCode()
    /**
     * Formatter.formatFileSize renders each byte count in human units before both fill the string
     * resource, available first.
     */
    override fun text(context: Context) = context.getString(
        R.string.fm_toolboxes_surplus_room_title,
        Formatter.formatFileSize(context, available),
        Formatter.formatFileSize(context, total)
    )
}

class FooterItem(private val id: String) : TextRowItem(R.layout.fragment_toolboxes_head_bottom) {
    /**
     * The id affects only equality and hashing; the shown text is the same fixed string for every
     * footer.
     */
    override fun equals(other: Any?) = other is FooterItem && other.id == id
    override fun hashCode() = id.hashCode()
    override fun text(context: Context) = context.getString(R.string.fm_toolboxes_bottom)
}
