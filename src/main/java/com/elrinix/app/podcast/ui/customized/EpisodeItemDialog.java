package com.elrinix.app.podcast.ui.customized;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lidroid.xutils.http.HttpHandler.State;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.EpisodeRepository;
import com.elrinix.app.podcast.dao.PodcastDao;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.event.EpisodeEvent;
import com.elrinix.app.podcast.event.KeyValueEvent;
import com.elrinix.app.podcast.event.NullableEpisodeEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.ui.playlist.SelectPlaylistActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.RxUtils;
import com.elrinix.app.podcast.utils.ShareUtils;
import com.elrinix.app.podcast.widget.WebViewDes;

import com.orhanobut.logger.Logger;

import rx.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet of actions for one episode; showEpisode must run before any menu click, since
 * handlers read the stored episode.
 */
public class EpisodeItemDialog {

  private final String logTag = EpisodeItemDialog.class.getSimpleName();
  private Context context;
  private BottomSheetDialog dialog;
  private Episode episode;
  private Podcast podcast;

  @BindView(R.id.download_menu) ListItemMenu mDownloadMenu;
  @BindView(R.id.line_download) View mLineDownload;
  @BindView(R.id.favorite_menu) ListItemMenu mLikeMenu;
  @BindView(R.id.share_menu) ListItemMenu mShareMenu;
  @BindView(R.id.mark_played) ListItemMenu mMarkPlayed;
  @BindView(R.id.cancel_menu) ListItemMenu mCancelMenu;
  @BindView(R.id.add_to_playlist) ListItemMenu mAddToPlaylist;
  @BindView(R.id.view_playlist_divider) View mViewPlaylistDivider;
  @BindView(R.id.view_share_divider) View mShareDivider;
  @BindView(R.id.tv_episode_title) TextView tvTitle;
  @BindView(R.id.wv_description) WebViewDes wvDes;

  public EpisodeItemDialog(Context context) {
    this.context = context;
  }

  /**
   * Runs off the main thread via markPlayed; flips the flag in memory and persists it. The return
   * value is ignored.
   */
  private Object toggleCompleted(Object ignore) {
    episode.setPlayedCompleted(!episode.isPlayedCompleted());
    PodcastDao.getInstance().updatePlayedCompleted(episode);
    return null;
  }

  /**
   * Runs on the main thread after the toggle; posts the event before relabelling so listeners see
   * the new state.
   */
  private void refreshMarkPlayed(Object removeResult) {
    Logger.i("report completed event epi title = %s", episode.getTitle());
    EventBus.getDefault().post(new NullableEpisodeEvent(episode));
    if (episode.isPlayedCompleted()) {
      mMarkPlayed.setMenuName(R.string.mark_unplayed);
      mMarkPlayed.setMenuIcon(R.mipmap.player_popwin_mark_played_menu);
    } else {
      mMarkPlayed.setMenuName(R.string.mark_played);
      mMarkPlayed.setMenuIcon(R.mipmap.player_popwin_mark_unplayed_menu);
    }
    dismissDialog();
  }

  public void dismissDialog() {
    try {
      // Guarded and wrapped because dismissing after the host window is gone can throw.
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      Logger.e("error:%s", e);
    }
  }

  @OnClick(R.id.add_to_playlist) public void addToPlaylist() {
    if (episode != null) {
      SelectPlaylistActivity.start(context, episode.getId());
    }
    dismissDialog();
  }

  @OnClick(R.id.download_menu) public void download(View view) {
    // Dereferences episode without a null check, unlike the other handlers.
    State state = episode.getState();
    switch (state) {
      // NULL means never downloaded; WAITING/STARTED/LOADING cancel an active download;
      // CANCELLED/FAILURE retry.
      case NULL:
        DownloaderService.enqueue(context, episode.getId());
        break;
      case WAITING:
      case STARTED:
      case LOADING:
        DownloaderService.dequeue(context, episode.getId());
        break;
      case CANCELLED:
      case FAILURE:
        DownloaderService.enqueue(context, episode.getId());
        break;
      // Removing a finished download also posts podcast id and episode id so other screens can
      // drop it.
      case SUCCESS:
        DownloaderService.dequeue(context, episode.getId());
        EventBus.getDefault().post(new KeyValueEvent(episode.getPodcast_id(), episode.getId()));
        break;
    }
    dismissDialog();
  }

