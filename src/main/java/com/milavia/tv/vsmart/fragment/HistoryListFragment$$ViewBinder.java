/*
 * Extends the CommonFragment binder: it runs the parent's bindings first, then sends clicks on the
 * history title bar to finish. The click view is stored on the unbinder so unbind can detach its
 * listener after the parent's cleanup.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.milavia.tv.vsmart.R;

public class HistoryListFragment$$ViewBinder<T extends HistoryListFragment> extends CommonFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast works because createUnbinder is overridden below, so the parent's bind builds this
    // subclass unbinder.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.history_title_bar, "method 'finish'");
    unbinder.historyTitleBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finish();
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HistoryListFragment> extends CommonFragment$$ViewBinder.InnerUnbinder<T> {
    View historyTitleBarView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);
      // Runs after the parent's unbind, so both the inherited and the added bindings are cleared.
      historyTitleBarView.setOnClickListener(null);
    }
  }
}
