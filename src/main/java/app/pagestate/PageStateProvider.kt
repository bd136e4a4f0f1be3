/*
 * Exposes the current PageState to callers through a single getter.
 */
package app.pagestate

import com.welsalia.topon.module.common.PageState

@Deprecated(message = "please use AdHelper2")
interface PageStateProvider {
    fun getPageState(): PageState
}
