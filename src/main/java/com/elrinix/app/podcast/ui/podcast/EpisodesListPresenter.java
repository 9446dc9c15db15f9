/*
 * Manages the episode list area inside a given root view. The constructor binds the recycler view,
 * a filter group and a no-episode label, then installs a vertical layout manager and an
 * EpisodeAdapter. Callers push data through updateEpisodes, which forwards the list, the id map
 * and the paging state to the adapter and then picks which views to show. setListVisible always
 * shows the recycler view and the filter group opposite each other and hides the label.
 */
package com.elrinix.app.podcast.ui.podcast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeIdV2WithTag;
import com.elrinix.app.podcast.ui.adapter.EpisodeAdapter;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;

public class EpisodesListPresenter {

    private View rootView;
    @BindView(R.id.group_filters)
    Group mGroupFilters;
    @BindView(R.id.tv_no_episode)
    TextView mTvNoEpisode;
    @BindView(R.id.rv_episodes)
    RecyclerView mRecyclerView;

    private EpisodeAdapter adapter;

    /**
     * ButterKnife.bind must run first, because the lines below use mRecyclerView.
     */
    public EpisodesListPresenter(Context context, View rootView) {
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new EpisodeAdapter(context);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Leaves the recycler view's visibility unchanged.
     */
    public void showEmptyState() {
        mTvNoEpisode.setVisibility(View.VISIBLE);
        mGroupFilters.setVisibility(View.INVISIBLE);
    }

    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setFilter(String newEpisodeId) {
        adapter.setCurrentEpisodeId(newEpisodeId);
    }

    /**
     * The label is set to GONE in both cases, so it takes no space either way.
     */
    public void setListVisible(boolean visible) {
        mRecyclerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mGroupFilters.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        mTvNoEpisode.setVisibility(View.GONE);
    }

    /**
     * Example: a null list with lastItemPos 0 still shows the list; an empty list with lastItemPos
     * 5 hides it and shows the filters. The footer is visible only when lastItemPos is 0.
     */
    public void updateEpisodes(List<EpisodeIdV2WithTag> list, Map<String, Episode> idMap, boolean hasMore, int lastItemPos) {
        if (list != null) {
            adapter.setEpisodes(list, idMap, lastItemPos);
            adapter.setHasMore(hasMore);
            adapter.setFooterVisible(lastItemPos == 0);

            // idMap.size() is read here, so a non-null list needs a non-null idMap.
            Logger.i("adapter update: list size = %d, map size = %d, hasMore = %b", list.size(), idMap.size(), hasMore);
        }

        if ((list == null || list.size() == 0) && lastItemPos != 0) {
            setListVisible(false);
        } else {
            setListVisible(true);
        }
    }

    public void updateEpisode(Episode episode)
    {
        adapter.updatePlayedState(episode);
    }
}
