/*
 * Looks up each view MainActivity needs by id, stores it in the activity's fields, and wires the
 * four navigation bar views to the activity's onClick. bind returns an InnerUnbinder that keeps
 * those four views, so that unbind can detach their listeners and then null every field bind
 * filled. findRequiredView fails when an id is missing, so the layout must already contain all of
 * these ids when bind is called. Unbinding may happen once; a second call throws.
 */
package com.milavia.tv.vsmart.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.milavia.tv.vsmart.R;

/**
 * Generic over subclasses of MainActivity, so an activity that extends MainActivity binds through
 * the same code.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be recorded on it while it is being bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used only in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.navi_bar_main, "field 'mNaviMain' and method 'onClick'");
    target.mNaviMain = finder.castView(view, R.id.navi_bar_main, "field 'mNaviMain'");
    // Kept so that unbind can remove this listener through the view itself, independent of the
    // activity's fields.
    unbinder.naviBarMainView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its reset, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain field binding with no listener, so nothing is recorded on the unbinder.
    view = finder.findRequiredView(source, R.id.home_main, "field 'homeMain'");
    target.homeMain = finder.castView(view, R.id.home_main, "field 'homeMain'");
    view = finder.findRequiredView(source, R.id.navi_bar_follow, "field 'mNaviFollow' and method 'onClick'");
    target.mNaviFollow = finder.castView(view, R.id.navi_bar_follow, "field 'mNaviFollow'");
    unbinder.naviBarFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_follow, "field 'homeFollow'");
    target.homeFollow = finder.castView(view, R.id.home_follow, "field 'homeFollow'");
    view = finder.findRequiredView(source, R.id.navi_bar_download, "field 'mNaviDownload' and method 'onClick'");
    target.mNaviDownload = finder.castView(view, R.id.navi_bar_download, "field 'mNaviDownload'");
    unbinder.naviBarDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_download, "field 'homeDownload'");
    target.homeDownload = finder.castView(view, R.id.home_download, "field 'homeDownload'");
    view = finder.findRequiredView(source, R.id.navi_bar_person, "field 'mNaviPerson' and method 'onClick'");
    target.mNaviPerson = finder.castView(view, R.id.navi_bar_person, "field 'mNaviPerson'");
    unbinder.naviBarPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_person, "field 'homePerson'");
    target.homePerson = finder.castView(view, R.id.home_person, "field 'homePerson'");
    // The pager and all remaining views are bound as fields only, with no click handling.
    view = finder.findRequiredView(source, R.id.main_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.main_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.loading_error, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_error, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.navigation_bar, "field 'mNavigationBar'");
    target.mNavigationBar = finder.castView(view, R.id.navigation_bar, "field 'mNavigationBar'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer'");
    target.mFragmentContainer = finder.castView(view, R.id.fragment_container, "field 'mFragmentContainer'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
    view = finder.findRequiredView(source, R.id.indicator_container, "field 'indicatorContainer'");
    target.indicatorContainer = finder.castView(view, R.id.indicator_container, "field 'indicatorContainer'");
    view = finder.findRequiredView(source, R.id.bottom_blur_view, "field 'bottomBlur'");
    target.bottomBlur = finder.castView(view, R.id.bottom_blur_view, "field 'bottomBlur'");
    view = finder.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
    target.mBottomContainer = finder.castView(view, R.id.bottom_container, "field 'mBottomContainer'");
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.ad_layout, "field 'mAdLayout'");
    view = finder.findRequiredView(source, R.id.wlan_hint_layout, "field 'wlanHintLayout'");
    target.wlanHintLayout = finder.castView(view, R.id.wlan_hint_layout, "field 'wlanHintLayout'");
    view = finder.findRequiredView(source, R.id.download_notice_dote, "field 'mDownloadNoticeDote'");
    target.mDownloadNoticeDote = finder.castView(view, R.id.download_notice_dote, "field 'mDownloadNoticeDote'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the four listener views; a null target marks this unbinder as already
   * used.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View naviBarMainView;

    View naviBarFollowView;

    View naviBarDownloadView;

    View naviBarPersonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call fails instead of touching views
      // that were cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference stops the unbinder from keeping the activity alive and marks it as
      // spent.
      target = null;
    }

    /**
     * Listeners are removed through the stored views, then every field bind set is nulled, so the
     * activity keeps no view references after teardown.
     */
    protected void unbind(T target) {
      naviBarMainView.setOnClickListener(null);
      target.mNaviMain = null;
      target.homeMain = null;
      naviBarFollowView.setOnClickListener(null);
      target.mNaviFollow = null;
      target.homeFollow = null;
      naviBarDownloadView.setOnClickListener(null);
      target.mNaviDownload = null;
      target.homeDownload = null;
      naviBarPersonView.setOnClickListener(null);
      target.mNaviPerson = null;
      target.homePerson = null;
      target.mViewPager = null;
      target.mIndicator = null;
      target.mLoadingView = null;
      target.mNavigationBar = null;
      target.mFragmentContainer = null;
      target.mainContent = null;
      target.indicatorContainer = null;
      target.bottomBlur = null;
      target.mBottomContainer = null;
      target.mAdLayout = null;
      target.wlanHintLayout = null;
      target.mDownloadNoticeDote = null;
    }
  }
}
