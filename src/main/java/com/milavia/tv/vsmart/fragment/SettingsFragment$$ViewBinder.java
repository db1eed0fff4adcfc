/*
 * Binds the eleven view fields of SettingsFragment: bind looks up each required view in the source
 * by id, casts it to the field's declared type and stores it on the target, then returns an
 * InnerUnbinder holding that target. Calling unbind on it nulls the same eleven fields and drops
 * the target, so it works once; the generic bound lets subclasses of SettingsFragment reuse this
 * binder.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.widget.ToggleButton;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, but it is only returned once every view below has
    // been found and cast.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted string names
    // the field in that error; each following pair of lines repeats this for one field.
    view = finder.findRequiredView(source, R.id.setting_notify, "field 'mSettingNotify'");
    target.mSettingNotify = finder.castView(view, R.id.setting_notify, "field 'mSettingNotify'");
    view = finder.findRequiredView(source, R.id.setting_cache, "field 'mSettingCache'");
    target.mSettingCache = finder.castView(view, R.id.setting_cache, "field 'mSettingCache'");
    view = finder.findRequiredView(source, R.id.setting_about, "field 'mSettingAbout'");
    target.mSettingAbout = finder.castView(view, R.id.setting_about, "field 'mSettingAbout'");
    view = finder.findRequiredView(source, R.id.setting_feedback, "field 'mSettingFeedback'");
    target.mSettingFeedback = finder.castView(view, R.id.setting_feedback, "field 'mSettingFeedback'");
    view = finder.findRequiredView(source, R.id.cache_choice_text, "field 'mCacheChoiceText'");
    target.mCacheChoiceText = finder.castView(view, R.id.cache_choice_text, "field 'mCacheChoiceText'");
    view = finder.findRequiredView(source, R.id.setting_clear, "field 'mSettingClear'");
    target.mSettingClear = finder.castView(view, R.id.setting_clear, "field 'mSettingClear'");
    view = finder.findRequiredView(source, R.id.cache_choice_container, "field 'mCacheChoiceContainer'");
    target.mCacheChoiceContainer = finder.castView(view, R.id.cache_choice_container, "field 'mCacheChoiceContainer'");
    view = finder.findRequiredView(source, R.id.setting_download_count, "field 'mSettingDownloadCount'");
    target.mSettingDownloadCount = finder.castView(view, R.id.setting_download_count, "field 'mSettingDownloadCount'");
    view = finder.findRequiredView(source, R.id.cache_download_nub, "field 'mCacheDownloadNub'");
    target.mCacheDownloadNub = finder.castView(view, R.id.cache_download_nub, "field 'mCacheDownloadNub'");
    view = finder.findRequiredView(source, R.id.logout, "field 'logoutText'");
    target.logoutText = finder.castView(view, R.id.logout, "field 'logoutText'");
    view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg'");
    target.leftImg = finder.castView(view, R.id.left_img, "field 'leftImg'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can return its own InnerUnbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields bind assigned, so the view tree is no longer reachable through the
     * fragment after unbinding.
     */
    protected void unbind(T target) {
      target.mSettingNotify = null;
      target.mSettingCache = null;
      target.mSettingAbout = null;
      target.mSettingFeedback = null;
      target.mCacheChoiceText = null;
      target.mSettingClear = null;
      target.mCacheChoiceContainer = null;
      target.mSettingDownloadCount = null;
      target.mCacheDownloadNub = null;
      target.logoutText = null;
      target.leftImg = null;
    }
  }
}
