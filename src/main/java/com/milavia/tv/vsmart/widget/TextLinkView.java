/*
 * Shows an item's topic list as a horizontal RecyclerView row and sends item clicks to the
 * listener given at construction. The constructor gives TopicViewAdapter the mList instance that
 * this view keeps. setTopicData refills that list in place and then calls notifyDataSetChanged so
 * the adapter redraws.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.adapter.TopicViewAdapter;
import com.milavia.tv.vsmart.fragment.IClickListener;

import java.util.ArrayList;
import java.util.List;

public class TextLinkView extends LinearLayout {
    private RecyclerView recyclerView;
    private Context mContext;
    private LinearLayoutManager layoutManager;
    private TopicViewAdapter adapter;
    /**
     * List handed to the adapter; change it only through setTopicData so that every change is
     * followed by a notify.
     */
    private List mList = new ArrayList();
    private final IClickListener mOnClickListener;

    public TextLinkView(Context context, IClickListener onClickListener) {
        super(context);
        mContext = context;
        mOnClickListener = onClickListener;
        LayoutInflater.from(context).inflate(R.layout.textlink_view_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.topic_recycler);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TopicViewAdapter(mContext, mList);
        recyclerView.setAdapter(adapter);
        HorizonItemDecoration horizonItemDecoration = new HorizonItemDecoration(mContext, mList.size());
        // Opaque white in ARGB.
        horizonItemDecoration.setPaintColor(0xffffffff);
        recyclerView.addItemDecoration(horizonItemDecoration);
        adapter.setTopicItemListener(mOnClickListener);
    }

    /**
     * A null topic list still clears mList, so the row empties instead of keeping the previous
     * item's topics.
     */
    public void setTopicData(VMISVideoInfo item) {
        mList.clear();
        List<VMISVideoInfo> list = item.getTopicList();
        if(list != null){
            mList.addAll(item.getTopicList());
        }
        adapter.notifyDataSetChanged();
    }
}
