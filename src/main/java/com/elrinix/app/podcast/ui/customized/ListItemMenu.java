/*
 * A RelativeLayout row that inflates list_item_menu into itself and shows an icon, a name, an info
 * text and a right arrow. The constructor reads resources and flags from XML attributes, and
 * setupView applies them once. The setters then swap the icon, name or info at run time.
 */
package com.elrinix.app.podcast.ui.customized;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.utils.AppUtils;

public class ListItemMenu extends RelativeLayout {

  private int iconRes;
  private int nameRes;
  private int infoRes;
  private int arrowRes;
  private boolean showIcon;
  private boolean showArrow;
  private ImageView iconView;
  private TextView nameView;
  private TextView infoView;
  private ImageView arrowView;

  public ListItemMenu(Context context, AttributeSet attrs) {
    // Delegates with defStyle 0, so no default style attribute applies.
    this(context, attrs, 0);
  }

  public ListItemMenu(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray ta = context.obtainStyledAttributes(attrs,
        R.styleable.ListItemMenu);
    // Indices follow the order of R.styleable.ListItemMenu; reordering that array shifts
    // every attribute read here.
    iconRes = ta.getResourceId(0, 0);
    nameRes = ta.getResourceId(2, 0);
    infoRes = ta.getResourceId(1, 0);
    arrowRes = ta.getResourceId(3, 0);
    showIcon = ta.getBoolean(5, true);
    showArrow = ta.getBoolean(4, true);
    // The TypedArray must be recycled once its values are copied out.
    ta.recycle();
    if (arrowRes == 0) {
      arrowRes = R.mipmap.icon_more;
    }

    setupView();
  }

  private void setupView() {
    LayoutInflater.from(getContext()).inflate(R.layout.list_item_menu, this, true);
    iconView = (ImageView) findViewById(R.id.ivIcon);
    nameView = (TextView) findViewById(R.id.tvMenuName);
    infoView = (TextView) findViewById(R.id.tvMenuInfo);
    arrowView = (ImageView) findViewById(R.id.ivRightArrow);
    iconView = (ImageView) findViewById(R.id.ivIcon);

    // A missing name or info falls back to R.string.empty, so getString and setText never get
    // resource id 0, which would throw.
    if (nameRes == 0) {
      nameRes = R.string.empty;
    }
    if (infoRes == 0) {
      infoRes = R.string.empty;
    }
    String name = getResources().getString(nameRes);
    String info = getResources().getString(infoRes);
    nameView.setText(nameRes);
    infoView.setText(infoRes);
    // An iconRes of 0 leaves the icon without an image.
    iconView.setImageResource(iconRes);
    // A hidden icon is GONE and frees its space; a hidden arrow is INVISIBLE and keeps its width.
    if (!showIcon) {
      iconView.setVisibility(View.GONE);
    }
    if (showArrow) {
      arrowView.setImageResource(arrowRes);
    } else {
      arrowView.setVisibility(View.INVISIBLE);
    }
    // Only with no left padding: sets 10 dp on the left and sets top, right and bottom to 0.
    if (getPaddingLeft() == 0) {
      setPadding(AppUtils.dpToPx(getContext(), 10), 0, 0, 0);
    }
  }

  public void setIconPadding(int padding) {
    iconView.setPadding(padding, padding, padding, padding);
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Only the icon and the name follow the enabled state.
    iconView.setEnabled(enabled);
    nameView.setEnabled(enabled);
  }

  public void setMenuIcon(int res) {
    iconView.setImageResource(res);
  }

  public void setMenuInfo(String info) {
    infoView.setText(info);
  }

  public void setMenuName(int res) {
    nameView.setText(res);
  }

  public void setMenuName(String name) {
    nameView.setText(name);
  }
}
