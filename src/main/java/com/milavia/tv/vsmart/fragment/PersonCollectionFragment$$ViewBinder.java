/*
 * Binds the shared CommonFragment views through the parent binder, then finds the title TextView
 * and back ImageView of a PersonCollectionFragment by id; unbinding clears the parent's fields
 * first and then these two.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.milavia.tv.vsmart.R;

public class PersonCollectionFragment$$ViewBinder<T extends PersonCollectionFragment> extends CommonFragment$$ViewBinder<T>  {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        // findRequiredView throws with the quoted field name if the id is absent from the source,
        // and castView throws if the found view is not of the field's type.
        view = (View) finder.findRequiredView(source, R.id.layout_common_title, "field 'titleText'");
        target.titleText = (TextView) finder.castView(view, R.id.layout_common_title, "field 'titleText'");

        view = (View) finder.findRequiredView(source, R.id.layout_common_back, "field 'titleBack'");
        target.titleBack = (ImageView) finder.castView(view, R.id.layout_common_back, "field 'titleBack'");

        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends PersonCollectionFragment> extends CommonFragment$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Nulling both title fields means the fragment holds no views after unbind.
            super.unbind(target);

            target.titleText = null;
            target.titleBack = null;
        }
    }
}
