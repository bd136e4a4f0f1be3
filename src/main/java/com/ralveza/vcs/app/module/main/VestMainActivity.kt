/*
 * Main screen with a two-page ViewPager, home at index 0 and mine at index 1. The selected state
 * of the tab images and texts is kept in step with the current page by hand. It also offers a
 * function picker that opens either the text-change screen or the recording screen. The base
 * class's viewModel comes from a Koin-injected instance.
 */
package com.ralveza.vcs.app.module.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.welsalia.base.util.IntentStarter
import com.welsalia.common.module.main.AhzyMainActivity
import com.welsalia.common.util.AdOptionUtil
import com.ralveza.vcs.app.R
import com.ralveza.vcs.app.databinding.ActivityVestMainBinding
import com.ralveza.vcs.app.dialog.VoiceFunSelectedDialog
import com.ralveza.vcs.app.module.home.VestHomeFragment
import com.ralveza.vcs.app.module.mine.MineFragment
import com.ralveza.vcs.app.module.old.RecordAudioActivity
import com.ralveza.vcs.app.activity.TextChangeAudioActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class VestMainActivity : AhzyMainActivity<ActivityVestMainBinding, VestMainViewModel>() {

    companion object {
        fun start(any: Any) {
            // If an instance is already in the task, CLEAR_TOP closes the activities above it, and
            // SINGLE_TOP hands it the intent instead of creating a new one.
            IntentStarter
                .from(any)
                .flags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                .start(VestMainActivity::class.java)
        }
    }

    /**
     * Satisfies the base class's property by delegating every read to the Koin-provided
     * mainViewModel.
     */
    override val viewModel: VestMainViewModel get() = mainViewModel

    override fun initView(savedInstanceState: Bundle?) {
        // Needed so LiveData used in layout bindings updates the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.page = this
        // The adapter is set before selectHomeTab, so setCurrentItem(0) has pages to select.
        binding.viewPager.adapter = pagerAdapter

        selectHomeTab()
    }

    /**
     * Lazy, so the adapter is first built in initView, on the activity's supportFragmentManager.
     */
    val pagerAdapter: MyPagerAdapter by lazy { MyPagerAdapter(supportFragmentManager) }

    private val mainViewModel: VestMainViewModel by viewModel()

    /**
     * Tab 1 pairs with page 0 and tab 3 with page 1; the image flag, text flag and page must
     * change together.
     */
    fun selectHomeTab() {
        binding.tabImg1.isSelected = true
        binding.tabText1.isSelected = true
        binding.tabImg3.isSelected = false
        binding.tabText3.isSelected = false
        binding.viewPager.setCurrentItem(0, true)
    }

    fun selectMineTab() {
        binding.tabImg1.isSelected = false
        binding.tabText1.isSelected = false
        binding.tabImg3.isSelected = true
        binding.tabText3.isSelected = true
        binding.viewPager.setCurrentItem(1, true)
    }

    fun showFunSelectDialog() {
        // When this option is on, the dialog is skipped and the recording screen opens directly.
        if (AdOptionUtil.isAdEnabled("record_only_mode")) {
            startActivity(Intent(this, RecordAudioActivity::class.java))
        } else {
            val dialog = VoiceFunSelectedDialog.newInstance()
            dialog.setMargin(45)
                .setShowBottom(true)
                .show(
                    supportFragmentManager,
                    VoiceFunSelectedDialog::class.java.name
                )
            dialog.setClickListener { onFunDialogClick(this, dialog, it) }
        }

    }

    /**
     * context is this activity; a view id not listed only dismisses the dialog.
     */
    private fun onFunDialogClick(context: VestMainActivity, dialog: VoiceFunSelectedDialog, v: View) {
        when (v.id) {

            R.id.tv_select_fun_change -> context.startActivity(
                Intent(
                    context,
                    TextChangeAudioActivity::class.java
                )
            )

            R.id.tv_select_fun_whine -> context.startActivity(
                Intent(
                    context,
                    RecordAudioActivity::class.java
                )
            )
        }
        dialog.dismiss()
    }


    inner class MyPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = 2

        /**
         * A new fragment is returned on each call; any position outside 0..1 throws, so this must
         * match getCount.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> VestHomeFragment()
                1 -> MineFragment()

                else -> throw java.lang.IllegalArgumentException("Invalid position $position")
            }
        }
    }
}