  @OnClick(R.id.favorite_menu) public void favorite(View view) {
    if (episode != null) {
      // Optimistic local flip (0 to 1, anything else to 0) before the server call; no callback, so
      // failure is not rolled back.
      episode.setIs_like(episode.getIs_like() == 0 ? 1 : 0);
      new EpisodeRepository().toggleLike(episode, null);
      EventBus.getDefault().post(new EpisodeEvent(episode));
    }
    dismissDialog();
  }

  public void setPodcast(Podcast podcast) {
    this.podcast = podcast;
  }

  public void showEpisode(final Episode episode) {
    this.episode = episode;
    // A new dialog is built on every call; the prior one is not dismissed here.
    dialog = new BottomSheetDialog(context);
    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    View view = (View) LayoutInflater.from(context).inflate(R.layout.episode_item_detail_dialog, null);
    ButterKnife.bind(this, view);
    // Download entries appear only when a podcast was set beforehand and allows downloads;
    // otherwise both menu and divider are hidden.
    if (podcast != null && podcast.isEnableDownload()) {
      Logger.t(logTag).e("refresh download btn dialog = %b", podcast.isEnableDownload());
      if (episode.getState() == State.SUCCESS) {
        mDownloadMenu.setMenuIcon(R.mipmap.player_icon_downloaded);
        mDownloadMenu.setMenuName(R.string.remove_download);
      } else {
        mDownloadMenu.setMenuName(R.string.download);
        mDownloadMenu.setMenuIcon(R.mipmap.player_icon_download);
      }
    } else {
      mDownloadMenu.setVisibility(View.GONE);
      mLineDownload.setVisibility(View.GONE);
    }
    if (episode.getIs_like() == 0) {
      mLikeMenu.setMenuIcon(R.mipmap.pdc_popmenu_like_menu_icon);
    } else {
      mLikeMenu.setMenuIcon(R.mipmap.pdc_popmenu_liked_menu_icon);
    }
    if (episode.isPlayedCompleted()) {
      mMarkPlayed.setMenuName(R.string.mark_unplayed);
      mMarkPlayed.setMenuIcon(R.mipmap.player_popwin_mark_played_menu);
    } else {
      mMarkPlayed.setMenuName(R.string.mark_played);
      mMarkPlayed.setMenuIcon(R.mipmap.player_popwin_mark_unplayed_menu);
    }
    // Playlist entry is only ever made visible here, never hidden, so the layout's default covers
    // the disabled case.
    if (AppUtils.isPlaylistEnabled()) {
      mAddToPlaylist.setVisibility(View.VISIBLE);
      mViewPlaylistDivider.setVisibility(View.VISIBLE);
    }
    mShareMenu.setVisibility(View.VISIBLE);
    mShareDivider.setVisibility(View.VISIBLE);

    mCancelMenu.setIconPadding(AppUtils.dp2px(context, 3));
    tvTitle.setText(episode.getTitle());
    wvDes.loadContent(episode.getContent(), context.getString(R.string.description_url));

    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    // Forces the sheet fully open instead of the peek height once it is attached.
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override public void onShow(DialogInterface dialog) {
        Logger.i("dialog show");
        BottomSheetBehavior.from((View) view.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
      }
    });
    dialog.show();
  }

  @OnClick(R.id.mark_played) public void markPlayed() {
    // Toggle runs on the IO scheduler and the UI refresh on the main one; errors are only logged.
    Observable.just(null).map(this::toggleCompleted).compose(RxUtils.applyIoMainSchedulers()).subscribe(
        this::refreshMarkPlayed, t -> Logger.e("error: %s", t));
  }

  @OnClick(R.id.cancel_menu) public void onCancel(View view) {
    try {
      if (dialog != null) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      Logger.e("error:%s", e);
    }
  }

  @OnClick(R.id.share_menu) public void shareEpisode(View view) {
    // A missing title aborts sharing entirely and leaves the dialog open.
    if (episode == null || episode.getTitle() == null) {
      return;
    }
    try {
      // Falls back to the local database when no podcast was supplied; the loaded one is cached in
      // the field.
      if (podcast == null) {
        podcast = PodcastDao.getInstance().getPodcast(episode.getPodcast_id());
      }
    } catch (Exception e) {
      Logger.e("error:%s", e);
    }
    if (podcast != null) {
      Logger.i("episode share link = %s", episode.getShare_link());
      if (episode.getShare_link() != null) {
        String shareText = String.format("I love %s | %s, let's play it!\n%s", podcast.getTitle(),
            episode.getTitle(), episode.getShare_link());
        ShareUtils.share(context, shareText);
      } else {
        // Without a share link the share helper gets null text.
        ShareUtils.share(context, null);
      }
    }
    dismissDialog();
  }
}
