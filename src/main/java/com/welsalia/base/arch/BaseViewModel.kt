package com.welsalia.base.arch

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * View model base of the framework: a coroutine scope on the main thread that ends with the view model,
 * `execute {}` tasks whose outcome arrives in `onSuccess {}` / `onError {}`, and EventBus registration for
 * view models that subscribe to events.
 */
abstract class BaseViewModel(app: Application) : AndroidViewModel(app), CoroutineScope {

    /**
     * SupervisorJob keeps one failed task from cancelling the others. Main runs every block and
     * Task callback on the main thread, which Task relies on.
     */
    override val coroutineContext = SupervisorJob() + Dispatchers.Main

    /** True while an `executeWithPageState` task runs; the page shows its loading state meanwhile. */
    val pageLoading = MutableLiveData(false)

    init {
        // Runs in the base constructor, before subclass properties are set, so an override must
        // not read them. EventBus throws when the registered class has no @Subscribe method.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this)
        }
    }

    /** View models with `@Subscribe` methods return true to be registered on the default EventBus. */
    open fun isEventBusEnabled(): Boolean = false

    fun appContext(): Context = getApplication<Application>()

    /** Runs [block] in this scope; its result or failure goes to the task's onSuccess / onError. */
    fun <T> execute(block: suspend CoroutineScope.() -> T): Task<T> {
        val task = Task<T>()
        // launch posts to the main thread, so callbacks chained right after execute are set before
        // the task can end.
        launch {
            val result = try {
                block()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Throwable) {
                task.fail(e)
                // Returns here so a failed task never also succeeds; each task ends once.
                return@launch
            }
            task.succeed(result)
        }
        return task
    }

    /** Like [execute], with the page in its loading state until the task ends. */
    fun <T> executeWithPageState(block: suspend CoroutineScope.() -> T): Task<T> {
        // Set before launch so the indicator shows at once; this must be called on the main
        // thread.
        pageLoading.value = true
        return execute {
            try {
                block()
            } finally {
                pageLoading.value = false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
        // Ends all running tasks; their callbacks then never run.
        cancel()
    }

    /**
     * Outcome of an [execute] call. Callbacks run on the main thread; one added after the task ended
     * runs at once with the stored outcome.
     */
    class Task<T> internal constructor() {
        private var done = false
        private var value: T? = null
        private var error: Throwable? = null
        private var successCallback: ((T) -> Unit)? = null
        private var errorCallback: ((Throwable) -> Unit)? = null

        fun onSuccess(callback: (T) -> Unit): Task<T> {
            // Each kind holds one callback, so a second onSuccess replaces the first.
            successCallback = callback
            @Suppress("UNCHECKED_CAST")
            if (done && error == null) callback(value as T)
            return this
        }

        fun onError(callback: (Throwable) -> Unit): Task<T> {
            errorCallback = callback
            if (done) error?.let(callback)
            return this
        }

        internal fun succeed(result: T) {
            done = true
            value = result
            successCallback?.invoke(result)
        }

        internal fun fail(e: Throwable) {
            done = true
            error = e
            errorCallback?.invoke(e)
        }
    }
}
