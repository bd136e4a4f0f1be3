/*
 * A settings fragment offering two confirmation dialogs built from the same hint layout. Each
 * confirm button runs AhzyLib.logout() through the view model's execute. On success it closes the
 * page, and on error it shows a toast. onActivityCreated registers the fragment with the view
 * model and binds both to the layout, so layout clicks reach the dialog methods.
 */
package com.ralveza.vcs.app.module.mine.accountsetting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.welsalia.base.util.IntentStarter
import com.welsalia.common.AhzyLib
import com.rainy.dialog.commonDialog
import com.ralveza.vcs.app.R
import com.ralveza.vcs.app.databinding.FragmentVest2AccountSettingBinding
import com.ralveza.vcs.app.module.base.MYBaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class Vest2AccountSettingFragment :
    MYBaseFragment<FragmentVest2AccountSettingBinding, Vest2AccountSettingViewModel>(),
    Vest2AccountSettingViewModel.ViewModelAction {

    companion object {
        /**
         * Takes any caller object and hands it to IntentStarter, which opens this fragment. The
         * caller's type is not checked here.
         */
        fun start(any: Any) {
            IntentStarter.from(any).startFragment(Vest2AccountSettingFragment::class.java)
        }
    }

    /**
     * Koin creates this view model lazily, on the first access through the overridden viewModel
     * property.
     */
    private val mViewModel: Vest2AccountSettingViewModel by viewModel()

    override fun isLazyLoad(): Boolean {
        return false
    }

    override fun needsPadding(): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registers this fragment as the view model's action callback before the layout is bound.
        viewModel.setViewModelAction(this)
        binding.page = this
        binding.viewModel = viewModel
        // Setting the lifecycle owner lets the data-bound layout observe LiveData and refresh
        // itself.
        binding.lifecycleOwner = this
        binding.headerLayout.setOnLeftImageViewClickListener {
            navigateBack()
        }
    }

    override val viewModel: Vest2AccountSettingViewModel get() = mViewModel

    /**
     * Called from the layout through binding.page. The dialog text says the account will be
     * cancelled, but the confirm button runs the same AhzyLib.logout() call as the exit dialog.
     */
    fun showCancelAccountDialog(view: View) {
        commonDialog {
            setCancelOutside(false)
            setDimAmount(0.7f)
            // The builder callback receives the inflated dialog view and a nullable dialog, which
            // is why dialog is dereferenced with !!.
            setLayout(R.layout.dialog_hint) { view, dialog ->

                view.findViewById<TextView>(R.id.dialog_title).text = "温馨提示"

                view.findViewById<TextView>(R.id.dialog_content).text = "是否确认注销当前账号？"

                view.findViewById<TextView>(R.id.dialog_cancel).text = "取消"
                view.findViewById<TextView>(R.id.dialog_notarize).text = "注销"
                view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dialog!!.dismiss() }
                view.findViewById<TextView>(R.id.dialog_notarize).setOnClickListener {
                    // The label is needed because the code here runs with the dialog builder as
                    // receiver, not the fragment.
                    this@Vest2AccountSettingFragment.viewModel.execute {
                        AhzyLib.logout()
                    }.onSuccess {
                        this@Vest2AccountSettingFragment.finishPage()
                    }.onError {
                        // On failure the dialog is left open, so the user can try the button
                        // again.
                        this@commonDialog.toast("退出失败，请稍后再试")
                    }
                }

            }
        }.show(this@Vest2AccountSettingFragment)
    }

    /**
     * The view parameter is unused and is shadowed by the layout callback's own view. It exists so
     * the layout can call this method as a click handler.
     */
    fun showExitAccountDialog(view: View) {
        commonDialog {
            setCancelOutside(false)
            setDimAmount(0.7f)
            setLayout(R.layout.dialog_hint) { view, dialog ->

                view.findViewById<TextView>(R.id.dialog_title).text = "温馨提示"

                view.findViewById<TextView>(R.id.dialog_content).text = "是否确认退出当前账号？"

                view.findViewById<TextView>(R.id.dialog_cancel).text = "取消"
                view.findViewById<TextView>(R.id.dialog_notarize).text = "退出"
                view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dialog!!.dismiss() }
                view.findViewById<TextView>(R.id.dialog_notarize).setOnClickListener {
                    this@Vest2AccountSettingFragment.viewModel.execute {
                        AhzyLib.logout()
                    }.onSuccess {
                        // Success closes the page without dismissing the dialog first.
                        this@Vest2AccountSettingFragment.finishPage()
                    }.onError {
                        this@commonDialog.toast("退出失败，请稍后再试")
                    }
                }

            }
        }.show(this@Vest2AccountSettingFragment)
    }
}
