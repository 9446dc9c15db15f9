package com.elrinix.app.podcast.ui.playlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.PlaylistRepository;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.utils.RxUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import com.orhanobut.logger.Logger;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's playlists (the library tab's playlist row), newest first: a tap opens PlaylistActivity,
 * the title bar's button CreatePlaylistActivity, and a long press deletes a playlist here and on
 * the server. While none is stored, the first load fetches them from the server.
 */
public class PlaylistListActivity extends TitleBarActivity {

    @BindView(R.id.rvPlaylist)
    RecyclerView rvPlaylist;

    private final PlaylistRepository repository = new PlaylistRepository();
    private List<PlayListObject> playlists = new ArrayList<>();
    private PlaylistListAdapter adapter;
    private boolean synced = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_select_playlist);
        ButterKnife.bind(this);

        getTitleBar().setDisplay(TitleBar.LEFT | TitleBar.RIGHT | TitleBar.TITLE);
        getTitleBar().init(R.drawable.back_btn_bg, R.drawable.create_playlist_btn_bg, R.string.playlists);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
                playExitAnimation();
            }

            @Override
            public void onRightBtnClick(View v) {
                startActivity(new Intent(PlaylistListActivity.this, CreatePlaylistActivity.class));
                playEnterAnimation();
            }
        });

        adapter = new PlaylistListAdapter(this, this::openPlaylist, false);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(this));
        rvPlaylist.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPlaylists();
    }

    private void loadPlaylists() {
        addSubscription(Observable.just("")
                .map(s -> readPlaylists())
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(this::showPlaylists, e -> Logger.e("load playlists failed: %s", e)));
    }

    private List<PlayListObject> readPlaylists() {
        List<PlayListObject> list = repository.getAllPlaylistsMy(true);
        if ((list == null || list.isEmpty()) && !synced) {
            synced = true;
            repository.syncPlaylistsFromServer();
            list = repository.getAllPlaylistsMy(true);
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        for (PlayListObject playlist : list) {
            playlist.setLast_episode_logo(repository.getLastEpisodeLogo(playlist.getId()));
            playlist.setEpisode_count((int) repository.countPlaylistEpisodes(playlist.getId()));
        }
        return list;
    }

    private void showPlaylists(List<PlayListObject> list) {
        playlists = list;
        adapter.setPlaylists(list);
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            showEmptyMessage(getString(R.string.no_playlist));
        } else {
            showContent();
        }
    }

    private void openPlaylist(PlayListObject playlist) {
        Intent intent = new Intent(this, PlaylistActivity.class);
        intent.putExtra("playlist_id", playlist.getId());
        intent.putExtra("playlist_name", playlist.getName());
        startActivity(intent);
        playEnterAnimation();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        PlaylistListAdapter.ViewHolder vh = (PlaylistListAdapter.ViewHolder) v.getTag();
        menu.add(0, vh.getAdapterPosition(), 0, R.string.delete);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() < playlists.size()) {
            PlayListObject playlist = playlists.get(item.getItemId());
            addSubscription(Observable.just(playlist)
                    .map(repository::deletePlaylist)
                    .compose(RxUtils.applyIoMainSchedulers())
                    .subscribe(deleted -> loadPlaylists(), e -> Logger.e("delete playlist failed: %s", e)));
        }
        return true;
    }
}
