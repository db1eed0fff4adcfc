/*
 * Binds the follow-list fragment's four view fields from the inflated layout and sends back-button
 * clicks to onBackKeyDown. bind finds each required view by id through the Finder, casts it to the
 * field's type and stores it on the target. It returns an unbinder that nulls those fields and
 * removes the back listener. The unbinder works once: a second unbind throws.
 */
package com.milavia.tv.vsmart.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.widget.FunPtrFrameLayout;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

public class FollowMyFollowListFragment$$ViewBinder<T extends FollowMyFollowListFragment>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Going through the overridable createUnbinder lets a subclass binder return its own unbinder
    // subclass, which can hold extra views.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list_content, "field 'mListContent'");
    target.mListContent = finder.castView(view, R.id.list_content, "field 'mListContent'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.com_fragment_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.com_fragment_loading, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.no_more_follow, "field 'mNoMoreFollow'");
    // mNoMoreFollow is declared as a plain View, so no cast is needed.
    target.mNoMoreFollow = view;
    view = finder.findRequiredView(source, R.id.back, "method 'onBackKeyDown'");
    // The back view is kept on the unbinder only so unbind can later clear its click listener.
    unbinder.backView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackKeyDown();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FollowMyFollowListFragment> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a second call fails instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mListContent = null;
      target.mPtrFrameLayout = null;
      target.mLoadingView = null;
      target.mNoMoreFollow = null;


      backView.setOnClickListener(null);
    }
  }
}
