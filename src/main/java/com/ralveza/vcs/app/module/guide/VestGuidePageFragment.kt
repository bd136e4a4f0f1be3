/*
 * Feeds the three drawable ids in pages to a ViewPager2 through the shared CommonAdapter and
 * drives that pager from one button. A page-change callback keeps the button's label in step with
 * the pager position. onNextClick reads the same position to either advance by one or leave the
 * guide. Both checks compare against pages.size - 1, so adding a drawable to pages moves the last
 * page without other edits.
 */
package com.ralveza.vcs.app.module.guide

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.util.IntentStarter
import com.ralveza.vcs.app.BR
import com.ralveza.vcs.app.R
import com.ralveza.vcs.app.databinding.FragmentVestGuidePageBinding
import com.ralveza.vcs.app.module.base.MYBaseFragment
import com.ralveza.vcs.app.module.main.VestMainActivity
import com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * First-start guide: full-screen guide images; the button steps through them and, on the last one, opens the
 * main screen with the VIP page on top of it (as an entry from the splash).
 */
class VestGuidePageFragment : MYBaseFragment<FragmentVestGuidePageBinding, GuidePageViewModel>() {

    override val viewModel: GuidePageViewModel by viewModel()

    private val pages = listOf(R.mipmap.bg_guide_page_1, R.mipmap.bg_guide_page_2, R.mipmap.bg_guide_page_3)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.page = this
        binding.viewModel = viewModel
        val adapter = CommonAdapter<Int>(R.layout.item_guide_page, BR.viewModel, BR.onItemClickListener)
        binding.viewPager.adapter = adapter
        adapter.submitList(pages)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Runs for swipes as well as for onNextClick's jumps, so the label follows
                // whatever moved the pager; with three pages, only position 2 gets the start text.
                binding.tvBtnNext.setText(if (position == pages.size - 1) R.string.guide_start else R.string.guide_next)
            }
        })
        binding.tvBtnNext.setOnClickListener { onNextClick() }
    }

    fun onNextClick() {
        val index = binding.viewPager.currentItem
        if (index == pages.size - 1) {
            // Both screens are started from this fragment while its activity is still alive.
            // finish() comes last so that the guide's activity does not stay in the back stack
            // behind them.
            VestMainActivity.start(this)
            Vest3MemberFragment.startVipPage(this, Vest3MemberFragment.KEY_FROM_WHERE_SPLASH)
            requireActivity().finish()
        } else {
            binding.viewPager.currentItem = index + 1
        }
    }

    companion object {
        fun start(any: Any) {
            IntentStarter.from(any).startFragment(VestGuidePageFragment::class.java)
        }
    }
}
