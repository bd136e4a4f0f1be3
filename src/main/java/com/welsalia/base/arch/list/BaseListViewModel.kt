package com.welsalia.base.arch.list

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welsalia.base.arch.BaseViewModel

/**
 * Paged list view model: [loadData] loads page 0 anew, [loadMore] appends the next page; each page comes
 * from [loadPage], which reads [currentPage] for the page it loads. An empty page ends the list.
 */
abstract class BaseListViewModel<T : Any>(app: Application) : BaseViewModel(app) {

    enum class LoadMoreState { IDLE, LOADING, COMPLETE, END, ERROR }

    /** All items loaded so far. */
    val listData = MutableLiveData<List<T>>(emptyList())

    val loadMoreState = MutableLiveData(LoadMoreState.IDLE)

    private var page = 0
    private var loading = false

    /** The page being loaded, counted from 0. */
    fun currentPage(): Int = page

    abstract suspend fun loadPage(): List<T>

    fun loadData() {
        load(0)
    }

    fun loadMore() {
        // After an empty page, loadMore does nothing until loadData changes the state.
        if (loadMoreState.value != LoadMoreState.END) load(page + 1)
    }

    private fun load(target: Int) {
        // One load at a time; a request made during a load is dropped.
        if (loading) return
        loading = true
        val previousPage = page
        // Set before loadPage so currentPage() reports the page being loaded.
        page = target
        loadMoreState.value = LoadMoreState.LOADING
        execute { loadPage() }
            .onSuccess { items ->
                loading = false
                // Page 0 replaces the list; any other page is appended into a new list.
                listData.value = if (target == 0) items else (listData.value ?: emptyList()) + items
                // An empty page 0 ends the list as well.
                loadMoreState.value = if (items.isEmpty()) LoadMoreState.END else LoadMoreState.COMPLETE
            }
            .onError {
                loading = false
                // A failed page is retried by the next loadMore: with page 2 loaded, a failed page
                // 3 puts page back to 2, and the next loadMore asks for 3 again.
                page = previousPage
                loadMoreState.value = LoadMoreState.ERROR
            }
    }
}
