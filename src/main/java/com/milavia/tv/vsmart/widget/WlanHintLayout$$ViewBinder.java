/*
 * Binds WlanHintLayout's no_wlan_layout view in Butter Knife's generated style. bind finds the
 * view, stores it in target.mWlanLayout, and adds a debounced click listener that calls
 * target.setWlan. It returns an InnerUnbinder that later removes both the listener and the field.
 */
package com.milavia.tv.vsmart.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

public class WlanHintLayout$$ViewBinder<T extends WlanHintLayout> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Throws if the view is not in source; the text names the field and method that needed it, for
    // the error message.
    view = finder.findRequiredView(source, R.id.no_wlan_layout, "field 'mWlanLayout' and method 'setWlan'");
    target.mWlanLayout = view;
    unbinder.clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWlan(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WlanHintLayout> implements Unbinder {
    private T target;

    View clickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind may run only once: target is set to null afterwards, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the click listener before clearing the field, so the view no longer holds a listener
     * that points at target.
     */
    protected void unbind(T target) {
      clickView.setOnClickListener(null);
      target.mWlanLayout = null;
    }
  }
}
