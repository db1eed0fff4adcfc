/*
 * Binds the cache-settings screen's views to fields of a SettingCacheActivity and clears them
 * again later. bind looks up each required view by resource id in the source and casts it into the
 * matching field. It also routes clicks on the back image to the activity's onClick through a
 * debouncing listener. It returns an InnerUnbinder that keeps the back view so that listener can
 * be removed. unbind may run only once after bind, since a second call throws.
 */
package com.milavia.tv.vsmart.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

public class SettingCacheActivity$$ViewBinder<T extends SettingCacheActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the back view can be stored on it while binding
    // proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with the given description when the id is absent, so every one of
    // these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_view, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.left_img, "field 'mBackView' and method 'onClick'");
    target.mBackView = finder.castView(view, R.id.left_img, "field 'mBackView'");
    // Kept so unbind can take the click listener off this same view.
    unbinder.backView = view;
    // The debouncing listener collapses rapid repeat taps on the back image into one onClick call
    // on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_img, "field 'mDeleteView'");
    target.mDeleteView = finder.castView(view, R.id.right_img, "field 'mDeleteView'");
    view = finder.findRequiredView(source, R.id.setting_play_def, "field 'mSettingDef'");
    target.mSettingDef = finder.castView(view, R.id.setting_play_def, "field 'mSettingDef'");
    view = finder.findRequiredView(source, R.id.setting_play_nor, "field 'mSettingNor'");
    target.mSettingNor = finder.castView(view, R.id.setting_play_nor, "field 'mSettingNor'");
    view = finder.findRequiredView(source, R.id.setting_play_high, "field 'mSettingHigh'");
    target.mSettingHigh = finder.castView(view, R.id.setting_play_high, "field 'mSettingHigh'");
    view = finder.findRequiredView(source, R.id.play_def_img, "field 'mDefImg'");
    target.mDefImg = finder.castView(view, R.id.play_def_img, "field 'mDefImg'");
    view = finder.findRequiredView(source, R.id.play_nor_img, "field 'mNorImg'");
    target.mNorImg = finder.castView(view, R.id.play_nor_img, "field 'mNorImg'");
    view = finder.findRequiredView(source, R.id.play_high_img, "field 'mHighImg'");
    target.mHighImg = finder.castView(view, R.id.play_high_img, "field 'mHighImg'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SettingCacheActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here instead of clearing
      // an already cleared activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitle = null;
      // The listener is removed before the field is dropped, so the view no longer refers back to
      // the activity.
      backView.setOnClickListener(null);
      target.mBackView = null;
      target.mDeleteView = null;
      target.mSettingDef = null;
      target.mSettingNor = null;
      target.mSettingHigh = null;
      target.mDefImg = null;
      target.mNorImg = null;
      target.mHighImg = null;
    }
  }
}
