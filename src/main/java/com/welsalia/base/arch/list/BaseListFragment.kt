package com.welsalia.base.arch.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ralveza.vcs.app.R
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.welsalia.base.arch.BaseVMFragment
import com.welsalia.base.arch.list.adapter.CommonAdapter

/**
 * List page: the layout's `recyclerView` shows [adapter], filled from the view model's pages; its
 * `refreshlayout` (when present) pulls to reload ([isRefreshEnabled]) and loads the next page at the end.
 */
abstract class BaseListFragment<VB : ViewBinding, VM : BaseListViewModel<T>, T : Any> : BaseVMFragment<VB, VM>() {

    abstract val adapter: CommonAdapter<T>

    open fun isRefreshEnabled(): Boolean = true

    companion object {
        /**
         * Runs once, when the first list page class is initialised, before any of its refresh
         * layouts is inflated.
         */
        init {
            // Without a footer the layout stays in its loading state after the first finishLoadMore(): every
            // refresh layout gets the library's classic footer, set once.
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        }
    }

    /** A click inside row [position]: [view] is the clicked view, [itemView] the row. */
    open fun onItemChildClick(itemView: View, view: View, item: T, position: Int) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Optional: a layout without this id shows no list. A layout manager set in XML is kept.
        view.findViewById<RecyclerView>(R.id.recyclerView)?.let {
            if (it.layoutManager == null) it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // A view with this id that is not a RefreshLayout is ignored, as is a missing one.
        val refreshLayout = view.findViewById<View>(R.id.refreshlayout) as? RefreshLayout
        refreshLayout?.setEnableRefresh(isRefreshEnabled())
        // Pull to refresh restarts from page 0.
        refreshLayout?.setOnRefreshListener { viewModel.loadData() }
        refreshLayout?.setOnLoadMoreListener { viewModel.loadMore() }
        // Each load publishes a new list instance, so submitList always has a change to diff.
        viewModel.listData.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.loadMoreState.observe(viewLifecycleOwner) {
            // Without a refresh layout these states change nothing on screen.
            if (refreshLayout == null) return@observe
            when (it) {
                // The state does not say which gesture started the load, so both are finished.
                BaseListViewModel.LoadMoreState.COMPLETE, BaseListViewModel.LoadMoreState.ERROR -> {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
                BaseListViewModel.LoadMoreState.END -> {
                    refreshLayout.finishRefresh()
                    // An empty page stops further load-more gestures.
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                else -> {}
            }
        }
    }
}

/** The list adapter of this page: rows of [layoutId] bound through [brVar] and [brListener]. */
fun <T : Any> BaseListFragment<*, *, T>.createCommonAdapter(brVar: Int, layoutId: Int, brListener: Int): CommonAdapter<T> =
    CommonAdapter(layoutId, brVar, brListener) { itemView, view, item, position ->
        onItemChildClick(itemView, view, item, position)
    }
