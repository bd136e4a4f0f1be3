package com.welsalia.base.arch

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.welsalia.base.util.BindingHelper

/**
 * Fragment base: inflates the binding named by VB (with a toolbar above it when [isTitleBarVisible]),
 * calls [initView] when the view is created, or on the first resume for a lazy page ([isLazyLoad]),
 * and shows a loading indicator while the view model runs an `executeWithPageState` task.
 */
abstract class BaseVMFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    lateinit var binding: VB

    abstract val viewModel: VM

    /** The page's title bar; null when [isTitleBarVisible] is false. */
    var mToolBar: Toolbar? = null

    private var loadingDialog: Dialog? = null
    private var viewInitialized = false
    private var savedState: Bundle? = null

    open fun isTitleBarVisible(): Boolean = false

    /** A lazy page runs [initView] on its first resume instead of when its view is created. */
    open fun isLazyLoad(): Boolean = false

    /** Pages that carry an ad slot return true. */
    open fun isAdEnabled(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // VB is found by reflection from this page's type arguments; the root is not attached here
        // because the caller adds it.
        binding = BindingHelper.inflate(this, inflater, container)
        // Reset on every view creation, so a toolbar from an earlier view (see refresh) is never
        // kept.
        if (!isTitleBarVisible()) {
            mToolBar = null
            return binding.root
        }
        val toolbar = Toolbar(requireContext()).apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { onToolbarBackPress() }
        }
        mToolBar = toolbar
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Height 0 with weight 1 gives the page content all the height left below the toolbar.
            addView(binding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as? ViewDataBinding)?.lifecycleOwner = viewLifecycleOwner
        // A null value counts as not loading.
        viewModel.pageLoading.observe(viewLifecycleOwner) { showLoading(it == true) }
        // Reset for each new view, so after refresh a lazy page runs initView again on its next
        // resume.
        viewInitialized = false
        savedState = savedInstanceState
        if (!isLazyLoad()) {
            viewInitialized = true
            initView(view, savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs once per view: on the first resume after a lazy page's view was created.
        if (!viewInitialized) {
            viewInitialized = true
            view?.let { initView(it, savedState) }
        }
    }

    open fun initView(view: View, savedInstanceState: Bundle?) {}

    /** Called by the page when its view is ready for user actions. */
    open fun onViewAction() {}

    open fun onToolbarBackPress() {
        navigateBack()
    }

    /** Goes back as the back key does: the previous fragment, or the previous screen. */
    fun navigateBack() {
        requireActivity().onBackPressed()
    }

    /** Closes the screen this page runs in. */
    open fun finishPage() {
        activity?.finish()
    }

    /** Loads the page again; by default its view is created anew. */
    open fun reload() {
        refresh()
    }

    /** Creates this page's view anew. */
    fun refresh() {
        // commitNow runs each step at once: detach destroys the view, and attach runs onCreateView
        // and onViewCreated again.
        parentFragmentManager.beginTransaction().detach(this).commitNow()
        parentFragmentManager.beginTransaction().attach(this).commitNow()
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = Dialog(requireContext()).apply {
                    setContentView(ProgressBar(context))
                    // Not cancelable: it closes only when pageLoading turns false or the view is
                    // destroyed.
                    setCancelable(false)
                }
            }
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        // The dialog belongs to this view; the next view builds a new one.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }
}
