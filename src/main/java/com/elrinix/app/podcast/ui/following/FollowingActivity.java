/*
 * Shows the followed podcasts in activity_following; FollowingPresenter loads and handles the
 * list. The empty hint text is set before the presenter exists. Loading runs on every resume, so
 * follow changes made on other screens show when the user returns.
 */
package com.elrinix.app.podcast.ui.following;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.FollowingFragmentBinding;
import com.elrinix.app.podcast.widget.TitleBar;

/**
 * The followed podcasts with their follow buttons (activity_following).
 */
public class FollowingActivity extends BaseActivity {

    private FollowingPresenter presenter;

    /**
     * Needs no extras; any Context can open the screen.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FollowingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FollowingFragmentBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_following);
        binding.titleBar.setDisplay(TitleBar.LEFT);
        binding.titleBar.init(R.drawable.icon_left_bg, 0, R.string.following);
        binding.titleBar.setListener(TitleBar.simpleListener(this));
        // The text is set here; FollowingPresenter only toggles the hint's visibility.
        binding.tvEmptyHint.setText(R.string.no_following_podcasts);
        presenter = new FollowingPresenter(this, binding);
        binding.setPresenter(presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the list; onCreate does not load it.
        presenter.load();
    }
}
