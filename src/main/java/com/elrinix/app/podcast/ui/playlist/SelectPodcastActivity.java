/*
 * Shows every stored podcast title in a multiple-choice ListView, pre-checks those whose ids came
 * in the "podcast_ids" extra, and returns the checked ids when the title bar's right button is
 * pressed. The list position is the only link between a row and its podcast, since the titles are
 * built in the same order as the podcasts list.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.PodcastRepository;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the podcasts a playlist includes (CreatePlaylistActivity's add button) among those stored
 * on the device; the ones given in "podcast_ids" start checked. The title bar's button returns
 * RESULT_OK with the checked ids in "podcast_ids".
 */
public class SelectPodcastActivity extends TitleBarActivity {

    private final List<Podcast> podcasts = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Podcast> stored = PodcastRepository.readPodcastsFromDb(null);
        if (stored != null) {
            podcasts.addAll(stored);
        }
        List<String> titles = new ArrayList<>();
        for (Podcast podcast : podcasts) {
            titles.add(podcast.getTitle());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        String[] checked = getIntent().getStringArrayExtra("podcast_ids");
        // Ids that are not among the stored podcasts match no row and are dropped from the result.
        // For example, stored A, B and C with incoming C and X check only C, and confirming
        // unchanged returns just C.
        List<String> checkedIds = checked == null ? new ArrayList<>() : Arrays.asList(checked);
        for (int i = 0; i < podcasts.size(); i++) {
            listView.setItemChecked(i, checkedIds.contains(podcasts.get(i).getId()));
        }
        setContentLayout(listView);

        getTitleBar().setDisplay(TitleBar.LEFT | TitleBar.RIGHT | TitleBar.TITLE);
        getTitleBar().init(R.drawable.back_btn_bg, R.drawable.complete_btn_bg, R.string.included_podcasts);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                // No result is set here, so the caller receives RESULT_CANCELED.
                finish();
                playExitAnimation();
            }

            @Override
            public void onRightBtnClick(View v) {
                finishWithSelection();
            }
        });
    }

    private void finishWithSelection() {
        List<String> ids = new ArrayList<>();
        // Positions that were never checked are absent from the array and read as false.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < podcasts.size(); i++) {
            if (checked.get(i)) {
                ids.add(podcasts.get(i).getId());
            }
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("podcast_ids", ids.toArray(new String[0])));
        finish();
        playExitAnimation();
    }
}
