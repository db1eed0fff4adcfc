/*
 * Binds five view fields of the recent-update fragment from its layout: the main list and its
 * pull-to-refresh frame, a second list with its own refresh frame, and the loading view. bind
 * finds each required view by id through the Finder, casts it to the field type and assigns it to
 * the target. No click listeners are set, so the unbinder only nulls the fields. The unbinder
 * works once, and a second unbind throws.
 */
package com.milavia.tv.vsmart.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.widget.FunPtrFrameLayout;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

public class FollowRecentUpdateFragment$$ViewBinder<T extends FollowRecentUpdateFragment>
        implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is made through the overridable createUnbinder so a subclass binder can
        // supply an unbinder subclass with more views.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.list_content, "field 'mListContent'");
        target.mListContent = finder.castView(view, R.id.list_content, "field 'mListContent'");
        view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.ptr_layout, "field 'mPtrFrameLayout'");
        // findRequiredView fails with the description string if the id is absent, so the layout
        // must contain both refresh frames.
        view = finder.findRequiredView(source, R.id.ptr_layout_no_follow_list_content, "field 'mPtrFrameLayoutNoFollow'");
        target.mPtrFrameLayoutNoFollow = finder.castView(view, R.id.ptr_layout_no_follow_list_content, "field 'mPtrFrameLayoutNoFollow'");
        view = finder.findRequiredView(source, R.id.no_follow_list_content, "field 'mNoFollowListContent'");
        target.mNoFollowListContent = finder.castView(view, R.id.no_follow_list_content, "field 'mNoFollowListContent'");
        view = finder.findRequiredView(source, R.id.com_fragment_loading, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.com_fragment_loading, "field 'mLoadingView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends FollowRecentUpdateFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // The target is set to null after the first unbind, so a repeated call throws instead
            // of running again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Only field references are cleared here, since this binder attaches no listeners that
         * would need removing.
         */
        protected void unbind(T target) {
            target.mListContent = null;
            target.mPtrFrameLayout = null;
            target.mPtrFrameLayoutNoFollow = null;
            target.mNoFollowListContent = null;
            target.mLoadingView = null;
        }
    }
}
