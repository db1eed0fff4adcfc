/*
 * Binds a CommonFragment's view fields to views looked up by resource id and routes clicks on the
 * to-top icon to the fragment's onClick. It returns an unbinder that later nulls those fields and
 * detaches the listener, so bind must run before unbind.
 */
package com.milavia.tv.vsmart.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.widget.FunPtrFrameLayout;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

public class CommonFragment$$ViewBinder<T extends CommonFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before the lookups so the to-top view can be stored on it for removing the listener
    // later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_fragment_root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.com_fragment_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.com_fragment_loading, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.com_fragment_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.com_fragment_rv, "field 'mRecyclerView'");
    // The description names both the field and the method, so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.ic_to_top, "field 'mIconTop' and method 'onClick'");
    target.mIconTop = finder.castView(view, R.id.ic_to_top, "field 'mIconTop'");
    unbinder.icToTopView = view;
    // The debouncing listener forwards each accepted click to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder subtype that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommonFragment> implements Unbinder {
    private T target;

    View icToTopView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after clearing, a second unbind call throws instead of touching
      // the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.root = null;
      target.mLoadingView = null;
      target.mPtrLayout = null;
      target.mRecyclerView = null;
      // Removing the listener drops the anonymous listener's reference to the target fragment.
      icToTopView.setOnClickListener(null);
      target.mIconTop = null;
    }
  }
}
