/*
 * Builds one CommonFragment page per channel for a state-saving fragment pager. Each page gets the
 * channel id and name as arguments, and a topic channel gets the topic page type. reload swaps the
 * channel list only when it differs, and getItemPosition always returns POSITION_NONE, so a notify
 * makes the pager drop and rebuild every page.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.milavia.tv.fscommon.util.Utils;
import com.milavia.tv.fsnet.entity.VMIS.VMISThemeEntity;
import com.milavia.tv.vsmart.fragment.CommonFragment;

import java.util.List;
import java.util.Locale;

/**
 * @description: 分类页面动态创建Fragment
 */


public class MainTabFragmentAdapter extends FragmentStatePagerAdapter {
    private CommonFragment.PageType mPageType = CommonFragment.PageType.VIDEO_LIST;
    private Context mContext;

    private List<VMISThemeEntity> mChannels;

    public MainTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainTabFragmentAdapter(FragmentManager fm,List<VMISThemeEntity> channels,Context paramContext) {
        this(fm);
        mContext = paramContext;
        mChannels = channels;
    }

    /**
     * 更新列表
     * @param channels
     */
    public void reload(List<VMISThemeEntity> channels){
        if(isReloadChannels(channels)) {
            mChannels = channels;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true when either list is empty, false for the same list object, and otherwise
     * compares sizes and then elements with equals. Current [A, B] against new [A, C] gives true;
     * the same list object gives false.
     */
    private boolean isReloadChannels(List<VMISThemeEntity> channelList){
        boolean result;

        if(Utils.isEmptyArray(channelList))
            result = true;
        else if(Utils.isEmptyArray(mChannels))
            result = true;
        else if(mChannels == channelList)
            result = false;
        else if(mChannels.size() == channelList.size()){
            result = false;
            for(int i = 0; i < mChannels.size(); i++){
                if(!mChannels.get(i).equals(channelList.get(i))){
                    result = true;
                    break;
                }
            }
        } else
            result = true;
        return result;
    }

    public  List<VMISThemeEntity> getChannels(){
        return mChannels;
    }

    public VMISThemeEntity getChannel(int position){
        return mChannels.get(position);
    }

    @Override
    public Fragment getItem(int position) {
            VMISThemeEntity channel = getChannel(position);
            Bundle args = new Bundle();
            args.putString("channel_id", channel.getId());
            args.putString("channel_name", channel.getName());
            Fragment fragment;
            // Channels of type "api_topic" open the topic page type; every other channel opens the
            // video list.
            if (android.text.TextUtils.equals("api_topic", channel.getType())) {
                fragment = CommonFragment.newInstance(CommonFragment.PageType.MAIN_TOPIC, args);
                fragment.setArguments(args);
            } else {
                fragment = CommonFragment.newInstance(CommonFragment.PageType.VIDEO_LIST, args);
                if (fragment != null)
                    fragment.setArguments(args);
            }
            return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone, so after notifyDataSetChanged the pager rebuilds all fragments
        // from the new channel list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String name = "";
        // Any failure, such as a null channel list, a bad position or a null name, leaves the
        // title empty; names are uppercased with the default locale.
        try{
            name = getChannel(position).getName().toUpperCase(Locale.getDefault());
        }catch (Exception e){ }
        return name;
    }

    @Override
    public int getCount() {
        return mChannels == null ? 0 : mChannels.size();
    }

    public void setCount(int count) { }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Passes only non-null observers to the superclass.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
