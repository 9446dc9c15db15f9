/*
 * Shows the user's playlists and adds an episode id, or an array of episode ids, from the
 * launching intent to a chosen playlist. The playlist is either picked from the list or delivered
 * by a PlaylistEvent. onCreate reads the extras and calls refreshPlaylists(false), which loads
 * each playlist with its last logo and episode count off the main thread; an empty or failed load
 * starts one server sync, and a successful sync is followed by a refresh with manual set to true,
 * which cannot sync again. After an add succeeds, a playlist whose protected level is "public" is
 * uploaded in the background before the screen closes; any other playlist closes at once with a
 * toast naming it. The playlist list and the episode, podcast and playlist-episode lists are
 * filled inside Rx map steps and then read by the callbacks that follow.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.PlaylistRepository;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.event.PlaylistEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.model.PlaylistEpisode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.RxUtils;
import com.elrinix.app.podcast.utils.ThreadUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPlaylistActivity extends TitleBarActivity {

    @BindView(R.id.rvPlaylist)
    RecyclerView rvPlaylist;

    private LinearLayoutManager layoutManager;
    private PlaylistListAdapter playlistAdapter;

    /**
     * Set from the "episode_id" extra. When present, addToPlaylist uses it and ignores
     * episodeIdArray.
     */
    private String episodeId;
    private String[] episodeIdArray;

    private PlaylistRepository repository = new PlaylistRepository();
    /**
     * Filled by loadPlaylistsWithCounts inside an Rx map step, then handed to the adapter in
     * onPlaylistsLoaded. A load that finds no playlists leaves the previous contents in place.
     */
    private List<PlayListObject> playlists = new ArrayList<PlayListObject>();

    /**
     * Set in addToPlaylist before any upload starts, because finishWithResult puts it into the
     * closing toast.
     */
    private String playlistName;
    private PlayListObject playlist;
    /**
     * Working copies that uploadPublicPlaylist refreshes for the hash and the upload of one
     * playlist.
     */
    private final List<Episode> episodes = new ArrayList();
    private final List<Podcast> podcasts = new ArrayList();
    private final List<PlaylistEpisode> playlistEpisodes = new ArrayList();


    // Result: 0 done, 1 episodes not loaded, 2 playlist has no episodes, 3 error; null when there is nothing to send
    private Integer uploadPublicPlaylist(final int playlistId, Integer aVoid) {
        // Runs inside the map step of uploadPublicPlaylistAsync, so whatever this returns,
        // including null, reaches onUploadFinished.
        Logger.i("upload public playlist id = %d", playlistId);
        // A negative id returns 0 after the toast, the same code as a completed upload, so the
        // screen still closes with the added toast.
        if (playlistId < 0) {
            AppUtils.showToast(R.string.invalid_param, this);
            return 0;
        }

        // Stays 0 when findPlaylistById returns null, so a playlist that is not found also counts
        // as done.
        int result = 0;
        try {
            playlist = repository.findPlaylistById(playlistId);
            if (playlist != null) {
                // A local that hides the field, so the name in the closing toast stays the one set
                // by addToPlaylist.
                String playlistName = playlist.getName();
                Logger.i("upload public playlist object name = %s", playlistName);
                // Refreshed before the hash and the upload below, which send these podcasts; an
                // empty or null result leaves the previous podcasts in place.
                List<Podcast> playlistPodcasts = repository.getPlaylistPodcasts(playlistId);
                if (playlistPodcasts != null && playlistPodcasts.size() > 0) {
                    podcasts.clear();
                    podcasts.addAll(playlistPodcasts);
                }
                List<PlaylistEpisode> playlistEpisodes = repository.getPlaylistEpisodes(playlistId);
                // Stays 2 when the playlist has no episodes.
                result = 2;
                if (playlistEpisodes != null && playlistEpisodes.size() > 0) {
                    this.playlistEpisodes.clear();
                    this.playlistEpisodes.addAll(playlistEpisodes);
                    // Example: three playlist-episode records whose episodes all fail to load give
                    // an empty list, so the result is 1 and no hash or upload follows.
                    List<Episode> episodes = repository.loadEpisodesInPlaylist(this.playlistEpisodes);
                    if (!AndroidUtils.isListEmpty(episodes)) {
                        result = 0;
                        this.episodes.clear();
                        this.episodes.addAll(episodes);

                        String lastPlaylistMd5 = repository.getLastPlaylistMd5(playlistId);
                        String nowPlaylistMd5 = repository.computePlaylistHash(this.playlist, this.episodes, this.podcasts);
                        Logger.i("upload public playlist last md5 = %s, now md5 = %s", lastPlaylistMd5, nowPlaylistMd5);
                        if (nowPlaylistMd5 == null) {
                            Logger.i("upload public playlist nothing to send");
                            return null;
                        } else {
                            // Upload only when the playlist changed since the last upload
                            if (lastPlaylistMd5 == null || !lastPlaylistMd5.equals(nowPlaylistMd5)) {
                                // Posted to the UI thread because this method runs inside an Rx
                                // map step that may be off the main thread.
                                ThreadUtils.runOnUiThread(() -> showLoading());

                                // Called on the same thread as this method. Any exception it
                                // throws is caught below and turns the result into 3.
                                repository.uploadPlaylist2(this.playlist, this.episodes, this.podcasts);
                            }
                        }
                    } else {
                        result = 1;
                    }
                }
            }
        } catch (Exception ex) {
            // Every exception from the steps above ends here as result 3 instead of reaching
            // onUploadPlaylistError.
            ex.printStackTrace();
            result = 3;
        }

        Logger.i("upload public playlist result = %d", result);
        return result;
    }

    /**
     * Reached only by errors that the try block in uploadPublicPlaylist does not catch. Unlike
     * onUploadFinished, it closes the screen without the added toast.
     */
    private void onUploadPlaylistError(Throwable e) {
        dismissLoading();
        AppUtils.showToast(R.string.network_error, this);
        finish();
        Logger.e("upload public playlist error = %s", e);
    }

    /**
     * The code is not read: 0, 1, 2, 3 and null all close the screen with the added toast.
     */
    private void onUploadFinished(Integer v) {
        dismissLoading();
        finishWithResult();
    }

    /**
     * Only hides the loading view and logs. The empty message from onPlaylistsLoaded stays, and no
     * further refresh runs.
     */
    private void onRequestPlaylistFailed(Throwable e) {
        dismissLoading();
        Logger.i("request playlist failed:%s", e);
    }

    /**
     * manual is false only for the first load from onCreate. It is passed through to
     * onPlaylistsLoaded so that only that load can start a server sync, and the refresh after a
     * sync cannot start another.
     */
    private void refreshPlaylists(final boolean manual) {
        addSubscription(Observable.just("")
                .map(this::loadPlaylistsWithCounts)
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(integer -> onPlaylistsLoaded(manual, integer), e -> onRefreshError(e)));
    }

    private void uploadPublicPlaylistAsync(final int playlistId) {
        Subscription disposable = Observable.just(playlistId)
                .map(aveVoid -> uploadPublicPlaylist(playlistId, aveVoid))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(integer -> onUploadFinished(integer), e -> onUploadPlaylistError(e));
        subscriptions.add(disposable);
    }

    /**
     * Syncs playlists from the server inside an Rx map step, then reloads them from the repository
     * on success.
     */
    private void requestPlaylists() {
        showLoadingRes(R.string.loading);

        addSubscription(Observable.just("")
                .map(this::clearPlaylistCache)
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(aBoolean -> onRequestSuccess(aBoolean), e -> onRequestPlaylistFailed(e)));
    }

    /**
     * Runs the repository call directly on the caller's thread, for both the list callback and the
     * PlaylistEvent handler.
     */
    private void addToPlaylist(PlayListObject v) {
        Logger.i("add to playlist: playlist object = %s, episode id = %s", v, episodeId);
        int ret;
        if (episodeId != null) {
            ret = repository.addEpisodeToPlaylist(v.getId(), episodeId);
            Logger.i("add episode id to playlist result = %d", ret);
        } else {
            ret = repository.setPlaylistEpisodes(v.getId(), episodeIdArray);
            Logger.i("add episode id array to playlist result = %d", ret);
        }

        // 0 and 1 both count as added, 2 is a failure
        if (ret == 0 || ret == 1) {
            playlistName = v.getName();
            // Only a protected level of exactly "public" uploads. In that case closing waits for
            // the result in onUploadFinished.
            if ("public".equals(v.getProtectedLevel())) {
                uploadPublicPlaylistAsync(v.getId());
            } else {
                finishWithResult();
            }
        } else if (ret == 2) {
            AppUtils.showToastWithGravity(getString(R.string.failed), this, Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    /**
     * Supplies only "episode_id"; the "episode_id_array" extra that onCreate also reads is not set
     * here.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, SelectPlaylistActivity.class);
        intent.putExtra("episode_id", id);
        context.startActivity(intent);
    }

    /**
     * Reads the playlistName field, so addToPlaylist must set it before this runs.
     */
    private void finishWithResult() {
        Logger.i("upload public playlist finish activity");

        AppUtils.showToastWithGravity(getString(R.string.has_added_to_playlist_holder, playlistName), this, Toast.LENGTH_LONG, Gravity.CENTER);
        finish();
        playExitAnimation();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // A tap on a list row goes straight to addToPlaylist through onPlaylistSelected.
        playlistAdapter = new PlaylistListAdapter(this, this::onPlaylistSelected, true);
        rvPlaylist.setLayoutManager(layoutManager);
        rvPlaylist.setAdapter(playlistAdapter);
    }

    private void setupTitleBar() {
        getTitleBar().setDisplay(7);
        getTitleBar().init(R.drawable.back_btn_bg, R.drawable.create_playlist_btn_bg, R.string.select_playlist);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {

            @Override
            public void onLeftBtnClick(View view) {
                finish();
                playExitAnimation();
            }

            @Override
            public void onRightBtnClick(View view) {
                // Playlist creation opens on top of this screen, which stays open underneath.
                startActivity(new Intent(SelectPlaylistActivity.this, CreatePlaylistActivity.class));
                playEnterAnimation();
            }
        });
    }

    private void onPlaylistSelected(PlayListObject playlist) {
        Logger.i("You have selected the playlist id=%d", playlist.getId());
        addToPlaylist(playlist);
    }

    private void showLoading() {
        showLoadingRes(R.string.loading);
    }

    // Result: 0 loaded, 1 no playlists, 2 error
    private Integer loadPlaylistsWithCounts(String s) {
        int ret = 0;
        try {
            List<PlayListObject> playlists = repository.getAllPlaylists();
            // A null or empty list returns 1 without touching this.playlists.
            if (playlists != null && playlists.size() > 0) {
                this.playlists.clear();
                this.playlists.addAll(playlists);
                String lastEpisodeLogo;
                int episodeCount;
                // Example: three playlists cost one list query plus six lookups, a logo and a
                // count for each, all written into the objects held in this.playlists.
                for (int i = 0; i < this.playlists.size(); ++i) {
                    lastEpisodeLogo = repository.getLastEpisodeLogo(this.playlists.get(i).getId());
                    episodeCount = (int) (repository.countPlaylistEpisodes(this.playlists.get(i).getId()));
                    this.playlists.get(i).setLast_episode_logo(lastEpisodeLogo);
                    this.playlists.get(i).setEpisode_count(episodeCount);
                }
            } else {
                ret = 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception in any lookup also gives 2, after this.playlists has already been
            // replaced. Entries after the failing one then keep their old logo and count.
            ret = 2;
        }
        return ret;
    }

    private void onPlaylistsLoaded(boolean manual, Integer result) {
        // Codes 1 and 2 are handled alike: the empty message shows, plus one server sync on the
        // first load only.
        if (result == 0) {
            showContent();

            playlistAdapter.setPlaylists(this.playlists);
            playlistAdapter.notifyDataSetChanged();
        } else {
            showEmptyMessage(getString(R.string.no_playlist));
            if (!manual) {
                requestPlaylists();
            }
        }
    }

    /**
     * Only logs. The loading or content state is left as it was.
     */
    private void onRefreshError(Throwable throwable) {
        Logger.t(className).i("select play list activity refresh data error = %s", throwable);
    }

    /**
     * The emitted item is not used, and onRequestSuccess does not read the null result; only the
     * sync matters.
     */
    private Boolean clearPlaylistCache(String s) {
        repository.syncPlaylistsFromServer();
        return null;
    }

    private void onRequestSuccess(Boolean success) {
        Logger.i("request playlist success!");
        dismissLoading();
        refreshPlaylists(true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            episodeId = intent.getStringExtra("episode_id");
            episodeIdArray = intent.getStringArrayExtra("episode_id_array");
        }

        // finish() does not return from onCreate, so the layout, bindings and first load below
        // still run for a screen that is closing.
        if (episodeId == null && episodeIdArray == null) {
            AppUtils.showToastWithGravity(getString(R.string.invalid_param), this, Toast.LENGTH_SHORT, Gravity.CENTER);
            finish();
        }

        inflateContent(R.layout.activity_select_playlist);
        ButterKnife.bind(this);

        setupTitleBar();
        setupRecyclerView();
        refreshPlaylists(false);

        // Pairs with the unregister in onDestroy. While registered, each PlaylistEvent that
        // carries a playlist adds the episode to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaylistEvent event) {
        // Events without a playlist are ignored.
        if (event.getPlaylist() != null) {
            addToPlaylist(event.getPlaylist());
        }
    }
}
