/*
 * Binds the player layout, which has no variables or observed data. mapBindings places the root
 * RelativeLayout in slot 0 and eleven views found by id in slots 1 to 11. The constructor then
 * hands all twelve to PlayerBinding. The dirty flags only record that a first bind is pending, and
 * executeBindings clears them.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrinix.app.bscpodcast.R;

public class PlayerBindingImpl extends PlayerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These indices must match the constructor casts. For example, R.id.player_view maps to slot
    // 1, which becomes playerView, and R.id.subtitle_view maps to slot 11, which becomes
    // subtitleView.
    sViewsWithIds.put(R.id.player_view, 1);
    sViewsWithIds.put(R.id.ll_vp_status, 2);
    sViewsWithIds.put(R.id.bt_back, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.media_route_button, 5);
    sViewsWithIds.put(R.id.bt_podcast, 6);
    sViewsWithIds.put(R.id.rl_vp_controller, 7);
    sViewsWithIds.put(R.id.bt_share, 8);
    sViewsWithIds.put(R.id.bt_speed, 9);
    sViewsWithIds.put(R.id.iv_menu, 10);
    sViewsWithIds.put(R.id.subtitle_view, 11);
  }

  private long mDirtyFlags = -1L;

  public PlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twelve slots cover the root plus the eleven ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private PlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.Button) bindings[3], (android.widget.Button) bindings[6],
        (android.widget.ImageButton) bindings[8], (android.widget.Button) bindings[9], (android.widget.ImageView) bindings[10]
        , (android.widget.LinearLayout) bindings[2], (androidx.mediarouter.app.MediaRouteButton) bindings[5], (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[1]
        , (android.widget.RelativeLayout) bindings[0], (android.widget.LinearLayout) bindings[7], (com.google.android.exoplayer2.ui.SubtitleView) bindings[11]
        , (android.widget.TextView) bindings[4]);
    // The child views were found by id, not by tag, so only the root's tag is cleared.
    this.rootLayout.setTag(null);
    setRootTag(root);
    markDirtyAll();
  }

  public void markDirtyAll() {
    synchronized(this) {
      // Assigns the single pending bit. hasPendingBindings stays true until executeBindings resets
      // it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public void invalidateAll() {
    markDirtyAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables; as the data binding compiler writes it, this reports true.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so there are no listeners that could report a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
