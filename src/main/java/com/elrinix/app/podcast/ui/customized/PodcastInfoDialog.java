/*
 * Shows a podcast's title and description in a bottom sheet with refresh and cancel rows.
 * showPodcast builds a new dialog on each call, binds the views through ButterKnife and expands
 * the sheet once it is shown. onMenuClick handles both rows, calls the RefreshListener for
 * refresh, and then closes the sheet.
 */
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
import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.widget.WebViewDes;

import com.orhanobut.logger.Logger;

public class PodcastInfoDialog {

  private Context context;
  /**
   * Called on refresh with no null check, so it must be non-null whenever refresh can be tapped.
   */
  private RefreshListener listener;
  private BottomSheetDialog dialog;
  private Podcast podcast;

  public interface RefreshListener {
    void onRefresh();
  }

  @BindView(R.id.tv_podcast_title) TextView tvTitle;

  @BindView(R.id.wv_description) WebViewDes wvDes;

  public PodcastInfoDialog(Context context, RefreshListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void dismissDialog() {
    try {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      Logger.e("error:%s", e);
    }
  }

  public void showPodcast(Podcast podcast) {
    this.podcast = podcast;
    // The field keeps only the newest dialog, so dismissDialog closes just that one.
    dialog = new BottomSheetDialog(context);
    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    View view = LayoutInflater.from(context).inflate(R.layout.pdcinfo_menu_pop_layout, null);
    ButterKnife.bind(this, view);
    tvTitle.setText(podcast.getTitle());
    wvDes.loadContent(this.podcast.getDesc(), context.getString(R.string.description_url));

    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override public void onShow(DialogInterface dialog) {
        Logger.i("dialog show");
        // Expanding needs the container that setContentView created around view.
        BottomSheetBehavior.from((View) view.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
      }
    });
    dialog.show();
  }

  @OnClick({R.id.refresh_menu, R.id.cancel_menu}) public void onMenuClick(View v) {
    // Both rows share this handler; only refresh calls the listener, and either row closes the
    // sheet.
    if (v.getId() == R.id.refresh_menu) {
      listener.onRefresh();
    }

    dismissDialog();
  }
}
