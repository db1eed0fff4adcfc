/*
 * Backs an AdapterView with share-platform entries, drawing each row as a TextView whose top
 * drawable is the entry's icon resource and whose text is its name. The list and place type are
 * fixed at construction, getCount and getItem read the list directly, and getView reuses any
 * TextView it is handed.
 */
package com.obrilor.share.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrilor.share.ShareParam;
import com.obrilor.share.ui.FSShareView;

import java.util.ArrayList;

/**
 * 分享平台列表：图标在上，名称在下
 */
public class ShareViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ShareParam.ShareViewItemData> mItemDatas;
    private FSShareView.ShareViewPlaceType mPlaceType;

    public ShareViewAdapter(Context context, ArrayList<ShareParam.ShareViewItemData> itemDatas, FSShareView.ShareViewPlaceType placeType) {
        mContext = context;
        mItemDatas = itemDatas;
        mPlaceType = placeType;
    }

    @Override
    public int getCount() {
        return mItemDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else is replaced by a new
        // one.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        ShareParam.ShareViewItemData data = mItemDatas.get(position);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, data.getIcon(), 0, 0);
        item.setText(data.getPlatFromName());
        // Only PLAYER_INNER sets opaque white text (ARGB 0xffffffff); other places leave the text
        // color as the view already has it.
        if (mPlaceType == FSShareView.ShareViewPlaceType.PLAYER_INNER) {
            item.setTextColor(0xffffffff);
        }
        return item;
    }
}
