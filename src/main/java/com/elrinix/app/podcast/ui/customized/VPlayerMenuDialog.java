/*
 * Shows a bottom-sheet menu for an episode in the video player, with like, comment and cancel
 * rows. showEpisode stores the episode, builds and shows the sheet, and then sets the like icon.
 * The handlers use that stored episode, so showEpisode must run before any of them.
 */
package com.elrinix.app.podcast.ui.customized;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.account.EpisodeRepository;
import com.elrinix.app.podcast.event.EpisodeEvent;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.ui.comments.CommentsActivity;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class VPlayerMenuDialog {

  private Context context;
  private BottomSheetDialog dialog;
  private Episode episode;

  public VPlayerMenuDialog(Context context) {
    this.context = context;
  }

  /**
   * Only the like row is bound to a field, since its icon depends on the episode.
   */
  @BindView(R.id.like_menu) ListItemMenu mLikeMenu;

  public void dismissDialog() {
    try {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      Logger.e("error:%s", e);
    }
  }

  public void showEpisode(Episode episode) {
    this.episode = episode;
    dialog = new BottomSheetDialog(context);
    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    View view = LayoutInflater.from(context).inflate(R.layout.vplayer_menu_dialog, null);
    ButterKnife.bind(this, view);

    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override public void onShow(DialogInterface dialog) {
        Logger.i("dialog show");
        BottomSheetBehavior.from((View) view.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
      }
    });
    dialog.show();

    // Setting the icon after show works because bind already filled mLikeMenu; only 1 shows the
    // liked icon, so any other value looks unliked.
    if (this.episode != null) {
      if (this.episode.getIs_like() == 1) {
        mLikeMenu.setMenuIcon(R.mipmap.pdc_popmenu_liked_menu_icon);
      } else {
        mLikeMenu.setMenuIcon(R.mipmap.pdc_popmenu_like_menu_icon);
      }
    }
  }

  @OnClick(R.id.comment_menu) public void commentMenu(View view) {
    if (episode != null) {
      // Opens comments with both the episode id and its id tag.
      CommentsActivity.start(context, episode.getId(), episode.getId_tag());
    }
    dismissDialog();
  }

  @OnClick(R.id.cancel_menu) public void onCancel(View v) {
    try {
      // Dismisses without an isShowing check; exceptions are logged.
      if (dialog != null) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      Logger.e("error:%s", e);
    }
  }

  @OnClick(R.id.like_menu) public void onLike(View v) {
    Logger.i("like menu");
    // Toggles 0 to 1 and any other value to 0 before the request is sent.
    if (episode.getIs_like() == 0) {
      episode.setIs_like(1);
    } else {
      episode.setIs_like(0);
    }

    // Both callback methods are empty, so the server result is ignored; the local flag and the
    // event stand whether the request succeeds or fails.
    new EpisodeRepository().toggleLike(episode, new ResponseCallback<CommonBean>(context) {
      @Override public void onFailure(String s) {

      }

      @Override public void onSuccess(CommonBean commonBean) {

      }
    });
    dismissDialog();
    // Other screens get the updated episode through this EpisodeEvent, posted after the sheet
    // closes.
    EventBus.getDefault().post(new EpisodeEvent(episode));
  }
}
