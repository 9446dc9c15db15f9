/*
 * Wires SettingsFragment's view fields and click handlers to views found under the given root, and
 * undoes both in unbind. Each view that gets a click handler is also kept in a field of this class
 * so unbind can detach it. Two of them, the cellular control and new-episodes notification items,
 * are kept only for that and have no fragment field. Each click goes through a
 * DebouncingOnClickListener and then calls the named fragment method with the clicked view. The
 * constructor also copies an integer array resource into the fragment, and unbind may run only
 * once.
 */
package com.elrinix.app.podcast.ui.home.biz;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.suke.widget.SwitchButton;

public final class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SettingsFragment target;
  /**
   * These hold every view given a click handler, so unbind can remove the listeners after the
   * fragment's own fields have been nulled.
   */
  private View viewLmSeekstep;
  private View viewLmLicenseCredits;
  private View viewLmPrivateNotice;
  private View viewBtSignupOrLogout;
  private View viewIncreUnplayedCountBtn;
  private View viewReduceUnplayedCountBtn;
  private View viewLmSwitchLanguage;
  private View viewLmCellularControl;
  private View viewLmNewEpisodesNotification;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    View view;
    // Looking up the plain view first and casting it second lets the same object take the listener
    // and fill the typed fragment field. The description names both the field and the method for
    // the error on a missing id.
    view = Utils.findRequiredView(source, R.id.lmSeekstep, "field 'lmSeekstep' and method 'lmSeekstep'");
    viewLmSeekstep = view;
    target.lmSeekstep = Utils.castView(view, R.id.lmSeekstep, "field 'lmSeekstep'", ListItemMenu.class);
    // The listener captures the constructor's target parameter, not this.target, so nulling
    // this.target in unbind does not stop it; removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lmSeekstep(v);
      }
    });
    // The switch is only stored on the fragment; no listener is attached to it here.
    target.lmAutoPlay = Utils.findRequiredViewAsType(source, R.id.tb_auto_play_next_episode, "field 'lmAutoPlay'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.lm_license_credits, "field 'lmLicense' and method 'licenseAndCredits'");
    viewLmLicenseCredits = view;
    target.lmLicense = Utils.castView(view, R.id.lm_license_credits, "field 'lmLicense'", ListItemMenu.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.licenseAndCredits(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lm_private_notice, "field 'lmPrivateNotice' and method 'onPrivateNotice'");
    viewLmPrivateNotice = view;
    target.lmPrivateNotice = Utils.castView(view, R.id.lm_private_notice, "field 'lmPrivateNotice'", ListItemMenu.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivateNotice(v);
      }
    });
    // This divider is bound as a plain View because no cast type is asked for.
    target.noticeDivider = Utils.findRequiredView(source, R.id.notice_divider, "field 'noticeDivider'");
    target.allowScreenRotation = Utils.findRequiredViewAsType(source, R.id.toggle_btn_allow_rotation, "field 'allowScreenRotation'", SwitchButton.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_signup_or_logout, "field 'btLogout' and method 'lmLogoutBtn'");
    viewBtSignupOrLogout = view;
    target.btLogout = Utils.castView(view, R.id.bt_signup_or_logout, "field 'btLogout'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lmLogoutBtn(v);
      }
    });
    target.tbIfDelPlayedEpisode = Utils.findRequiredViewAsType(source, R.id.if_delete_played_btn, "field 'tbIfDelPlayedEpisode'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.incre_unplayed_count_btn, "field 'addUnplayed' and method 'addUnplayed'");
    viewIncreUnplayedCountBtn = view;
    target.addUnplayed = Utils.castView(view, R.id.incre_unplayed_count_btn, "field 'addUnplayed'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addUnplayed(v);
      }
    });
    // The field and the method differ here: the field is reduceUnplayed, and clicks call
    // decUnplayed.
    view = Utils.findRequiredView(source, R.id.reduce_unplayed_count_btn, "field 'reduceUnplayed' and method 'decUnplayed'");
    viewReduceUnplayedCountBtn = view;
    target.reduceUnplayed = Utils.castView(view, R.id.reduce_unplayed_count_btn, "field 'reduceUnplayed'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.decUnplayed(v);
      }
    });
    target.tvUnplayedCount = Utils.findRequiredViewAsType(source, R.id.count_unplayed, "field 'tvUnplayedCount'", TextView.class);
    target.llAllowRotation = Utils.findRequiredViewAsType(source, R.id.ll_allow_rotation, "field 'llAllowRotation'", LinearLayout.class);
    target.lineAllowRotation = Utils.findRequiredView(source, R.id.line_allow_rotation, "field 'lineAllowRotation'");
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lm_switch_language, "field 'lmSwitchLanguage' and method 'lmSwitchLanguage'");
    viewLmSwitchLanguage = view;
    target.lmSwitchLanguage = Utils.castView(view, R.id.lm_switch_language, "field 'lmSwitchLanguage'", ListItemMenu.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lmSwitchLanguage(v);
      }
    });
    target.lineLanguage = Utils.findRequiredView(source, R.id.line_language, "field 'lineLanguage'");
    // Only the click is bound; the fragment gets no field for this view, so only
    // viewLmCellularControl holds it.
    view = Utils.findRequiredView(source, R.id.lmCellularControl, "method 'lmCellularControl'");
    viewLmCellularControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lmCellularControl(v);
      }
    });
    // As with the cellular item, this view is held only here so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.lmNewEpisodesNotification, "method 'onNewNotification'");
    viewLmNewEpisodesNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewNotification(v);
      }
    });
    // The array comes from the resources of the root view's context. It is a value, not a view, so
    // unbind leaves seekbyValues in place.
    Context context = source.getContext();
    target.seekbyValues = context.getResources().getIntArray(R.array.seekby_values);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each fragment view field is nulled so the fragment no longer refers to the views after
    // unbind; seekbyValues is not among them.
    target.lmSeekstep = null;
    target.lmAutoPlay = null;
    target.lmLicense = null;
    target.lmPrivateNotice = null;
    target.noticeDivider = null;
    target.allowScreenRotation = null;
    target.tvAccount = null;
    target.btLogout = null;
    target.tbIfDelPlayedEpisode = null;
    target.addUnplayed = null;
    target.reduceUnplayed = null;
    target.tvUnplayedCount = null;
    target.llAllowRotation = null;
    target.lineAllowRotation = null;
    target.tvVersion = null;
    target.lmSwitchLanguage = null;
    target.lineLanguage = null;

    // Every stored view loses its listener, because each anonymous listener still refers to the
    // fragment. Each of the nine fields is set in the constructor, so none is null here on the
    // first unbind.
    viewLmSeekstep.setOnClickListener(null);
    viewLmSeekstep = null;
    viewLmLicenseCredits.setOnClickListener(null);
    viewLmLicenseCredits = null;
    viewLmPrivateNotice.setOnClickListener(null);
    viewLmPrivateNotice = null;
    viewBtSignupOrLogout.setOnClickListener(null);
    viewBtSignupOrLogout = null;
    viewIncreUnplayedCountBtn.setOnClickListener(null);
    viewIncreUnplayedCountBtn = null;
    viewReduceUnplayedCountBtn.setOnClickListener(null);
    viewReduceUnplayedCountBtn = null;
    viewLmSwitchLanguage.setOnClickListener(null);
    viewLmSwitchLanguage = null;
    viewLmCellularControl.setOnClickListener(null);
    viewLmCellularControl = null;
    viewLmNewEpisodesNotification.setOnClickListener(null);
    viewLmNewEpisodesNotification = null;
  }

}
