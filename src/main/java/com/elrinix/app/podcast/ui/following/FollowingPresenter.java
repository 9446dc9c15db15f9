/*
 * Loads the followed podcasts into FollowingAdapter and reacts to its row and button clicks. load
 * wraps each podcast in a HomePageItem and toggles the spinner and the empty hint. A row click
 * opens the podcast. The secondary click flips the follow flag in the adapter's item and redraws
 * that row first. It then writes the flag through the repository and posts a PodcastEvent so other
 * listeners can update.
 */
package com.elrinix.app.podcast.ui.following;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elrinix.app.podcast.account.PodcastRepository;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.databinding.FollowingFragmentBinding;
import com.elrinix.app.podcast.event.PodcastEvent;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.HomePageItem;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The following screen's list (activity_following): the followed podcasts from the database,
 * each with a follow button that follows or unfollows it locally and on the server.
 */
public class FollowingPresenter implements FollowingAdapter.OnItemClickListener {

    private final BaseActivity activity;
    private final FollowingFragmentBinding binding;
    private final FollowingAdapter adapter;
    private final PodcastRepository repository = new PodcastRepository();

    public FollowingPresenter(BaseActivity activity, FollowingFragmentBinding binding) {
        this.activity = activity;
        this.binding = binding;
        adapter = new FollowingAdapter(activity, new ArrayList<>());
        adapter.setListener(this);
        binding.rvFollowing.setLayoutManager(new LinearLayoutManager(activity));
        binding.rvFollowing.setAdapter(adapter);
    }

    public void load() {
        binding.pbLoading.setVisibility(View.VISIBLE);
        // The request goes through the repository's static loader; the subscription is added to
        // the activity, which holds it alongside its other subscriptions.
        activity.addSubscription(PodcastRepository.loadFollowedPodcasts(new ResponseCallback<List<Podcast>>(activity) {
            @Override
            public void onSuccess(List<Podcast> podcasts) {
                binding.pbLoading.setVisibility(View.GONE);
                ArrayList<HomePageItem> items = new ArrayList<>();
                // A null result is treated as no podcasts, which leaves items empty and shows the
                // hint.
                if (podcasts != null) {
                    for (Podcast podcast : podcasts) {
                        // Every podcast becomes an item carrying only the podcast; the other slots
                        // stay empty.
                        items.add(new HomePageItem(1, podcast, null, null, 0));
                    }
                }
                adapter.updateItems(items);
                // The empty hint follows the item count, so an empty successful response shows it.
                binding.tvEmptyHint.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String message) {
                binding.pbLoading.setVisibility(View.GONE);
                AppUtils.showToast(message, activity);
            }
        }));
    }

    @Override
    public void onItemClick(int position) {
        // Negative positions are ignored, which guards against a click on a row that no longer has
        // a position.
        if (position < 0) return;
        Podcast podcast = adapter.getItems().get(position).getPodcast();
        PodcastActivity.startPodcast(activity, podcast.getId(), podcast.getId_tag());
    }

    /**
     * The row stays after an unfollow, showing Follow, so it can be followed again.
     */
    @Override
    public void onSecondaryClick(int position) {
        if (position < 0) return;
        Podcast podcast = adapter.getItems().get(position).getPodcast();
        // 1 becomes 0 (unfollow); 0, and any other value, becomes 1.
        podcast.setIs_follow(podcast.getIs_follow() == 1 ? 0 : 1);
        // Redrawn before the repository write, so the button changes at once even if the write
        // later fails.
        adapter.notifyItemChanged(position);
        // The same Podcast object sits in the adapter and in the event, so listeners see the
        // flipped flag.
        activity.addSubscription(Observable.just(podcast)
                .map(p -> {
                    // The write happens inside map, on the thread the composed schedulers choose.
                    // On failure it is only logged and the row keeps its flipped state.
                    repository.updateFollowState(p);
                    return p;
                })
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(p -> EventBus.getDefault().post(new PodcastEvent(p)),
                        e -> Logger.e("follow state change failed: %s", e)));
    }
}
