/*
 * Wires PersonalFragment's views and click handlers from its inflated layout and returns an
 * Unbinder that undoes the wiring. bind looks up each view by id, stores the four typed fields on
 * the fragment and attaches click listeners that forward to the fragment's methods. The views that
 * carry listeners are kept in InnerUnbinder so unbind can detach them later. bind must run after
 * the layout is inflated, and unbind may be called only once per bind.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.widget.FsBlurView;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so every view that gets a listener can be recorded on it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string only feeds the error raised when the id is missing from the layout;
    // this one view serves both a field and a click method.
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onClickLogin'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    unbinder.userNameView = view;
    // The debouncing listener drops rapid repeated clicks, and it captures target, so it keeps a
    // reference to the fragment until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_icon, "field 'mLoginIcon' and method 'onClickPhoto'");
    target.mLoginIcon = finder.castView(view, R.id.login_icon, "field 'mLoginIcon'");
    unbinder.loginIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoto(p0);
      }
    });
    // The header and transfer views get no listener, so no view reference is stored for them.
    view = finder.findRequiredView(source, R.id.login_header, "field 'mLoginHeader'");
    target.mLoginHeader = finder.castView(view, R.id.login_header, "field 'mLoginHeader'");
    view = finder.findRequiredView(source, R.id.transfer_view, "field 'transferView'");
    target.transferView = finder.castView(view, R.id.transfer_view, "field 'transferView'");
    // All four layout rows forward to the same fragment method, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.layout_favorite, "method 'onPeronItemClick'");
    unbinder.layoutFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_watch_history, "method 'onPeronItemClick'");
    unbinder.layoutWatchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting, "method 'onPeronItemClick'");
    unbinder.layoutSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_feedback, "method 'onPeronItemClick'");
    unbinder.layoutFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeronItemClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is an overridable factory, so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PersonalFragment> implements Unbinder {
    private T target;

    View userNameView;

    View loginIconView;

    View layoutFavoriteView;

    View layoutWatchHistoryView;

    View layoutSettingView;

    View layoutFeedbackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails fast, because target is nulled below after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches every listener set in bind and nulls the four bound fields, so the views no longer
     * point at the fragment and the fragment no longer points at the views.
     */
    protected void unbind(T target) {
      userNameView.setOnClickListener(null);
      target.mUserName = null;

      loginIconView.setOnClickListener(null);
      target.mLoginIcon = null;
      target.mLoginHeader = null;
      target.transferView = null;

      layoutFavoriteView.setOnClickListener(null);
      layoutWatchHistoryView.setOnClickListener(null);
      layoutSettingView.setOnClickListener(null);
      layoutFeedbackView.setOnClickListener(null);
    }
  }
}
