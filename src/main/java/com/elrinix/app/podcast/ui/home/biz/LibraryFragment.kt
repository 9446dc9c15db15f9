/*
 * Shows the library tab: four menu rows that open the playlist, history, favorites and downloads
 * screens, and a list of followed podcasts fed by FollowingViewModel. The view model's LiveData is
 * observed with the view's lifecycle, so it updates the adapter, spinner and empty hint only while
 * the view exists. A reload starts on onResume and whenever the tab becomes visible to the user.
 * The view model's loading flag drops any request made while one is already running.
 */
package com.elrinix.app.podcast.ui.home.biz

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.base.BaseFragment
import com.elrinix.app.podcast.databinding.LibraryFragmentBinding
import com.elrinix.app.podcast.ui.download.DownloadsActivity
import com.elrinix.app.podcast.ui.favorite.FavoriteActivity
import com.elrinix.app.podcast.ui.history.PlayHistoryActivity
import com.elrinix.app.podcast.ui.playlist.PlaylistListActivity

/**
 * Library tab (fragment_following): rows for the playlists, favorites, play history and
 * downloads, then the followed podcasts, reloaded each time the tab is shown.
 */
class LibraryFragment : BaseFragment() {
    private lateinit var binding: LibraryFragmentBinding
    private lateinit var viewModel: FollowingViewModel
    private lateinit var adapter: FollowingAdapter

    companion object {
        @JvmStatic
        fun newInstance(): LibraryFragment {
            // An empty arguments Bundle is attached; nothing is put in it here.
            return LibraryFragment().apply { arguments = Bundle() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_following, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so it and its LiveData outlive a recreated
        // view but not the fragment.
        viewModel = ViewModelProvider(this).get(FollowingViewModel::class.java)
        binding.setPresenter(viewModel)
        adapter = FollowingAdapter(requireContext())
        binding.rvFollowing.layoutManager = LinearLayoutManager(context)
        binding.rvFollowing.adapter = adapter
        binding.tvEmptyHint.setText(R.string.no_following_podcasts)

        binding.playlistMenu.setOnClickListener { startActivity(Intent(context, PlaylistListActivity::class.java)) }
        binding.historyMenu.setOnClickListener { startActivity(Intent(context, PlayHistoryActivity::class.java)) }
        binding.likeMenu.setOnClickListener { startActivity(Intent(context, FavoriteActivity::class.java)) }
        view.findViewById<View>(R.id.download_menu)!!.setOnClickListener { startActivity(Intent(context, DownloadsActivity::class.java)) }

        viewModel.loading.observe(viewLifecycleOwner, {
            // it == true treats a null loading value as not loading.
            binding.pbLoading.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        viewModel.downloadCounts.observe(viewLifecycleOwner, { adapter.updateDownloadCounts(it) })
        viewModel.podcasts.observe(viewLifecycleOwner, {
            // The adapter keeps its rows for an empty list, so the list is hidden instead.
            adapter.updatePodcasts(it)
            binding.rvFollowing.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            binding.tvEmptyHint.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadFollowing()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before onCreateView, when viewModel is not yet set. The
        // view check skips the call then, and onResume covers the first load.
        if (isVisibleToUser && view != null) viewModel.loadFollowing()
    }
}
