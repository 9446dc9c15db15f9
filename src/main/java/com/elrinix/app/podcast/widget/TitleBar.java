/*
 * A reusable title bar that inflates its own layout and has a title, a left image button, a right
 * button shown as either an image or text, and an optional second right image button. Image
 * buttons get a text label chosen from their drawable by wordFor. Clicks on the left and right
 * buttons go to one TitleClickListener that callers set; the second right button takes its own
 * listener. simpleListener gives a ready-made listener whose left button finishes the activity.
 */
package com.elrinix.app.podcast.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrinix.app.bscpodcast.R;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
	/**
	 * LEFT, RIGHT and TITLE are bit values that can be combined; setDisplay reads the LEFT and
	 * RIGHT bits.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int TITLE = 4;
	private Context mContext;
	private TitleClickListener listener;
	private TextView titleTv;
	private TextView leftLabel, rightLabel, rightSecondLabel;

	public TextView tvRightButton;
	public ImageView leftBtn;
	public ImageView rightBtn;
	public ImageView rightSecondBtn;

	public TitleBar(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.title_bar_layout, this, true);
		setBackgroundColor(ContextCompat.getColor(mContext, R.color.title_bar_bg));
		setGravity(Gravity.CENTER_VERTICAL);

		leftBtn = (ImageView) findViewById(R.id.left_btn);
		leftBtn.setOnClickListener(this);
		rightBtn = (ImageView) findViewById(R.id.right_btn);
		rightBtn.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_tv);

		tvRightButton = (TextView) findViewById(R.id.tv_right_button);
		tvRightButton.setOnClickListener(this);

		rightSecondBtn = (ImageView) findViewById(R.id.right_second_btn);
		leftLabel = (TextView) findViewById(R.id.tv_left_label);
		rightLabel = (TextView) findViewById(R.id.tv_right_label);
		rightSecondLabel = (TextView) findViewById(R.id.tv_right_second_label);
		// The second right button starts hidden and appears only through setRightSecondBtn or
		// hideRightSecondBtn(false).
		rightSecondBtn.setVisibility(View.GONE);
	}

	public static TitleClickListener simpleListener(final Activity activity) {
		// Same as the two-argument form, but with no exit animation.
		return simpleListener(activity, false);
	}

	public static TitleClickListener simpleListener(final Activity activity,
			final boolean hasAnim) {
		return new TitleClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				// The transition is set right after finish(), so the given animations play as the
				// activity closes; the right button does nothing.
				activity.finish();
				if (hasAnim) {
					activity.overridePendingTransition(R.anim.fade_forward, R.anim.slide_out_right);
				}
			}

			@Override
			public void onRightBtnClick(View btnRight) {
			}
		};
	}

	public void enableLeftBtn(boolean visible) {
		// The flag sets whether the button is enabled, not whether it is visible.
		leftBtn.setEnabled(visible);
	}

	public void enableRightBtn(boolean visible) {
		rightBtn.setEnabled(visible);
	}

	public void hideLeftBtn(boolean visible) {
		// true hides and false shows, but only by switching between VISIBLE and GONE; a button
		// that is INVISIBLE is left unchanged.
		if (visible && leftBtn.getVisibility() == View.VISIBLE) {
			leftBtn.setVisibility(View.GONE);
		} else if (!visible && leftBtn.getVisibility() == View.GONE) {
			leftBtn.setVisibility(View.VISIBLE);
		}
	}

	public void hideRightBtn(boolean visible) {
		if (visible && rightBtn.getVisibility() == View.VISIBLE) {
			rightBtn.setVisibility(View.GONE);
		} else if (!visible && rightBtn.getVisibility() == View.GONE) {
			rightBtn.setVisibility(View.VISIBLE);
		}
	}

	public void hideRightSecondBtn(boolean visible) {
		// Unlike the other two hide methods, this one sets visibility whatever the current state
		// is.
		rightSecondBtn.setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	public void init(int leftBg, int rightBg, int titleStrId) {
		// An ID of 0 keeps the button's current image and label, while a title ID of 0 clears the
		// title.
		if (leftBg != 0) {
			leftBtn.setImageResource(leftBg);
			leftLabel.setText(wordFor(leftBg));
		}
		
		if (rightBg != 0) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setImageResource(rightBg);
			rightLabel.setText(wordFor(rightBg));
		}
		if (titleStrId != 0) {
			titleTv.setText(titleStrId);
		} else {
			titleTv.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks are ignored. The image and text right buttons both go to
		// onRightBtnClick; the second right button is handled by its own listener and never
		// reaches this method.
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.left_btn) {
			listener.onLeftBtnClick(v);
		} else if (v.getId() == R.id.right_btn || v.getId() == R.id.tv_right_button) {
			listener.onRightBtnClick(v);
		}
	}

	public void setDisplay(int display) {
		// For example, setDisplay(LEFT | RIGHT) = 3 shows both buttons, setDisplay(LEFT) hides the
		// right one, and 0 hides both; the TITLE bit has no effect here.
		if ((display & LEFT) == 0) {
			hideLeftBtn(true);
		} else {
			hideLeftBtn(false);
		}
		if ((display & RIGHT) == 0) {
			hideRightBtn(true);
		} else {
			hideRightBtn(false);
		}
	}

	/**
	 * 设置左边的按钮背景
	 *
	 * @param r
	 *            背景资源的id
	 */
	public void setLeftBtn(int r) {
		// Sets the background, not the image source that init and setRightBtn change.
		leftBtn.setBackgroundResource(r);
	}

	public void setLeftBtnText(String title) {
	}

	public void setListener(TitleClickListener l) {
		listener = l;
	}

	public void setRightBtn(int r) {
		// The image and text forms of the right button exclude each other: this hides the text
		// button, and setRightBtnText hides the image.
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(r);
		rightLabel.setText(wordFor(r));
		tvRightButton.setVisibility(View.GONE);
	}

	public void setRightBtnText(String text) {
		rightBtn.setVisibility(View.GONE);
		tvRightButton.setVisibility(View.VISIBLE);
		tvRightButton.setText(text);
	}

	public void setRightSecondBtn(int resId, OnClickListener clickListener) {
		rightSecondBtn.setVisibility(View.VISIBLE);
		rightSecondBtn.setImageResource(resId);
		rightSecondLabel.setText(wordFor(resId));
		// This click listener goes straight to the button and bypasses TitleClickListener.
		rightSecondBtn.setOnClickListener(clickListener);
	}

	/**
	 * The word shown with a button's image: what the screens that use that image do with it. Any
	 * other image is a back or close button.
	 */
	private static int wordFor(int image) {
		if (image == R.drawable.btn_pdc_icon) return R.string.menu;
		if (image == R.drawable.complete_btn_bg) return R.string.done;
		if (image == R.drawable.create_playlist_btn_bg) return R.string.new_one;
		if (image == R.drawable.playlist_sort_episode_bg) return R.string.sort;
		if (image == R.drawable.rename_playlist_btn_bg) return R.string.rename;
		if (image == R.mipmap.player_more_menu) return R.string.more;
		if (image == R.mipmap.search_icon) return R.string.search;
		return R.string.back;
	}

	public void setTitle(int titleTextId) {
		// Unlike init, 0 is not accepted here: getString throws Resources.NotFoundException for an
		// unknown ID.
		String title = getResources().getString(titleTextId);
		setTitle(title);
	}

	public void setTitle(String title) {
		titleTv.setText(title);
	}

	public void setTitleColor(int color) {
		titleTv.setTextColor(color);
	}

	public void setTitleSize(int newSize) {
		// The int is treated as a size in sp units.
		titleTv.setTextSize(newSize);
	}

	public void setTitleTvMargin(int margin) {
		// Requires the title's layout params to be RelativeLayout params, otherwise the cast
		// throws ClassCastException.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		titleTv.setLayoutParams(lp);
	}

	public interface TitleClickListener {
		public void onLeftBtnClick(View v);

		public void onRightBtnClick(View v);
	}


}
