package com.welsalia.base.arch.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * DataBinding list adapter: each row inflates [layoutId], gets its item as variable [brVar] and, as
 * variable [brListener], a click listener that reports the clicked view to [onItemChildClick].
 * A click on the row itself is reported with the row as the clicked view.
 */
open class CommonAdapter<T : Any>(
    private val layoutId: Int,
    private val brVar: Int,
    private val brListener: Int,
    private val onItemChildClick: ((itemView: View, view: View, item: T, position: Int) -> Unit)? = null,
) : ListAdapter<T, CommonAdapter.BindingHolder>(object : DiffUtil.ItemCallback<T>() {
    /**
     * Identity, not equality: an equal item in a new instance counts as another item, so its row
     * is removed and inserted rather than rebound.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem === newItem

    /**
     * Contents are compared with equals; for data classes that is field by field.
     */
    @Suppress("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}) {

    class BindingHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), layoutId, parent, false
        )
        return BindingHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        val item = getItem(position)
        val itemView = holder.itemView
        holder.binding.setVariable(brVar, item)
        holder.binding.setVariable(brListener, View.OnClickListener { v ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemChildClick?.invoke(itemView, v, getItem(pos), pos)
        })
        itemView.setOnClickListener { v ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemChildClick?.invoke(itemView, v, getItem(pos), pos)
        }
        // Applies the variables now, so the row is measured with this item rather than the one it
        // showed before.
        holder.binding.executePendingBindings()
    }
}
