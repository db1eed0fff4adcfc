/*
 * Looks up the four views StartSportFragment uses in a source and assigns them to its fields,
 * returning an unbinder that clears the same four. adLayout must be a RelativeLayout and startText
 * an HTextView, or castView fails and reports the quoted field name.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;
import com.hanks.htextview.HTextView;

public class StartSportFragment$$ViewBinder<T extends StartSportFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Creating the unbinder before the lookups ties it to this target, whose fields it will null
    // later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.start_img, "field 'startImg'");
    target.startImg = finder.castView(view, R.id.start_img, "field 'startImg'");
    view = finder.findRequiredView(source, R.id.start_logo, "field 'startLogo'");
    target.startLogo = finder.castView(view, R.id.start_logo, "field 'startLogo'");
    view = finder.findRequiredView(source, R.id.start_text, "field 'startText'");
    target.startText = finder.castView(view, R.id.start_text, "field 'startText'");
    // findRequiredView fails when ad_layout is absent from the source, so this layout must contain
    // the ad container.
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'adLayout'");
    target.adLayout = finder.castView(view, R.id.ad_layout, "field 'adLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends StartSportFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so any further call throws rather than silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.startImg = null;
      target.startLogo = null;
      target.startText = null;
      target.adLayout = null;
    }
  }
}
