package com.welsalia.common.module.wechatlogin

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts the login screen for a result on behalf of a page: added to the page's lifecycle, it registers its
 * launcher with [registry] when the page is created and drops it when the page is destroyed.
 * [launch] hands the screen's result to the callback given with it.
 */
class LoginResultLauncherLifecycleObserver(private val registry: ActivityResultRegistry) : LifecycleEventObserver {

    /**
     * Each instance gets its own key, so two observers on one registry don't receive each other's
     * results, e.g. the first instance uses "ahzy_login_1".
     */
    private val key = "ahzy_login_" + COUNTER.incrementAndGet()
    private var launcher: ActivityResultLauncher<Intent>? = null
    private var callback: ((ActivityResult) -> Unit)? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Must register at ON_CREATE: register with a LifecycleOwner throws once that owner is
            // already STARTED.
            Lifecycle.Event.ON_CREATE -> launcher = registry.register(
                key, source, ActivityResultContracts.StartActivityForResult()
            ) { result ->
                val cb = callback
                // Cleared before the call, so each result reaches one callback once, and a launch
                // made from inside the callback keeps its new callback.
                callback = null
                cb?.invoke(result)
            }
            // Unregisters and drops the callback so neither outlives the page.
            Lifecycle.Event.ON_DESTROY -> {
                launcher?.unregister()
                launcher = null
                callback = null
            }
            else -> {}
        }
    }

    /** Starts [intent]; false when the page is not created (or already destroyed). */
    fun launch(intent: Intent, onResult: (ActivityResult) -> Unit): Boolean {
        // Before ON_CREATE or after ON_DESTROY there is no launcher, so nothing starts and the
        // callback is not stored.
        val l = launcher ?: return false
        // A second launch before a result replaces the first callback; only the latest one is
        // called.
        callback = onResult
        l.launch(intent)
        return true
    }

    private companion object {
        val COUNTER = AtomicInteger()
    }
}
