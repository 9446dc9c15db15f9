/*
 * Shows the liked episodes in activity_favorite through FavoritePresenter, which owns the list and
 * its rows. The presenter is built once, and its load is re-subscribed on every resume, so likes
 * changed elsewhere show on return.
 */
package com.elrinix.app.podcast.ui.favorite;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.FavoriteListBinding;
import com.elrinix.app.podcast.widget.TitleBar;

/**
 * The episodes the user liked (activity_favorite); reloaded each time the screen comes back.
 */
public class FavoriteActivity extends BaseActivity {

    private FavoritePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FavoriteListBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite);
        binding.titleBar.init(R.drawable.icon_left_bg, 0, R.string.menu_favorites);
        binding.titleBar.setDisplay(TitleBar.LEFT);
        binding.titleBar.setListener(TitleBar.simpleListener(this));
        // The presenter is created first, then handed to the binding so that layout expressions
        // can reach it.
        presenter = new FavoritePresenter(this, binding);
        binding.setViewModel(presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The returned subscription goes to the activity, which holds it alongside its other
        // subscriptions.
        addSubscription(presenter.loadFavorites());
    }
}
