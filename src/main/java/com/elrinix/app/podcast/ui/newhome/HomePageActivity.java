/*
 * Builds a home page where HomeViewModel's items LiveData fills a RecyclerView through
 * HomePageAdapter. The title bar opens the side drawer on the left and episode search on the
 * right. The spinner is shown before loadHomePage and hidden on each items update, which also
 * switches between the list and an empty hint naming the company. Row taps read the podcast from
 * the view model's current list by adapter position, so the adapter rows must stay in the same
 * order as that list.
 */
package com.elrinix.app.podcast.ui.newhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.HomeBinding;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.search.EpisodeSearchActivity;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import java.util.ArrayList;

/**
 * Home with a side drawer (activity_home_page): the company's categories, each followed by its
 * podcasts with a follow button.
 */
public class HomePageActivity extends BaseActivity {

    private HomeBinding binding;
    private HomeViewModel viewModel;
    private HomePageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_page);
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        binding.setViewModel(viewModel);
        // A lifecycle owner is needed for the binding's expressions to observe the view model's
        // LiveData.
        binding.setLifecycleOwner(this);

        binding.titleBar.setDisplay(TitleBar.LEFT | TitleBar.RIGHT);
        binding.titleBar.init(R.drawable.btn_pdc_icon, R.mipmap.search_icon, R.string.title_bar_title);
        binding.titleBar.setTitleColor(ContextCompat.getColor(this, R.color.white));
        binding.titleBar.setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                binding.drawerLayout.openDrawer(Gravity.LEFT);
            }

            @Override
            public void onRightBtnClick(View v) {
                startActivity(new Intent(HomePageActivity.this, EpisodeSearchActivity.class));
            }
        });

        adapter = new HomePageAdapter(this, new ArrayList<>());
        adapter.setListener(new HomePageAdapter.AdapterItemListener() {
            @Override
            public void onItemClick(int position) {
                // getValue is read directly; the adapter is created with an empty list and is
                // filled only from the items observer.
                Podcast podcast = viewModel.getItems().getValue().get(position).getPodcast();
                PodcastActivity.startPodcast(HomePageActivity.this, podcast.getId(), podcast.getId_tag());
            }

            @Override
            public void onItemActionClick(int position) {
                viewModel.toggleFollow(viewModel.getItems().getValue().get(position).getPodcast());
                // Redraws just that row so its follow button shows the podcast's state after
                // toggleFollow.
                adapter.notifyItemChanged(position);
            }
        });
        binding.categoryList.setLayoutManager(new LinearLayoutManager(this));
        binding.categoryList.setAdapter(adapter);

        viewModel.getItems().observe(this, items -> {
            binding.loadingBar.setVisibility(View.GONE);
            adapter.replaceItems(items);
            binding.categoryList.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            binding.emptyHint.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            // The hint text is reset on every update, with the company name from PrefsUtils filled
            // into the string's placeholder.
            binding.emptyHint.setText(String.format(getString(R.string.no_podcasts_available), PrefsUtils.getCompanyName()));
        });
        binding.loadingBar.setVisibility(View.VISIBLE);
        viewModel.loadHomePage(false);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }
}
