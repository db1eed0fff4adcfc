/*
 * Binds the two views StartSmartFragment uses from a source into its fields and returns an
 * unbinder that clears them. The view with id R.id.text goes into the field img and must be an
 * ImageView, or castView fails and names 'img'.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

public class StartSmartFragment$$ViewBinder<T extends StartSmartFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.start_logo, "field 'startLogo'");
    target.startLogo = finder.castView(view, R.id.start_logo, "field 'startLogo'");
    view = finder.findRequiredView(source, R.id.text, "field 'img'");
    target.img = finder.castView(view, R.id.text, "field 'img'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends StartSmartFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so calling it again throws instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.startLogo = null;
      target.img = null;
    }
  }
}
