package com.ralveza.vcs.app.module.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.welsalia.base.util.BindingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base dialog fragment that inflates a data binding in onCreateView and then calls initView, so
 * subclasses can use mViewBinding there. It builds a Dialog with no background, whose cancel and
 * touch-outside behaviour come from two overridable hooks. It runs a main-thread coroutine scope
 * that is cancelled when the fragment detaches, and a cancelled scope never starts new coroutines,
 * even if the instance is shown again.
 */
abstract class MYBaseDialogFragment<VB : ViewDataBinding> : DialogFragment(), CoroutineScope by MainScope() {

    companion object {
        /**
         * Builds the dialog through the manager's fragment factory, so the class needs a
         * constructor that factory can call, and uses the class name as the transaction tag.
         */
        fun showDialog(fragmentManager: FragmentManager, clazz: Class<DialogFragment>) {
            fragmentManager.fragmentFactory
                .instantiate(clazz.classLoader, clazz.name)
                .let { it as DialogFragment }
                .show(fragmentManager.beginTransaction(), clazz.name)
        }
    }

    //在 onCreateView() 中被赋值
    lateinit var mViewBinding: VB

    /**
     * Also drives the key listener: while this is false, the default, every key event is consumed,
     * so even the back key cannot dismiss the dialog.
     */
    open val isCanceledOnTouchOutside: Boolean
        get() = false

    abstract fun initView()

    open fun isDialogCancelable() = false
    /**
     * Hides the status and navigation bars; the window!! calls throw if the dialog has no window
     * yet.
     */
    fun Dialog.hideSystemUi() {
        window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window!!.decorView.apply {
            // IMMERSIVE_STICKY lets a swipe show the bars for a moment, and they hide again on
            // their own.
            systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return Dialog(requireContext(), theme).apply {
            // Both backgrounds are cleared so only the inflated layout's own background is drawn.
            window!!.setBackgroundDrawable(null)
            window!!.decorView.background = null
            setCancelable(this@MYBaseDialogFragment.isDialogCancelable())
            setCanceledOnTouchOutside(isCanceledOnTouchOutside)
            // 不可点击外部取消时拦截按键
            setOnKeyListener { _, _, _ ->
                !this@MYBaseDialogFragment.isCanceledOnTouchOutside
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        @Suppress("UNCHECKED_CAST")
        mViewBinding = BindingHelper.inflate<VB>(this, inflater, container)
        // Runs after mViewBinding is set but before the view is attached, so initView must not
        // depend on layout or window state.
        initView()
        return mViewBinding.root
    }

    override fun onDetach() {
        super.onDetach()
        cancel()
    }
}
