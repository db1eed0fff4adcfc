/*
 * Binds the two views that DownLoadFragment declares itself, the notice text and its own loading
 * view, after the parent binder has bound its fields, and clears them again on unbind. Both bind
 * and unbind call the parent first, so the parent's fields are handled before these two.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

public class DownLoadFragment$$ViewBinder<T extends DownLoadFragment> extends CommonFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The parent binds its own fields first; the returned unbinder is cast to this class's
    // InnerUnbinder, whose instances createUnbinder builds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView looks the id up in source, and the quoted field text is what its error
    // names if the view is missing; castView then types it for the field.
    view = finder.findRequiredView(source, R.id.download_hint, "field 'mDownloadHint'");
    target.mDownloadHint = finder.castView(view, R.id.download_hint, "field 'mDownloadHint'");
    view = finder.findRequiredView(source, R.id.com_fragment_loading, "field 'mLoaddingView'");
    target.mLoaddingView = finder.castView(view, R.id.com_fragment_loading, "field 'mLoaddingView'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DownLoadFragment>
      extends CommonFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      // Nulling both fields after the parent's unbind drops the fragment's references to these
      // views.
      target.mDownloadHint = null;
      target.mLoaddingView = null;
    }
  }
}
