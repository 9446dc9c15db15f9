/*
 * Lets the user create a new playlist or edit an existing one, with a name, an episode sort order,
 * a public or private level and a set of included podcasts. onCreate reads the intent to pick
 * create or edit mode and loads or builds the PlayListObject. It then wires the title bar, the
 * sort spinner and the public switch, and asks the server whether the public row should be shown.
 * Podcasts are picked in SelectPodcastActivity and held in includedPodcasts, which the row list,
 * row removal and saving all share. Saving goes through PlaylistRepository, and finishWithResult
 * turns its return code into an event, a toast or closing the screen.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.PlaylistRepository;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.event.EventPlaylistRename;
import com.elrinix.app.podcast.event.PlaylistEvent;
import com.elrinix.app.podcast.event.RefreshEvent;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.CanChangeProtectedLevelResult;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.model.PlaylistEpisode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.elrinix.app.podcast.widget.TitleBar;
import com.suke.widget.SwitchButton;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.greenrobot.eventbus.EventBus;
import com.orhanobut.logger.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class CreatePlaylistActivity extends TitleBarActivity {
    /**
     * True when the intent's "rename" extra is set; it switches saving from add to rename and
     * preloads the name, the podcasts and the public state.
     */
    private boolean editMode = false;
    /**
     * Local id of the playlist; 0 means none yet, which skips the podcast write in savePlaylist.
     * In create mode it is set only after a successful add.
     */
    private int playlistId = 0;

    @BindView(R.id.etPlaylistName)
    EditText etPlaylistName;
    @BindView(R.id.spinner_sort)
    Spinner spinner;
    @BindView(R.id.ll_included_podcasts_container)
    LinearLayout mIncludedPodcastsContainer;

    @BindString(R.string.old_new)
    String oldToNew;
    @BindString(R.string.new_old)
    String newToOld;

    private PlaylistRepository dataManager;

    /**
     * Never null after onCreate: either the stored row or a fresh object with sort type 0, a new
     * server id and the current time.
     */
    private PlayListObject playlist;

    /**
     * Name passed by the intent in edit mode, used only to prefill the text field; savePlaylist
     * reads the field instead.
     */
    private String playlistName;

    /**
     * The podcasts shown under the playlist; onActivityResult replaces them, removeIncludedPodcast
     * shrinks them, and onAddPodcast and savePlaylist read them.
     */
    List<Podcast> includedPodcasts = new ArrayList<>();
    @BindView(R.id.cb_public)
    SwitchButton cbPublic;
    @BindView(R.id.ll_playlist_public)
    LinearLayout llPlaylistPublic;
    /**
     * Current switch state, saved as the protected level "public" or "private".
     */
    private boolean publicChecked = false;
    /**
     * State the playlist had when opened, compared with publicChecked when the rename event is
     * posted.
     */
    private boolean originalPublic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            editMode = intent.getBooleanExtra("rename", false);
            if (editMode) {
                playlistId = intent.getIntExtra("playlist_id", 0);
                playlistName = intent.getStringExtra("playlist_name");
                playlist = PodcastDao.getInstance().getPlayListObject(playlistId);
            }
        }
        // Also covers edit mode when the DAO finds no row for the id, so the edit goes on with a
        // blank object.
        if (playlist == null) {
            playlist = new PlayListObject();
            playlist.setSort_type(0);
            playlist.setServerId(PlaylistRepository.newServerId());
            playlist.setCreate_time(System.currentTimeMillis());
        }

        // Views must be inflated before ButterKnife.bind, and binding must come before the setup
        // calls that touch bound fields.
        inflateContent(R.layout.content_create_playlist);
        ButterKnife.bind(this);
        dataManager = new PlaylistRepository();

        setupTitleBar();
        setupSortSpinner();
        if (editMode) {
            loadIncludedPodcasts();
        }
        // The UUID is only logged; the playlist's server id comes from
        // PlaylistRepository.newServerId.
        String uuid = UUID.randomUUID().toString();
        Logger.i("playlist server id = %s", uuid);

        checkProtectedLevel();
    }

    private void checkProtectedLevel() {
        // The public row keeps its layout visibility unless the server answers without an error; a
        // failure changes nothing.
        addSubscription(dataManager.requestCanChangeProtectedLevel(new ResponseCallback<CanChangeProtectedLevelResult>(CreatePlaylistActivity.this) {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onSuccess(CanChangeProtectedLevelResult data) {
                if (data != null && data.getError() == null) {
                    llPlaylistPublic.setVisibility(data.getCanChangeProtectedLevel() ? View.VISIBLE : View.GONE);
                }
            }
        }));
    }

    private void savePlaylist() {
        String playlistName = etPlaylistName.getText().toString();
        // An empty name saves nothing and leaves the screen open.
        if (TextUtils.isEmpty(playlistName)) {
            return;
        }
        // Position 0 is the old-to-new entry, saved as sort type 0; any other position saves 1.
        if (spinner.getSelectedItemPosition() == 0) {
            playlist.setSort_type(0);
        } else {
            playlist.setSort_type(1);
        }
        playlist.setName(playlistName);
        playlist.setProtectedLevel(publicChecked ? "public" : "private");
        int ret;
        // In edit mode playlistId comes from the intent, so the podcast set below is written
        // whatever the rename returned.
        if (editMode) {
            ret = dataManager.renamePlaylist(playlist);
        } else {
            ret = dataManager.addPlaylist(playlist);
            // In create mode the new row's id is looked up by name; a name already taken saves
            // nothing, so no id is looked up.
            playlistId = ret == 0 ? dataManager.getPlaylistIdByName(playlist.getName()) : 0;
        }
        if (playlistId > 0) {
            Set<String> ids = new HashSet<>();
            for (Podcast podcast : includedPodcasts) {
                ids.add(podcast.getId());
            }
            // Replaces the playlist's podcast set with the ids in includedPodcasts; a duplicate id
            // collapses into one entry of the set.
            dataManager.replacePlaylistPodcasts(ids, playlistId);
        } else {
            Logger.e("playlist is invalid:%d", playlistId);
        }
        finishWithResult(ret);
    }

    /**
     * Return codes: 0 saved, posting a rename or create event and closing; 1 name taken and 2
     * failure show a toast and stay open; 3 closes with RESULT_FIRST_USER and no save; any other
     * value stays open silently.
     */
    private void finishWithResult(int ret) {
        boolean needFinish = true;
        String msg = "";
        if (ret == 0) {
            if (editMode) {
                EventPlaylistRename playlistRename = new EventPlaylistRename();
                Logger.i("create playlist activity old state = %b, new state = %b", originalPublic, publicChecked);
                // Tells listeners whether the public switch moved; for example, opened as public
                // and saved as private gives true.
                playlistRename.setCheckChanged(publicChecked != originalPublic);
                EventBus.getDefault().post(playlistRename);
            } else {
                EventBus.getDefault().post(new PlaylistEvent(playlist));
            }
        } else if (ret == 1) {
            msg = getString(R.string.playlist_has_exist, etPlaylistName.getText().toString());
            needFinish = false;
        } else if (ret == 2) {
            msg = getString(R.string.failed);
            needFinish = false;
        } else if (ret == 3) {
            setResult(Activity.RESULT_FIRST_USER);
        } else {
            needFinish = false;
        }
        if (!TextUtils.isEmpty(msg)) {
            AppUtils.showToastWithGravity(msg, CreatePlaylistActivity.this, Toast.LENGTH_SHORT, Gravity.CENTER);
        }
        if (needFinish) {
            finish();
            playExitAnimation();
        }
    }

    private void loadIncludedPodcasts() {
        // If the repository returns null or nothing, the list stays as it was (empty at first),
        // and the container is still redrawn.
        List<Podcast> podcasts = dataManager.getPlaylistPodcasts(playlistId);
        if (podcasts != null && podcasts.size() > 0) {
            includedPodcasts.clear();
            includedPodcasts.addAll(podcasts);
        }
        showIncludedPodcasts(includedPodcasts);
    }

    private void setupTitleBar() {
        getTitleBar().setDisplay(7);
        int titleRes = R.string.create_playlist;
        if (editMode) {
            titleRes = R.string.edit_playlist;
            int length;
            if (playlistName != null) {
                etPlaylistName.setText(playlistName);
                // The cursor is placed at the end of the prefilled name.
                length = playlistName.length();
                etPlaylistName.setSelection(length);
            }
        }
        getTitleBar().init(R.drawable.back_btn_bg, R.drawable.complete_btn_bg, titleRes);
        // The right button saves; the left one goes through onBackPressed, which also saves unless
        // the name is empty.
        getTitleBar().setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick(View v) {
                savePlaylist();
            }
        });
    }

    private void setupSortSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreatePlaylistActivity.this, R.layout.new_old_order_item_layout,
                R.id.tv_sort_type, new String[]{oldToNew, newToOld});
        spinner.setAdapter(adapter);
        // The selection is set before the listener is attached; if the listener still fires for
        // it, the position equals the stored sort type and no resort runs.
        if (playlist.getSort_type() == 0) {
            spinner.setSelection(0);
        } else {
            spinner.setSelection(1);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.i("position = %d", position);
                // A resort runs only when the choice differs from the stored type; the type is
                // updated right after, while the resort itself runs in the background.
                if (position == 0) {
                    if (playlist.getSort_type() != 0) {
                        sortEpisodes(0);
                    }
                    playlist.setSort_type(0);
                } else {
                    if (playlist.getSort_type() != 1) {
                        sortEpisodes(1);
                    }
                    playlist.setSort_type(1);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Logger.i("nothing is selected");
            }
        });
        // The listener is attached before the switch is set from the stored level, and
        // publicChecked is also set directly, so it matches either way.
        cbPublic.setOnCheckedChangeListener((view, isChecked) -> onPublicChanged(view, isChecked));
        if (editMode && playlist != null) {
            originalPublic = "public".equals(playlist.getProtectedLevel());
            cbPublic.setChecked(originalPublic);
            publicChecked = originalPublic;
        }
    }

    private void onPublicChanged(SwitchButton view, boolean b) {
        Logger.i("set playlist public = %b", b);
        publicChecked = b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("on activity result 0");
        // Only RESULT_OK is handled, for any request code; other results keep the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            String[] selectPodcastIds = data.getStringArrayExtra("podcast_ids");
            if (selectPodcastIds != null && selectPodcastIds.length > 0) {
                Logger.i("on activity result 1");
                // If no podcasts resolve from the ids, the previous list is kept.
                List<Podcast> podcasts = dataManager.getPodcastsByIds(selectPodcastIds);
                if (podcasts != null && podcasts.size() > 0) {
                    includedPodcasts.clear();
                    includedPodcasts.addAll(podcasts);
                }
            } else {
                Logger.i("on activity result 2");
                // Returning with no ids empties the list.
                includedPodcasts.clear();
            }
            showIncludedPodcasts(includedPodcasts);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs from a row's delete button, whose tag holds the podcast id set in showIncludedPodcasts.
     */
    private void removeIncludedPodcast(List podcastList, View view) {
        String podcastId = (String) view.getTag();
        if (podcastId != null) {
            // The stored link is deleted at once, before any save; in create mode playlistId is
            // still 0 here.
            dataManager.deletePlaylistPodcast(podcastId, playlistId);
            for (Object object : podcastList) {
                Podcast podcast = (Podcast) object;
                if (podcast.getId().equals(podcastId)) {
                    Logger.i("remove one included podcast:%s", podcastId);
                    // The break after removing is needed, since going on with the for-each after a
                    // removal would throw ConcurrentModificationException.
                    podcastList.remove(podcast);
                    showIncludedPodcasts(podcastList);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back with an empty name closes through code 3 without saving; otherwise back acts like
        // the save button, so a taken name keeps the screen open.
        if (TextUtils.isEmpty(etPlaylistName.getText().toString())) {
            finishWithResult(3);
        } else {
            savePlaylist();
        }
    }

    @OnClick(R.id.ll_add_podcast_btn)
    public void onAddPodcast(View v) {
        String[] ids = new String[includedPodcasts.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = includedPodcasts.get(i).getId();
        }
        // The current ids are passed along; the reply arrives in onActivityResult under request
        // code 0.
        startActivityForResult(new Intent(this, SelectPodcastActivity.class).putExtra("podcast_ids", ids), 0);
    }

    /**
     * Reorders the playlist's stored episodes by publish time off the main thread and persists the
     * new order, with a loading indicator shown until it is done.
     */
    private void sortEpisodes(final int sortType) {
        showLoadingRes(R.string.loading);
        Observable.just("")
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // With no episodes, or none resolved, nothing is saved, but the success
                        // path still runs.
                        List<PlaylistEpisode> episodes = dataManager.getPlaylistEpisodes(playlistId);
                        if (episodes != null && episodes.size() > 0) {
                            List<Episode> originEpisodes = dataManager.loadEpisodesInPlaylist(episodes);
                            if (originEpisodes != null && originEpisodes.size() > 0) {
                                // Maps episode id to Episode so the comparator can find each
                                // playlist entry's publish time.
                                Map<String, Episode> originEpisodesMap = new HashMap<>(originEpisodes.size());
                                for (Episode episode : originEpisodes) {
                                    originEpisodesMap.put(episode.getId(), episode);
                                }
                                Logger.i("sort type = %d", playlist.getSort_type());
                                Collections.sort(episodes, (episode1, episode2) -> {
                                    // For sortType 1, newer first: a later date1 returns -1.
                                    // Otherwise, when the current type is 0, older first; equal
                                    // dates return 0 in both branches.
                                    long date1 = AppUtils.getPublishTime(originEpisodesMap.get(episode1.getEpisode_id()));
                                    long date2 = AppUtils.getPublishTime(originEpisodesMap.get(episode2.getEpisode_id()));
                                    // For example, date1 = 100 and date2 = 200 gives 1 here,
                                    // placing the older episode1 after episode2.
                                    if (sortType == 1) {
                                        return Long.compare(date2, date1);
                                    }
                                    if (playlist.getSort_type() == 0) {
                                        return Long.compare(date1, date2);
                                    }
                                    return 0;
                                });
                                // Order indexes are rewritten densely from 0, so sorted entries
                                // [c, a, b] get 0, 1, 2.
                                for (int i = 0; i < episodes.size(); i++) {
                                    episodes.get(i).setOrder_index(i);
                                }
                                dataManager.savePlaylistOrder(episodes);
                            }
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> onSortSucceeded(b), e -> onSortFailed(e));
    }

    /**
     * Hides the indicator and posts a RefreshEvent so subscribers learn the new order is stored.
     */
    private void onSortSucceeded(Boolean b) {
        dismissLoading();
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * A failed sort only hides the indicator, with no message or event.
     */
    private void onSortFailed(Throwable error) {
        dismissLoading();
    }


    /**
     * Rebuilds the container from scratch on each call, one inflated row per podcast with logo,
     * title and delete button; null or empty leaves it cleared.
     */
    private void showIncludedPodcasts(List<Podcast> podcastList) {
        mIncludedPodcastsContainer.removeAllViews();
        if (podcastList == null || podcastList.size() <= 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(CreatePlaylistActivity.this);
        for (Podcast podcast : podcastList) {
            View itemView = inflater.inflate(R.layout.included_podcast_item, null);
            ImageView ivPodcastLogo = (ImageView) itemView.findViewById(R.id.iv_podcast_logo);
            ImageLoader.load(this, podcast.getLogo(), ivPodcastLogo);
            TextView tvPodcastTitle = (TextView) itemView.findViewById(R.id.tv_podcast_title);
            tvPodcastTitle.setText(podcast.getTitle());
            ImageView ivDelBtn = (ImageView) itemView.findViewById(R.id.iv_del_btn);
            ivDelBtn.setTag(podcast.getId());
            // The lambda keeps this same list, which in every call here is includedPodcasts, so a
            // removal changes what saving later reads.
            ivDelBtn.setOnClickListener(v -> removeIncludedPodcast(podcastList, v));
            mIncludedPodcastsContainer.addView(itemView);
        }
    }
}
