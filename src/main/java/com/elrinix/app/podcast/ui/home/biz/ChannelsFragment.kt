/*
 * Shows the home page as a three-column grid of playlist, category and podcast rows supplied by
 * ChannelsFragmentVM. The view model's data list drives both the adapter contents and the span
 * lookup, and its loading, index, errorMessage and dataChanged values update the refresh spinner,
 * single rows, toasts and the whole adapter. loadData is reached from view creation, activity
 * creation, pull-to-refresh and becoming visible. It reloads only when forced, when a PodcastEvent
 * flagged the list, or when the last non-empty list is older than the timeout. The EventBus
 * subscription lasts from onCreateView to onDestroyView.
 */
package com.elrinix.app.podcast.ui.home.biz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.PbConf
import com.elrinix.app.podcast.base.BaseFragment
import com.elrinix.app.podcast.databinding.RefreshListBinding
import com.elrinix.app.podcast.event.PodcastEvent
import com.elrinix.app.podcast.model.IDTagPair
import com.elrinix.app.podcast.ui.home.PodcastActivity
import com.elrinix.app.podcast.ui.playlist.PlaylistFromHomeActivity
import com.elrinix.app.podcast.utils.AppUtils
import com.elrinix.app.podcast.utils.PrefsUtils
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChannelsFragment : BaseFragment() {
    private lateinit var binding: RefreshListBinding
    private lateinit var viewModel: ChannelsFragmentVM
    private var adapter: HomePageAdapter? = null
    /**
     * Time in milliseconds of the last non-empty list delivered by the view model; starting at 0
     * makes the timeout check in loadData pass on the first call.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Set by onFollowChanged and cleared once loadData starts a reload, so a follow change is
     * picked up at the next load check.
     */
    private var needsRefresh = false

    companion object {
        @JvmStatic
        fun newInstance(): ChannelsFragment {
            val fragment = ChannelsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_channels, container, false)

        EventBus.getDefault().register(this)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupRecyclerView reads viewModel only inside callbacks, so it may run before
        // observeViewModel assigns it; the size check below needs it assigned.
        setupRecyclerView()

        observeViewModel()

        if ((viewModel.data.value?.size ?: 0) <= 0)
            loadData()

        // Only after the first load check does a later visibility change in setUserVisibleHint trigger loadData.
        isDataLoaded = true
    }

    private fun setupRecyclerView() {
        // Rows of type 0 (category headers) and type 3 (fillers) fill all three columns and every
        // other row takes one; the lookup reads the live view model list, so that list must match
        // what the adapter holds.
        val layoutManager = GridLayoutManager(context, 3).apply {
            this.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (viewModel.data.value!![position].type) {
                        0, 3 -> 3
                        else -> 1
                    }
                }
            })
        }

        binding.list.apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            this@ChannelsFragment.adapter = HomePageAdapter(this@ChannelsFragment.context!!, arrayListOf()).apply {
                setListener(object : HomePageAdapter.OnItemClickListener {
                    override fun onItemClick(pos: Int) {
                        viewModel.data.value!![pos].let {
                            PodcastActivity.startPodcast(activity, it.podcast?.id, it.podcast?.id_tag)
                        }
                    }

                    override fun onPlaylistClick(pos: Int) {
                        viewModel.data.value!![pos].let {
                            Logger.i("play list item id = ${it.playlist?.id}, name = ${it.playlist?.name}, list size = ${it.playlist?.episodesIdList?.size}")
                            activity?.let { act ->
                                PlaylistFromHomeActivity.start(act, it.playlist?.id, it.playlist?.name, it.playlist?.episodesIdList as ArrayList<IDTagPair>?)
                            }
                        }
                    }
                })
            }
            adapter = this@ChannelsFragment.adapter
        }

        // Pull-to-refresh forces a reload past the timeout and needsRefresh checks, but still
        // yields to a load already in progress.
        binding.refreshLayout.setOnRefreshListener {
            loadData(true)
        }
    }

    private fun observeViewModel() {
        viewModel = ViewModelProvider(this).get(ChannelsFragmentVM::class.java)
        viewModel.loading.observe(viewLifecycleOwner, {
            binding.refreshLayout.isRefreshing = it!!
        })
        viewModel.index.observe(viewLifecycleOwner, {
            Logger.i("zyy mIndex = %d", it)
            // A null index is treated as position 0; negative positions are ignored.
            val pos = it ?: 0
            if (pos >= 0 && adapter != null) {
                adapter!!.notifyItemChanged(pos)
            }
        })
        viewModel.errorMessage.observe(viewLifecycleOwner, {
            if (it != null)
                AppUtils.showToast(it, activity)
        })
        viewModel.data.observe(viewLifecycleOwner, { list ->
            Logger.i("data is changed!")

            if (list != null && list.size > 0) {
                binding.list.visibility = View.VISIBLE
                binding.emptyHint.visibility = View.GONE
                adapter?.updateItems(list)

                // Counts are re-read from preferences each time new data lands, which also toggles
                // dataChanged and redraws the whole adapter.
                viewModel.updateNewEpisodeCounts()

                lastRefreshTime = System.currentTimeMillis()
            } else {
                // An empty or null list hides the grid in favour of the hint; the grid is shown
                // again above when data later arrives.
                binding.list.visibility = View.GONE
                binding.emptyHint.visibility = View.VISIBLE
                binding.emptyHint.text = String.format(getString(R.string.no_podcasts_available), PrefsUtils.getCompanyName())
            }
        })

        viewModel.dataChanged.observe(viewLifecycleOwner, {
            adapter?.notifyDataSetChanged()
        })

        binding.setViewModel(viewModel)
    }

    /**
     * True only between the first load check in onViewCreated and onDestroyView; it gates loads
     * from setUserVisibleHint.
     */
    private var isDataLoaded = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loadData()
    }

    /**
     * 判断是否需要load数据。
     * 不管是否reload，只要已有数据就刷新新增的count。
     */
    private fun loadData(force: Boolean = false) {
        // A load in flight blocks both a new request and the count refresh below.
        if (viewModel.loading.value == true) return

        // Reloads when flagged, when forced, or when more than CHANNEL_LIST_TIMEOUT_SEC seconds,
        // converted to milliseconds, have passed since lastRefreshTime.
        if (needsRefresh || force || (System.currentTimeMillis() - lastRefreshTime > PbConf.CHANNEL_LIST_TIMEOUT_SEC * 1000L)) {
            viewModel.loadHomePage(force)
            needsRefresh = false
        }

        // Even without a reload, counts are refreshed from preferences over whatever list is
        // already held.
        if (viewModel.data.value != null) viewModel.updateNewEpisodeCounts()
    }

    override fun onDestroyView() {
        // Clearing the flag stops setUserVisibleHint from loading while there is no view; the
        // unregister pairs with the register in onCreateView.
        isDataLoaded = false
        EventBus.getDefault().unregister(this)

        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowChanged(event: PodcastEvent) {
        // Only marks the list stale; the reload happens at the next loadData call, such as when
        // the page becomes visible.
        needsRefresh = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && isDataLoaded) {
            loadData()
        }
    }
}
