/*
 * Collects extras, flags and an optional request code, then builds one Intent from them when start
 * is called. context() picks the Context from the source: a Fragment's activity, a Context itself,
 * or a View's context. start adds FLAG_ACTIVITY_NEW_TASK when that Context is not an Activity.
 * startFragment puts the fragment's class name under FragmentContainerActivity.EXTRA_FRAGMENT and
 * then starts that activity through the same start path.
 */
package com.welsalia.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Starts a screen from an Activity, a Fragment or any Context: `IntentStarter.from(this).putExtra(k, v)
 * .start(SomeActivity::class.java)`, or `.startFragment(SomeFragment::class.java)` to run a fragment page
 * in [FragmentContainerActivity] (the extras become the fragment's arguments).
 */
class IntentStarter private constructor(private val source: Any) {

    private val extras = Bundle()
    private var flags = 0
    private var requestCode: Int? = null

    fun flags(flags: Int): IntentStarter {
        // Flags are OR-ed, so repeated calls only add bits: flags(A) then flags(B) leaves A or B.
        this.flags = this.flags or flags
        return this
    }

    /** Starts for a result, delivered to the starting Activity or Fragment. */
    fun requestCode(requestCode: Int): IntentStarter {
        this.requestCode = requestCode
        return this
    }

    fun putExtra(key: String, value: Any?): IntentStarter {
        when (value) {
            // A null value drops any earlier extra under the key instead of storing null.
            null -> extras.remove(key)
            is Int -> extras.putInt(key, value)
            is Long -> extras.putLong(key, value)
            is Boolean -> extras.putBoolean(key, value)
            is Float -> extras.putFloat(key, value)
            is Double -> extras.putDouble(key, value)
            is String -> extras.putString(key, value)
            is Bundle -> extras.putBundle(key, value)
            is Parcelable -> extras.putParcelable(key, value)
            is List<*> -> when {
                // An empty list also lands here, because all() on an empty list is true, so it is
                // put as an empty String list.
                value.all { it is String } -> extras.putStringArrayList(key, ArrayList(value.map { it as String }))
                // A list that mixes element types skips both typed branches and is put as a
                // Serializable ArrayList copy.
                value.all { it is Int } -> extras.putIntegerArrayList(key, ArrayList(value.map { it as Int }))
                else -> extras.putSerializable(key, ArrayList(value))
            }
            is Serializable -> extras.putSerializable(key, value)
            else -> throw IllegalArgumentException("extra $key: ${value.javaClass.name} cannot be put in an Intent")
        }
        return this
    }

    fun start(activityClass: Class<out Activity>) {
        val context = context()
        val intent = Intent(context, activityClass).putExtras(extras).addFlags(flags)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // Context, such as an Application or a Service.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val code = requestCode
        when {
            // The result goes to whichever Activity or Fragment started the screen. With a Context
            // or View source, the request code is ignored and a plain startActivity is used.
            code != null && source is Fragment -> source.startActivityForResult(intent, code)
            code != null && source is Activity -> source.startActivityForResult(intent, code)
            else -> context.startActivity(intent)
        }
    }

    fun startFragment(fragmentClass: Class<out Fragment>) {
        putExtra(FragmentContainerActivity.EXTRA_FRAGMENT, fragmentClass.name)
        start(FragmentContainerActivity::class.java)
    }

    /**
     * A Fragment source must be attached: requireActivity throws otherwise.
     */
    private fun context(): Context = when (source) {
        is Fragment -> source.requireActivity()
        is Context -> source
        is android.view.View -> source.context
        else -> throw IllegalArgumentException("cannot start a screen from ${source.javaClass.name}")
    }

    companion object {
        @JvmStatic
        fun from(source: Any): IntentStarter = IntentStarter(source)
    }
}
