/*
 * Wires SettingsActivity's fields and click handlers to views found by id under the given root. A
 * view that is both a field and a click target is found once, cast to the field's type and then
 * given a listener that forwards to the matching activity method; the cellular and new-episode
 * rows get only a listener. Each lookup fails with an error naming the field or method if the id
 * is missing.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.suke.widget.SwitchButton;

public class SettingsActivity_ViewBinding implements Unbinder {
	@UiThread
	public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
		// Holds the view found most recently, reused by each find-then-listen pair; each listener
		// must be set right after its own lookup, or it ends up on the wrong view.
		View view;
		target.lmSeekstep = Utils.castView(view = Utils.findRequiredView(source, R.id.lmSeekstep, "field 'lmSeekstep' and method 'lmSeekstep'"), R.id.lmSeekstep, "field 'lmSeekstep'", ListItemMenu.class);
		// ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
		// double tap does not open a screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.lmSeekstep(v);
			}
		});
		// Switches get no click binding here; SettingsActivity attaches their change listeners
		// itself in setupSwitches.
		target.lmAutoPlay = Utils.findRequiredViewAsType(source, R.id.tb_auto_play_next_episode, "field 'lmAutoPlay'", SwitchButton.class);
		target.lmLicense = Utils.castView(view = Utils.findRequiredView(source, R.id.lm_license_credits, "field 'lmLicense' and method 'licenseAndCredits'"), R.id.lm_license_credits, "field 'lmLicense'", ListItemMenu.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.licenseAndCredits(v);
			}
		});
		target.lmPrivateNotice = Utils.castView(view = Utils.findRequiredView(source, R.id.lm_private_notice, "field 'lmPrivateNotice' and method 'onPrivateNotice'"), R.id.lm_private_notice, "field 'lmPrivateNotice'", ListItemMenu.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPrivateNotice(v);
			}
		});
		target.lmSwitchLanguage = Utils.castView(view = Utils.findRequiredView(source, R.id.lm_switch_language, "field 'lmSwitchLanguage' and method 'lmSwitchLanguage'"), R.id.lm_switch_language, "field 'lmSwitchLanguage'", ListItemMenu.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.lmSwitchLanguage(v);
			}
		});
		target.lineLanguage = Utils.findRequiredView(source, R.id.line_language, "field 'lineLanguage'");
		target.noticeDivider = Utils.findRequiredView(source, R.id.notice_divider, "field 'noticeDivider'");
		target.allowScreenRotation = Utils.findRequiredViewAsType(source, R.id.toggle_btn_allow_rotation, "field 'allowScreenRotation'", SwitchButton.class);
		target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
		target.btLogout = Utils.findRequiredViewAsType(source, R.id.bt_signup_or_logout, "field 'btLogout'", Button.class);
		target.tbIfDelPlayedEpisode = Utils.findRequiredViewAsType(source, R.id.if_delete_played_btn, "field 'tbIfDelPlayedEpisode'", SwitchButton.class);
		target.addUnplayed = Utils.castView(view = Utils.findRequiredView(source, R.id.incre_unplayed_count_btn, "field 'addUnplayed' and method 'addUnplayed'"), R.id.incre_unplayed_count_btn, "field 'addUnplayed'", ImageButton.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.addUnplayed(v);
			}
		});
		target.reduceUnplayed = Utils.castView(view = Utils.findRequiredView(source, R.id.reduce_unplayed_count_btn, "field 'reduceUnplayed' and method 'decUnplayed'"), R.id.reduce_unplayed_count_btn, "field 'reduceUnplayed'", ImageButton.class);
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
		// Bound by method only, since SettingsActivity keeps no field for this row.
		view = Utils.findRequiredView(source, R.id.lmCellularControl, "method 'lmCellularControl'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.lmCellularControl(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.lmNewEpisodesNotification, "method 'onNewNotification'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onNewNotification(v);
			}
		});
	}

	/**
	 * The constructor keeps no references of its own, so there is nothing to clear.
	 */
	@Override
	public void unbind() {
	}
}
