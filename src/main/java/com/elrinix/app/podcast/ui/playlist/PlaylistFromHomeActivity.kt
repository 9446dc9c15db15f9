package com.elrinix.app.podcast.ui.playlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.base.BaseActivity
import com.elrinix.app.podcast.databinding.PlaylistBinding
import com.elrinix.app.podcast.model.Episode
import com.elrinix.app.podcast.model.IDTagPair
import com.elrinix.app.podcast.player.PlayerManager
import com.elrinix.app.podcast.utils.AppUtils
import com.elrinix.app.podcast.widget.TitleBar

/**
 * A playlist from the home page (ChannelsFragment's playlist tile): its episodes by title; a tap
 * plays the episode with the playlist as the queue.
 */
class PlaylistFromHomeActivity : BaseActivity() {
    private lateinit var viewModel: PlaylistViewModel
    private val adapter = EpisodeTitleAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: PlaylistBinding = DataBindingUtil.setContentView(this, R.layout.activity_playlist_from_home)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this, PlaylistViewModelFactory(application,
                intent.getStringExtra("playlist_id"), intent.getStringExtra("playlist_name"),
                intent.getParcelableArrayListExtra("episode_ids")))[PlaylistViewModel::class.java]
        binding.setPlaylist(viewModel)

        binding.titleBar.setDisplay(1)
        binding.titleBar.setTitle(viewModel.name ?: "")
        binding.titleBar.setLeftBtn(R.drawable.icon_left_bg)
        binding.titleBar.setListener(object : TitleBar.TitleClickListener {
            override fun onLeftBtnClick(view: View?) {
                finish()
            }

            override fun onRightBtnClick(view: View?) {
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        viewModel.episodes.observe(this, Observer { episodes ->
            if (episodes.isEmpty()) {
                AppUtils.showToast(R.string.loading_failed, this)
            }
            adapter.episodes = episodes
            adapter.notifyDataSetChanged()
        })
        viewModel.loadEpisodes()
    }

    private fun play(episode: Episode) {
        val ids = adapter.episodes.map { it.id }.toTypedArray()
        PlayerManager.loadAndPlay(this, episode.id, episode.id_tag, ids, false)
    }

    private inner class EpisodeTitleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var episodes: List<Episode> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val episode = episodes[position]
            (holder.itemView as TextView).text = episode.title
            holder.itemView.setOnClickListener { play(episode) }
        }

        override fun getItemCount() = episodes.size
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, id: String?, name: String?, episodeIds: ArrayList<IDTagPair>?) {
            val intent = Intent(activity, PlaylistFromHomeActivity::class.java)
            intent.putExtra("playlist_id", id)
            intent.putExtra("playlist_name", name)
            intent.putParcelableArrayListExtra("episode_ids", episodeIds)
            activity.startActivity(intent)
        }
    }
}
