/*
 * Finds the logo image, title text and notification switch of one notification-settings row inside
 * the given item view. It assigns each to the holder's field, checking that the view has the
 * expected type; unbind has nothing to release.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrinix.app.bscpodcast.R;
import com.suke.widget.SwitchButton;

public class NotificationSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
	@UiThread
	public NotificationSettingsAdapter$ViewHolder_ViewBinding(NotificationSettingsAdapter.ViewHolder target, View source) {
		target.ivPdcLogo = Utils.findRequiredViewAsType(source, R.id.iv_podcast_logo, "field 'ivPdcLogo'", ImageView.class);
		target.tvPdcTitle = Utils.findRequiredViewAsType(source, R.id.tv_podcast_title, "field 'tvPdcTitle'", TextView.class);
		target.tbNotify = Utils.findRequiredViewAsType(source, R.id.tb_notify, "field 'tbNotify'", SwitchButton.class);
	}

	@Override
	public void unbind() {
	}
}
