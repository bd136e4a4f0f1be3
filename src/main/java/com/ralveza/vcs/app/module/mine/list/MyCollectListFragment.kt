/*
 * Lists the user's collected voices above an entry to collected audio, and shows an empty layout
 * when both are empty. The first call to setupRecyclerView creates the adapter and asks the view
 * model to load. On success, it observes sizeLiveData and countLiveData to toggle the two
 * sections, fills the adapter from voiceListLiveData and enables the audio entry when the count is
 * positive. Tapping a voice opens VoiceListFragment, and tapping the audio entry starts
 * MyCollectAudioListActivity.
 */
package com.ralveza.vcs.app.module.mine.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.welsalia.base.util.IntentStarter
import com.welsalia.frame.bean.VoiceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralveza.vcs.app.data.adapter.MyCollectVoicesListAdapter
import com.ralveza.vcs.app.databinding.ActivityMyCollectListBinding
import com.ralveza.vcs.app.module.base.MYBaseFragment
import com.ralveza.vcs.app.module.details.VoiceListFragment
import com.ralveza.vcs.app.module.old.MyCollectAudioListActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyCollectListFragment : MYBaseFragment<ActivityMyCollectListBinding, MyCollectListViewModel>() {
    override val viewModel: MyCollectListViewModel by viewModel()
    /**
     * Stays null until the first setup, and that null check makes the load and observer
     * registration run once per fragment instance.
     */
    var adapter: MyCollectVoicesListAdapter? = null
    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        binding.lifecycleOwner = this
        binding.page = this
        binding.viewModel = viewModel
        setupRecyclerView()
    }

    override fun needsPadding(): Boolean {
        return true
    }

    fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Reattaches an existing adapter when the view is built again; the block below runs only
        // when none exists yet.
        binding.recyclerView.adapter = adapter
        if (adapter == null) {
            adapter = MyCollectVoicesListAdapter()
            binding.recyclerView.adapter = adapter
            viewModel.execute {
                viewModel.loadCollectVoices()
            }.onSuccess {
                viewModel.sizeLiveData.observe(viewLifecycleOwner, Observer {
                    // The voices section hides only for a size of exactly 0; a null size keeps it
                    // visible.
                    binding.layoutVoicesCont.visibility =
                        if (it != null && it == 0) View.GONE else View.VISIBLE
                    // The empty layout needs both size and count at exactly 0. Each observer reads
                    // the other's current value, so with size 0 and count 2 it stays hidden.
                    binding.emptyLayout.visibility =
                        if (viewModel.countLiveData.value != null && viewModel.countLiveData.value == 0 && it != null && it == 0) View.VISIBLE else View.GONE
                })

                viewModel.countLiveData.observe(viewLifecycleOwner, Observer {
                    binding.layoutMyCollectAudio.visibility =
                        if (it != null && it == 0) View.GONE else View.VISIBLE
                    binding.emptyLayout.visibility =
                        if (viewModel.sizeLiveData.value != null && viewModel.sizeLiveData.value == 0 && it != null && it == 0) View.VISIBLE else View.GONE
                })

                // The list loaded above replaces the adapter's data, and the adapter is then
                // redrawn.
                adapter!!.setNewData(viewModel.voiceListLiveData.value)
                adapter!!.notifyDataSetChanged()
                // The count was set by the load above. The audio entry stays unclickable when the
                // count is zero.
                if (viewModel.countLiveData.value!! > 0) {
                    // The click listener is registered only when the count is above 0.
                    binding.layoutMyCollectAudio.setOnClickListener {
                        openAudioList()
                    }
                }
            }
            // Registered right after the adapter is created, independent of whether the load
            // succeeds.
            adapter!!.setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item at that position is ignored, and no page opens.
        val item: VoiceBean? = adapter.getItem(position) as VoiceBean?
        item.let {
            if (item != null) {
                VoiceListFragment.start(this, item)
            }
        }
    }

    companion object {

        fun start(any: Any) {
            // Opens this fragment through IntentStarter from the given caller.
            IntentStarter.from(any).startFragment(MyCollectListFragment::class.java)
        }
    }

    private fun openAudioList() {
        // Starts the audio list as a separate activity rather than through IntentStarter.
        startActivity(Intent(requireContext(), MyCollectAudioListActivity::class.java))
    }

}
