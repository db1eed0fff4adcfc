/*
 * Lists follow categories as inflated title rows in which one row at a time is highlighted.
 * Tapping a row passes the row view, its bound entity and its position to the supplied
 * IOnClickListener. selectedPos drives the highlight, and setSelectedPos refreshes the whole list
 * when it changes. With nothing selected, binding position 0 selects it and fires a synthetic
 * click so the caller reacts as if the first category were tapped.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.FollowCategoryEntity;
import com.milavia.tv.vsmart.R;

import java.util.List;

public class FollowCategoryListAdapter extends RecyclerView.Adapter<FollowCategoryListAdapter.categoryViewHolder> {


    List<FollowCategoryEntity> mFollowCategoryEntities;

    Context mContext;

    /**
     * -1 means nothing is selected yet. It stays -1 until position 0 is bound or setSelectedPos is
     * called.
     */
    int selectedPos = -1;

    IOnClickListener mOnClickListener;

    public FollowCategoryListAdapter(Context context, List<FollowCategoryEntity> followCategoryEntities, IOnClickListener onClickListener) {
        mContext = context;
        mFollowCategoryEntities = followCategoryEntities;
        mOnClickListener = onClickListener;
    }


    @Override
    public categoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so any layout_* attributes on the layout's root are not
        // applied.
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_follow_category_layout, null);
        categoryViewHolder holder = new categoryViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(categoryViewHolder holder, final int position) {
        holder.bindData(mFollowCategoryEntities.get(position), position);
        // Binding sets the fields before the highlight logic, so the synthetic click below passes
        // this row's entity and position.
        if ( selectedPos == position ) {
            holder.getThemeTitle().setBackgroundResource(R.drawable.follow_category_selected);
            holder.getThemeTitle().setTextColor(mContext.getResources().getColor(R.color.folloe_categroy_selected));
        } else if ( selectedPos == -1 && 0 == position ) {
            // to show the first category as default
            selectedPos = position;
            // selectedPos is already 0 here, so a listener that calls setSelectedPos(0) finds no
            // change and triggers no extra refresh.
            holder.getItemView().performClick();
            holder.getThemeTitle().setBackgroundResource(R.drawable.follow_category_selected);
            holder.getThemeTitle().setTextColor(mContext.getResources().getColor(R.color.folloe_categroy_selected));
        } else {
            holder.getThemeTitle().setBackgroundResource(R.drawable.follow_category);
            holder.getThemeTitle().setTextColor(mContext.getResources().getColor(R.color.text_title));
        }
    }

    @Override
    public int getItemCount() {
        return mFollowCategoryEntities.size();
    }

    public void setSelectedPos(int position) {
        // Repeating the current position does nothing. A new position redraws every row so the old
        // highlight is cleared.
        if ( selectedPos != position ) {
            selectedPos = position;
            notifyDataSetChanged();
        }
    }

    public class categoryViewHolder extends RecyclerView.ViewHolder{


        TextView mThemeTitle;

        View mItemView;

        FollowCategoryEntity mFollowCategoryEntity;
        int mPosition;

        public categoryViewHolder(View itemView) {
            super(itemView);

            mThemeTitle = (TextView) itemView.findViewById(R.id.theme_item_title);
            mItemView = itemView;
            // One listener per holder. It reads the fields that bindData last set, so it follows
            // the holder when rows are recycled.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(v, mFollowCategoryEntity, mPosition);
                }
            });

        }

        public void bindData(FollowCategoryEntity followCategoryEntity, int position){
            mFollowCategoryEntity = followCategoryEntity;
            mPosition = position;
            getThemeTitle().setText(followCategoryEntity.getName());

        }

        public TextView getThemeTitle() {
            return mThemeTitle;
        }

        public View getItemView() {
            return mItemView;
        }
    }
}
