/*
 * Opens a playlist passed in as an id, a name and a list of id/tag pairs, builds its
 * PlaylistViewModel through PlaylistViewModelFactory from those extras, and shows the episodes in
 * a PlaylistAdapter. The activity keeps its own copy of the loaded episodes, so positions reported
 * by the adapter index the same order it displays. The player's current media id is observed to
 * highlight the playing row, and loading starts at the end of onCreate, once the observers are
 * attached.
 */
package com.elrinix.app.podcast.ui.playlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.base.BaseActivity
import com.elrinix.app.podcast.dao.PodcastDao
import com.elrinix.app.podcast.databinding.PlaylistBinding
import com.elrinix.app.podcast.model.Episode
import com.elrinix.app.podcast.model.IDTagPair
import com.elrinix.app.podcast.player.PlaybackUtils
import com.elrinix.app.podcast.player.PlayerManager
import com.elrinix.app.podcast.ui.customized.EpisodeItemDialog
import com.elrinix.app.podcast.widget.TitleBar

/**
 * A playlist tile of the channels tab: the playlist's episodes (PlaylistViewModel); a tap plays one
 * with the playlist as the queue, the info button opens the episode sheet.
 */
class PlaylistFromHomeActivity : BaseActivity() {
    private lateinit var binding: PlaylistBinding
    private lateinit var viewModel: PlaylistViewModel
    private lateinit var adapter: PlaylistAdapter
    /**
     * Mirrors the adapter's rows and is refilled on each emission of viewModel.episodes.
     */
    private val episodes = ArrayList<Episode>()

    companion object {
        @JvmStatic
        fun start(activity: Activity, id: String?, name: String?, idTags: ArrayList<IDTagPair>?) {
            // These extra keys must match the ones read in onCreate.
            activity.startActivity(Intent(activity, PlaylistFromHomeActivity::class.java)
                    .putExtra("playlist_id", id)
                    .putExtra("playlist_name", name)
                    .putParcelableArrayListExtra("episode_ids", idTags))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_playlist_from_home)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this, PlaylistViewModelFactory(application, intent.getStringExtra("playlist_id"),
                intent.getStringExtra("playlist_name"), intent.getParcelableArrayListExtra("episode_ids")))
                .get(PlaylistViewModel::class.java)
        binding.setPlaylist(viewModel)

        binding.titleBar.init(R.drawable.back_btn_bg, 0, R.string.playlists)
        binding.titleBar.setDisplay(TitleBar.LEFT or TitleBar.TITLE)
        // Without a name, the title stays the playlists string set by init.
        viewModel.name?.let { binding.titleBar.setTitle(it) }
        binding.titleBar.setListener(TitleBar.simpleListener(this))

        adapter = PlaylistAdapter(this, object : PlaylistAdapter.PlaylistItemListener {
            override fun onItemClick(position: Int) {
                val episode = episodes[position]
                // The ids of every listed episode go along as the queue, together with the tapped
                // episode's id and tag.
                PlayerManager.loadAndPlay(this@PlaylistFromHomeActivity, episode.id, episode.id_tag,
                        PlaybackUtils.getEpisodeIds(episodes), false)
            }

            override fun onInfoClick(position: Int) {
                val episode = episodes[position]
                EpisodeItemDialog(this@PlaylistFromHomeActivity).apply {
                    // The sheet gets the episode's podcast from the local database before it shows
                    // the episode.
                    setPodcast(PodcastDao.getInstance().getPodcast(episode.podcast_id))
                    showEpisode(episode)
                }
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        viewModel.episodes.observe(this, {
            episodes.clear()
            episodes.addAll(it)
            // The adapter copies the list and ignores the second argument, so null is passed; the
            // explicit notify is needed because updateEpisodes does not redraw.
            adapter.updateEpisodes(episodes, null)
            adapter.notifyDataSetChanged()
        })
        PlayerManager.getMappedMediaIdLiveData().observe(this, { adapter.setCurrentId(it) })
        // Called on every creation, including after a configuration change, so the retained
        // ViewModel loads again.
        viewModel.loadEpisodes()
    }
}
