/*
 * Runs a batch-edit screen for one playlist. The screen loads the playlist's entries and their
 * episodes from the repository into two lists and shows them in a checkable list whose rows can be
 * dragged to reorder. From the bottom bar the user can select or deselect all, download the
 * checked entries, or delete them. The two lists are read by shared index: onDownloadClick takes
 * entry i from playlistEpisodes and episode i from episodes. onCreate builds the title bar,
 * adapter and listeners before loadPlaylist, because the load result is handed to the adapter.
 * Download progress arrives over EventBus only while the screen is resumed, and it updates the
 * matching row in place.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.lidroid.xutils.http.HttpHandler;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.PlaylistRepository;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.event.DownloadingEvent;
import com.elrinix.app.podcast.event.EmptyEvent;
import com.elrinix.app.podcast.event.RefreshEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.model.PlaylistEpisode;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.android.schedulers.AndroidSchedulers;

public class EditPlaylistActivity extends TitleBarActivity {
    @BindView(R.id.tvCheckAll)
    TextView tvCheckAll;

    @BindView(R.id.rvPlaylist)
    RecyclerView rvPlaylist;

    @BindView(R.id.tvDownload)
    TextView tvDownload;

    @BindView(R.id.tvDelete)
    TextView tvDelete;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    private PlaylistRepository dataManager;
    private BatchOpPlaylistAdapter playlistAdapter;
    /**
     * Set by each load. onDeleteClick fetches it again if it is still null.
     */
    private PlayListObject playlistObject;

    /**
     * Holds -1 when the intent lacks the extra, and loadPlaylist rejects any negative id.
     */
    private int playlistId;

    /**
     * loadPlaylistData clears and refills this list and episodes in place. The lists are never
     * reassigned.
     */
    private List<PlaylistEpisode> playlistEpisodes;
    private List<Episode> episodes;

    /**
     * The start is recorded when a drag begins and the end when it finishes, and then both are
     * passed to onItemMoved.
     */
    private int dragStartPosition, dragEndPosition;

    private boolean isUpdatePaused = false;

    public EditPlaylistActivity() {
        dataManager = new PlaylistRepository();
        playlistEpisodes = new ArrayList<>();
        episodes = new ArrayList<>();
    }

    // Result codes: 0 loaded, 1 no episodes found, 2 empty playlist, 3 error
    private Integer loadPlaylistData(String s) {
        try {
            playlistObject = dataManager.getPlaylistById(playlistId);
            Logger.i("playlistObject = %s", playlistObject);

            List<PlaylistEpisode> tempPlaylistEpisodes = dataManager.getPlaylistEpisodes(playlistId);
            // A null or empty entry list returns 2 and leaves both lists holding their earlier
            // contents.
            if (tempPlaylistEpisodes != null && tempPlaylistEpisodes.size() > 0) {
                playlistEpisodes.clear();
                playlistEpisodes.addAll(tempPlaylistEpisodes);

                // If no episodes come back, this returns 1. playlistEpisodes has already been
                // replaced by then, but episodes keeps its old contents.
                List<Episode> playlistEpisodeList = dataManager.loadEpisodesInPlaylist(playlistEpisodes);
                if (!AndroidUtils.isListEmpty(playlistEpisodeList)) {
                    episodes.clear();
                    episodes.addAll(playlistEpisodeList);

                    return 0;
                }

                return 1;
            } else {
                return 2;
            }

        } catch (Exception e) {
            // Any exception from the repository becomes code 3, so it reaches showLoadResult
            // rather than onLoadError.
            e.printStackTrace();
        }
        return 3;
    }

    /**
     * Codes 1, 2 and 3 all show the same "no episode" message. Only code 0 hands the lists to the
     * adapter.
     */
    private void showLoadResult(Integer loadResult) {
        pbLoading.setVisibility(View.GONE);
        if (loadResult == 0) {
            Logger.i("episodeList.size = %d", episodes.size());
            Logger.i("playList.size = %d", playlistEpisodes.size());
            playlistAdapter.setEpisodes(episodes, playlistEpisodes);
            showContent();
        } else {
            showEmptyMessage(getString(R.string.no_episode));
        }
    }

    /**
     * Hides the spinner and only logs the error, so the user sees no message.
     */
    private void onLoadError(Throwable throwable) {
        pbLoading.setVisibility(View.GONE);
        Logger.i("on error:throwable=" + throwable.toString());
    }

    private void loadPlaylist() {
        if (playlistId < 0) {
            AppUtils.showToast(R.string.invalid_param, this);
            return;
        }

        // The spinner stays visible until showLoadResult or onLoadError hides it.
        pbLoading.setVisibility(View.VISIBLE);
        // The load runs on the main thread, where the lists are read.
        Subscription subscription = Observable.just("")
                .map(this::loadPlaylistData)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(randomResponse -> showLoadResult(randomResponse), throwable -> onLoadError(throwable));

        // Added to subscriptions so the load can be handled together with this
        // activity's other subscriptions.
        subscriptions.add(subscription);
    }

    /**
     * For example, with 3 of 5 entries checked the button reads "select all" and the title reads
     * "Selected (3)". With 5 of 5 checked, or 0 of 0, the button reads "deselect all".
     */
    private void updateSelectionUi() {
        int checkedCount = getCheckedCount();
        tvCheckAll.setText(checkedCount < playlistEpisodes.size() ? R.string.select_all : R.string.deselect_all);

        if (checkedCount > 0) {
            getTitleBar().setTitle("Selected (" + checkedCount + ")");
        } else {
            getTitleBar().setTitle(R.string.edit_playlist);
        }
    }

    /**
     * For example, a drag from 1 to 4 removes the entry at 1 and inserts it at 4. Every order
     * index is then rewritten and saved, a RefreshEvent is posted, and rows 1 to 3 are refreshed.
     */
    private void onItemMoved(int srcPosition, int destPosition) {
        PlaylistEpisode episode = playlistEpisodes.remove(srcPosition);
        playlistEpisodes.add(destPosition, episode);

        saveOrderIndexes();

        EventBus.getDefault().post(new RefreshEvent());
        playlistAdapter.notifyItemRangeChanged(srcPosition, destPosition - srcPosition);
    }

    /**
     * Each entry's order index becomes its 0-based list position, and the whole list is saved on
     * every move.
     */
    private void saveOrderIndexes() {
        for (int i = 0; i < playlistEpisodes.size(); ++i) {
            playlistEpisodes.get(i).setOrder_index(i);
        }
        dataManager.savePlaylistOrder(playlistEpisodes);
    }

    /**
     * Does nothing on an empty list. Otherwise it gives the adapter the lists again so every
     * checkbox redraws.
     */
    private void setAllChecked(boolean isAllChecked) {
        if (playlistEpisodes.size() > 0) {
            for (PlaylistEpisode episode : playlistEpisodes) {
                episode.setChecked(isAllChecked);
            }

            playlistAdapter.setEpisodes(episodes, playlistEpisodes);
            updateSelectionUi();
        }
    }

    private int getCheckedCount() {
        int checkedCount = 0;
        for (PlaylistEpisode episode : playlistEpisodes) {
            if (episode.isChecked()) {
                checkedCount++;
            }
        }

        return checkedCount;
    }

    private void setupClickListeners() {
        tvCheckAll.setOnClickListener(this::onCheckAllClick);
        tvDownload.setOnClickListener(this::onDownloadClick);
        tvDelete.setOnClickListener(this::onDeleteClick);
    }

    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        playlistAdapter = new BatchOpPlaylistAdapter(R.layout.batch_op_playlist_item_layout);

        rvPlaylist.setLayoutManager(mLayoutManager);
        rvPlaylist.setAdapter(playlistAdapter);

        playlistAdapter.setOnItemChildClickListener(this::onItemChildClick);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(playlistAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvPlaylist);
        // Dragging starts only from the row's drag_icon view.
        playlistAdapter.enableDragItem(itemTouchHelper, R.id.drag_icon, true);

        playlistAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder source, int position) {
                Logger.i("on drag start: %d", position);

                ((BaseViewHolder) source).setBackgroundRes(R.id.ll_container, R.drawable.item_bg_dragging_activie_state);
                dragStartPosition = position;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int position, RecyclerView.ViewHolder target, int position1) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder source, int position) {
                Logger.i("on drag end: %d", position);
                dragEndPosition = position;

                ((BaseViewHolder) source).setBackgroundRes(R.id.ll_container, R.drawable.list_clickable_bg);
                onItemMoved(dragStartPosition, dragEndPosition);
            }
        });
    }

    private void setupTitleBar() {
        getTitleBar().setDisplay(5);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.edit_playlist);

        getTitleBar().setListener(com.elrinix.app.podcast.widget.TitleBar.simpleListener(this, true));
    }

    private void onCheckAllClick(View view) {
        // Checks all entries if any is unchecked, and otherwise unchecks all. For example, 3 of 5
        // checked gives 5 checked, and 5 of 5 gives none.
        setAllChecked(getCheckedCount() < playlistEpisodes.size());
    }

    /**
     * The array is sized for every entry and filled with checked episode ids in order, then
     * trimmed. For example, 5 entries with 1 and 3 checked give an array of length 2.
     */
    private void onDownloadClick(View view) {
        if (playlistEpisodes.size() > 0) {
            String[] selectedEpisodeIds = new String[playlistEpisodes.size()];
            int selectedCount = 0;
            for (int i = 0; i < playlistEpisodes.size(); ++i) {
                if (playlistEpisodes.get(i).isChecked()) {
                    selectedEpisodeIds[selectedCount++] = episodes.get(i).getId();
                }
            }

            if (selectedCount > 0) {
                String[] resultIds = Arrays.copyOf(selectedEpisodeIds, selectedCount);
                DownloaderService.enqueueBatch(getApplicationContext(), resultIds);
            }
        }
    }

    /**
     * Collects the ids of the checked playlist entries, not their episode ids.
     */
    private void onDeleteClick(View view) {
        List<Integer> deletePlaylistIds = new ArrayList<>();
        for (PlaylistEpisode episode : playlistEpisodes) {
            if (episode.isChecked()) {
                deletePlaylistIds.add(episode.getId());
            }
        }

        if (deletePlaylistIds.size() > 0) {
            if (playlistObject == null) {
                playlistObject = dataManager.getPlaylistById(playlistId);
            }

            // After the delete, an EmptyEvent is posted and the list is reloaded from the
            // repository.
            dataManager.deletePlaylistEpisodes(deletePlaylistIds, playlistId);

            EventBus.getDefault().post(new EmptyEvent());
            loadPlaylist();
        }

        // Compares against the list as it was before the reload. When every entry was checked, no
        // selection remains, so the default title returns. An empty list with nothing checked also
        // matches.
        if (deletePlaylistIds.size() == playlistEpisodes.size()) {
            getTitleBar().setTitle(R.string.edit_playlist);
        }
    }

    /**
     * Toggles the tapped row's checked state, then redraws that row and the counts. Other child
     * views are ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_select_area_container:
                Logger.i("on edit playlist adapter: position = %d, checked=%b", position, playlistEpisodes.get(position).isChecked());
                if (playlistEpisodes.get(position).isChecked()) {
                    playlistEpisodes.get(position).setChecked(false);
                } else {
                    playlistEpisodes.get(position).setChecked(true);
                }

                playlistAdapter.notifyItemChanged(position);
                updateSelectionUi();
                break;
        }
    }

    /**
     * The event's url is passed in as episodeId, and rows are matched on episode id. Null episodes
     * and null ids are skipped, and only the first match is updated.
     */
    public void updateDownloadState(String episodeId, long progress, long fileLength, int state) {
        if(episodes == null || playlistAdapter == null || isUpdatePaused) {
            return;
        }

        for(int i = 0; episodes != null && i < episodes.size(); i++) {
            if(episodes.get(i) == null || episodes.get(i).getId() == null) {
                continue;
            }

            if (episodes.get(i).getId().equals(episodeId)) {
                Episode episode = episodes.get(i);
                episode.setProgress(progress);
                // Turns the int back into the download state enum.
                episode.setState(HttpHandler.State.valueOf(state));
                episode.setFileLength(fileLength);

                playlistAdapter.notifyItemChanged(i);

                break;
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the setup methods, and the adapter must exist before
        // loadPlaylist delivers results.
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_edit_playlist);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // Defaults to -1 when the extra is absent.
            playlistId = getIntent().getIntExtra("playlist_id", -1);
        }

        setupTitleBar();
        setupRecyclerView();
        setupClickListeners();
        loadPlaylist();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadingEvent downloadingEvent) {
        String url = downloadingEvent.getUrl();

        int state = downloadingEvent.getState();
        // Events in the LOADING state are dropped, so rows change only for the other states.
        if (state == HttpHandler.State.LOADING.value()) {
            return;
        }

        long progress = downloadingEvent.getProgress();
        long fileLength = downloadingEvent.getFileLength();
        Logger.i("----Receive one download status broadcast. =" + progress + ","
                + fileLength + "," + url + "," + HttpHandler.State.valueOf(state));
        updateDownloadState(url, progress, fileLength, state);
    }

    @Override
    protected void onPause() {
        // Listens only while the screen is in the foreground, so download events sent while paused
        // are not received.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }
}
