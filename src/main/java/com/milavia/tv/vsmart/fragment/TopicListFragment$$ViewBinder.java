/*
 * Binds a TopicListFragment's title bar, content, back button, title text, loading view and to-top
 * click handler after the parent binder has bound its own fields. It returns an unbinder that
 * reverses this work. bind keeps the two clickable views in that unbinder, so unbind can later
 * detach their listeners and null the same target fields.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

public class TopicListFragment$$ViewBinder<T extends TopicListFragment> extends CommonFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The parent binds its fields first and builds the unbinder through createUnbinder, so this
    // cast holds only while the override below returns this class's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.topic_title_bar, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.topic_title_bar, "field 'topLayout'");
    target.content = finder.findRequiredView(source, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.topic_back, "field 'topicBack' and method 'onCollect'");
    target.topicBack = finder.castView(view, R.id.topic_back, "field 'topicBack'");
    // The view is kept in the unbinder because unbind must clear its listener after the target's
    // field has been nulled.
    unbinder.topicBackView = view;
    // The debouncing listener filters rapid repeated taps before calling onCollect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCollect(view);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_title_text, "field 'topicTitleText'");
    target.topicTitleText = finder.castView(view, R.id.topic_title_text, "field 'topicTitleText'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mTopicLoadingView'");
    target.mTopicLoadingView = finder.castView(view, R.id.loading, "field 'mTopicLoadingView'");
    // This view has no target field, so only the onTop click handler is bound and the unbinder
    // holds the only reference to it.
    view = finder.findRequiredView(source, R.id.ic_to_top, "method 'onTop'");
    unbinder.icToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTop(view);
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the two clickable views so that unbind can remove the listeners referencing the
   * fragment.
   */
  protected static class InnerUnbinder<T extends TopicListFragment> extends CommonFragment$$ViewBinder.InnerUnbinder<T> {
    View topicBackView;
    View icToTopView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent clears its own fields first; then the fields bound above are nulled and both
      // click listeners are removed.
      super.unbind(target);
      target.topLayout = null;
      target.content = null;
      topicBackView.setOnClickListener(null);
      target.topicBack = null;
      target.topicTitleText = null;
      target.mTopicLoadingView = null;
      icToTopView.setOnClickListener(null);
    }
  }
}
