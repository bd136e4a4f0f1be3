// Stand-in for com.rainy.dialog (a small DialogFragment DSL that no registry serves): commonDialog { },
// bindDialog<Binding> { }, their setters, show/showOn and toast in the dialog's scope — only what the
// app calls (VestHomeFragment.kt, Vest2AccountSettingFragment.kt) and the common library's ClockUserDialog
// (its dialogs.DialogBuilder: gravity, width/height ratio of the screen, applyStyle).
package com.rainy.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** A dialog built from a layout; the binder fills the inflated view. */
open class CommonDialog : DialogFragment() {

    @LayoutRes
    protected var layoutId: Int = 0
    private var cancelOutside = true
    private var backCancelable = true
    private var dimAmount = -1f
    private var gravity = Gravity.CENTER
    private var widthRatio = 0f
    private var heightRatio = 0f
    private var viewBinder: ((View, Dialog?) -> Unit)? = null

    fun setCancelOutside(cancel: Boolean) {
        cancelOutside = cancel
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        cancelOutside = cancel
    }

    fun setBackCancelable(cancelable: Boolean) {
        backCancelable = cancelable
    }

    fun setDimAmount(amount: Float) {
        dimAmount = amount
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    /** Width as a share of the screen width (0 = the layout's own width). */
    fun setWidthRatio(ratio: Float) {
        widthRatio = ratio
    }

    /** Height as a share of the screen height (0 = the layout's own height). */
    fun setHeightRatio(ratio: Float) {
        heightRatio = ratio
    }

    /** A dialog without a title bar. */
    fun applyStyle() {
        setStyle(STYLE_NO_TITLE, 0)
    }

    fun setLayout(@LayoutRes layoutId: Int) {
        this.layoutId = layoutId
    }

    fun setLayout(@LayoutRes layoutId: Int, binder: (view: View, dialog: Dialog?) -> Unit) {
        this.layoutId = layoutId
        this.viewBinder = binder
    }

    fun toast(msg: CharSequence) {
        val ctx = context ?: return
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }

    fun show(fragment: Fragment): CommonDialog {
        show(fragment.childFragmentManager, javaClass.simpleName)
        return this
    }

    fun show(activity: FragmentActivity): CommonDialog {
        show(activity.supportFragmentManager, javaClass.simpleName)
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The builder blocks are not kept across re-creation: a restored dialog closes itself.
        if (savedInstanceState != null && layoutId == 0) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (layoutId == 0) {
            return null
        }
        return createContentView(inflater, container)
    }

    protected open fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)
    }

    protected open fun bindView(view: View) {
        viewBinder?.invoke(view, dialog)
    }

    override fun onStart() {
        super.onStart()
        val d = dialog ?: return
        d.setCanceledOnTouchOutside(cancelOutside)
        isCancelable = backCancelable || cancelOutside
        if (!backCancelable) {
            d.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }
        d.window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (dimAmount >= 0f) {
                w.setDimAmount(dimAmount)
            }
            w.setGravity(gravity)
            val metrics = resources.displayMetrics
            w.setLayout(
                if (widthRatio > 0f) (metrics.widthPixels * widthRatio).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT,
                if (heightRatio > 0f) (metrics.heightPixels * heightRatio).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}

/** A CommonDialog whose layout is a data-binding layout; the binder gets the binding. */
class BindDialog<VB : ViewDataBinding> : CommonDialog() {

    private var binding: VB? = null
    private var bindingBinder: ((VB, Dialog?) -> Unit)? = null

    fun setViewBinder(binder: (binding: VB, dialog: Dialog?) -> Unit) {
        bindingBinder = binder
    }

    fun showOn(fragment: Fragment): BindDialog<VB> {
        show(fragment)
        return this
    }

    fun showOn(activity: FragmentActivity): BindDialog<VB> {
        show(activity)
        return this
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val b: VB = DataBindingUtil.inflate(inflater, layoutId, container, false)
        b.lifecycleOwner = this
        binding = b
        return b.root
    }

    override fun bindView(view: View) {
        val b = binding ?: return
        bindingBinder?.invoke(b, dialog)
    }
}

fun commonDialog(block: CommonDialog.() -> Unit): CommonDialog = CommonDialog().apply(block)

fun <VB : ViewDataBinding> bindDialog(block: BindDialog<VB>.() -> Unit): BindDialog<VB> = BindDialog<VB>().apply(block)
