/*
 * Butter Knife binder for VPlusLoadingView. bind looks up each annotated child by id, casts it
 * into the matching field of the target, and attaches click listeners to the error_retry and
 * option views that call target.onClick. It returns an InnerUnbinder that keeps those two views,
 * so unbind can detach their listeners and null every bound field. Each unbinder works only once,
 * because a second unbind throws.
 */
package com.milavia.tv.vsmart.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

// Generated code from Butter Knife. Do not modify!
public class VPlusLoadingView$$ViewBinder<T extends VPlusLoadingView> implements ViewBinder<T> {
  /**
   * findRequiredView fails with an exception when an id is absent from the inflated hierarchy, and
   * the quoted description names the field in that error. castView checks the view against the
   * field type.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.loading_root, "field 'mLoadingRoot'");
    target.mLoadingRoot = finder.castView(view, R.id.loading_root, "field 'mLoadingRoot'");
    view = (View) finder.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mLoadingIndicator = finder.castView(view, R.id.loading_indicator, "field 'mLoadingIndicator'");
    view = (View) finder.findRequiredView(source, R.id.loading_text, "field 'mLoadingText'");
    target.mLoadingText = finder.castView(view, R.id.loading_text, "field 'mLoadingText'");
    view = (View) finder.findRequiredView(source, R.id.error_root, "field 'mErrorRoot'");
    target.mErrorRoot = finder.castView(view, R.id.error_root, "field 'mErrorRoot'");
    view = (View) finder.findRequiredView(source, R.id.error_image, "field 'mErrorImage'");
    target.mErrorImage = finder.castView(view, R.id.error_image, "field 'mErrorImage'");
    view = (View) finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    // The retry view is both stored in a field and wired for clicks, so it is also kept on the
    // unbinder to detach its listener later.
    view = (View) finder.findRequiredView(source, R.id.error_retry, "field 'mErrorRetry' and method 'onClick'");
    target.mErrorRetry = finder.castView(view, R.id.error_retry, "field 'mErrorRetry'");
    unbinder.errorRetryView = view;
    // Butter Knife's debouncing listener filters rapid repeat clicks before doClick forwards the
    // view to the target's onClick, which tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.error_hint, "field 'mErrorHint'");
    target.mErrorHint = finder.castView(view, R.id.error_hint, "field 'mErrorHint'");
    view = (View) finder.findRequiredView(source, R.id.option, "field 'mOption' and method 'onClick'");
    target.mOption = finder.castView(view, R.id.option, "field 'mOption'");
    unbinder.optionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overriding this lets a binder for a subclass return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the two views that got click listeners, so unbinding needs no new
   * lookups.
   */
  protected static class InnerUnbinder<T extends VPlusLoadingView> implements Unbinder {
    View errorRetryView;
    View optionView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first call makes any later call throw, so bindings are released
     * exactly once.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field and removes both click listeners, so the views no longer call back
     * into the target.
     */
    protected void unbind(T target) {
      target.mLoadingRoot = null;
      target.mLoadingIndicator = null;
      target.mLoadingText = null;
      target.mErrorRoot = null;
      target.mErrorImage = null;
      target.mErrorText = null;
      errorRetryView.setOnClickListener(null);
      target.mErrorRetry = null;
      target.mErrorHint = null;
      optionView.setOnClickListener(null);
      target.mOption = null;
    }
  }
}
