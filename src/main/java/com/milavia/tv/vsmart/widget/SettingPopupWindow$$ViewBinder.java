/*
 * Connects SettingPopupWindow's view fields and its onClick handler to the inflated content. bind
 * looks up each view by id in source and casts it into the target's field, and five of the views
 * get a DebouncingOnClickListener that calls target.onClick. The views carrying listeners are kept
 * in an InnerUnbinder, whose unbind later detaches those listeners and nulls the target's fields;
 * it may run only once.
 */
package com.milavia.tv.vsmart.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

public class SettingPopupWindow$$ViewBinder<T extends SettingPopupWindow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, and the description string names the field or
    // method in that error, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    unbinder.cancelView = view;
    // The debouncing listener ignores a click that arrives while the previous one is still being
    // debounced, so rapid repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_praise, "field 'mIvPraise'");
    target.mIvPraise = finder.castView(view, R.id.iv_praise, "field 'mIvPraise'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'mTvPraise'");
    target.mTvPraise = finder.castView(view, R.id.tv_praise, "field 'mTvPraise'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'mIvCollection'");
    target.mIvCollection = finder.castView(view, R.id.iv_collect, "field 'mIvCollection'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'mTvCollection'");
    target.mTvCollection = finder.castView(view, R.id.tv_collect, "field 'mTvCollection'");
    view = finder.findRequiredView(source, R.id.iv_no_interest, "field 'noInterest'");
    target.noInterest = finder.castView(view, R.id.iv_no_interest, "field 'noInterest'");
    view = finder.findRequiredView(source, R.id.layout_no_interest, "field 'noInterestLayout' and method 'onClick'");
    target.noInterestLayout = finder.castView(view, R.id.layout_no_interest, "field 'noInterestLayout'");
    unbinder.noInterestLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_report, "field 'report'");
    target.report = finder.castView(view, R.id.iv_report, "field 'report'");
    // layout_praise, layout_collect and layout_report have only a click binding and no field, so
    // their views are held solely by the unbinder.
    view = finder.findRequiredView(source, R.id.layout_praise, "method 'onClick'");
    unbinder.praiseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_collect, "method 'onClick'");
    unbinder.collectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_report, "method 'onClick'");
    unbinder.reportLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This overridable factory lets a binder for a subclass supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingPopupWindow> implements Unbinder {
    private T target;

    View cancelView;

    View noInterestLayoutView;

    View praiseLayoutView;

    View collectLayoutView;

    View reportLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws IllegalStateException
      // instead of touching fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the views saved during bind, since three of these views have
      // no field on the target.
      cancelView.setOnClickListener(null);
      target.cancel = null;
      target.mIvPraise = null;
      target.mTvPraise = null;
      target.mIvCollection = null;
      target.mTvCollection = null;
      target.noInterest = null;
      noInterestLayoutView.setOnClickListener(null);
      target.noInterestLayout = null;
      target.report = null;
      praiseLayoutView.setOnClickListener(null);
      collectLayoutView.setOnClickListener(null);
      reportLayoutView.setOnClickListener(null);
    }
  }
}
