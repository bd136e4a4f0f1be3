package com.welsalia.base.arch

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.welsalia.base.util.BindingHelper

/**
 * Activity base: inflates the binding named by VB, makes its root the content view and calls [initView].
 * While the view model runs an `executeWithPageState` task, a loading indicator covers the page.
 */
abstract class BaseVMActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    lateinit var binding: VB

    abstract val viewModel: VM

    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BindingHelper.inflate(this, layoutInflater, null)
        (binding as? ViewDataBinding)?.lifecycleOwner = this
        setContentView(binding.root)
        // This is observed before initView, so loading from tasks started there is shown. Null
        // counts as not loading.
        viewModel.pageLoading.observe(this) { showLoading(it == true) }
        initView(savedInstanceState)
    }

    open fun initView(savedInstanceState: Bundle?) {}

    private fun showLoading(show: Boolean) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = Dialog(this).apply {
                    setContentView(ProgressBar(this@BaseVMActivity))
                    // Not cancelable, so Back can't hide the indicator while a task runs.
                    setCancelable(false)
                }
            }
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        // Dismissed here so the dialog is not left on the window of a destroyed activity.
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
