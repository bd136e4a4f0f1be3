/*
 * Shows a feedback form whose message and phone fields are copied into FeedbackViewModel's
 * oContent and oPhone on every edit, with a live character counter beside the message. In
 * onActivityCreated, the binding receives the view model and page, and the fragment then registers
 * itself as the view model's ViewModelAction. On a successful submit, and from the header's back
 * image, the page closes through navigateBack. The title bar is hidden and padding is requested
 * from the base fragment.
 */
package com.ralveza.vcs.app.module.mine.feedback

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.welsalia.base.util.IntentStarter
import com.welsalia.common.module.feedback.FeedbackViewModel
import com.ralveza.vcs.app.databinding.FragmentFeedBackUpBinding
import com.ralveza.vcs.app.module.base.MYBaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedBackUpFragment : MYBaseFragment<FragmentFeedBackUpBinding, FeedbackViewModel>(), FeedbackViewModel.ViewModelAction {
    override val viewModel: FeedbackViewModel by viewModel()

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun needsPadding(): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.page = this
        // Registers this fragment as the view model's ViewModelAction, whose callbacks are
        // overridden below.
        viewModel.setViewModelAction(this)
        binding.edMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Copies the full text after each change, so oContent always holds what the field
                // currently shows.
                viewModel.oContent.value = s.toString()
                // With 12 characters typed, the label reads "12 / 300"; the 300 is only displayed,
                // and this watcher does not limit input.
                binding.tvWordsSize.text = s?.length.toString() + " / " + "300"
            }
        })
        binding.edPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // oPhone mirrors the phone field in the same way as oContent.
                viewModel.oPhone.value = s.toString()
            }
        })

        //返回上一级
        binding.headerLayout.setOnLeftImageViewClickListener { navigateBack() }
    }

    /** The view model has already thanked the user; the page closes as the back image does. */
    override fun onSubmitSuccess() {
        navigateBack()
    }

    override fun reload() {
        // Reloading is handed to the base fragment's refresh.
        refresh()
    }

    companion object {

        fun start(any: Any) {
            // Opens this fragment through IntentStarter from whatever caller is passed in.
            IntentStarter.from(any).startFragment(FeedBackUpFragment::class.java)
        }
    }
}
