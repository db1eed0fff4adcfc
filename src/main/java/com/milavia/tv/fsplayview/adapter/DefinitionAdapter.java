/*
 * Supplies a list view with one row per available resolution, showing its name and tinting the row
 * that equals the current selection. The selection is kept as a resolution object, not an index,
 * so getSelected maps it back to a position with indexOf, which compares with equals. Each setter
 * that changes the selection or the data calls notifyDataSetChanged so that visible rows are
 * redrawn.
 */
package com.milavia.tv.fsplayview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.PV.FSResolution;
import com.milavia.tv.fsplayview.R;

import java.util.List;

public class DefinitionAdapter extends BaseAdapter {

    /**
     * Caches the row's text view in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView defNameView;
    }

    private List<FSResolution> mResolutions;
    private LayoutInflater mInflater;
    private Context mContext;
    private FSResolution mSelected;

    public DefinitionAdapter(Context context, List<FSResolution> resolutions) {
        this.mContext = context;
        this.mResolutions = resolutions;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return null == mResolutions ? 0 : mResolutions.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mResolutions ? null : mResolutions.get(position);
    }

    public FSResolution getSelectResolution(){
        return this.mSelected;
    }

    public int getSelected() {
        // Returns -1 when nothing is selected, and also when the selected resolution no longer
        // equals any entry in the list.
        return null == mSelected ? -1 : mResolutions.indexOf(mSelected);
    }

    public void setSelected(FSResolution resolution){
        this.mSelected = resolution;
        this.notifyDataSetChanged();
    }

    public void setSelected(int position){
        // Out-of-range positions change nothing and cause no redraw; with three entries, positions
        // 0 to 2 are accepted and 3 or -1 are ignored.
        if(position >= 0 && position <= mResolutions.size() - 1){
            this.mSelected = mResolutions.get(position);
            this.notifyDataSetChanged();
        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_player_definition_list_item, null);
            holder.defNameView = (TextView) convertView.findViewById(R.id.player_definition_name_text);
            convertView.setTag(holder);

            // Width and height come from dimension resources and are applied only when a row is
            // first inflated; recycled rows keep them.
            ViewGroup.LayoutParams lp = holder.defNameView.getLayoutParams();
            lp.width = (int) mContext.getResources().getDimension(R.dimen.player_fs_definition_list_width);
            lp.height = (int) mContext.getResources().getDimension(R.dimen.player_fs_definition_list_height);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TextView nameView = holder.defNameView;
        nameView.setText(mResolutions.get(position).name);
        boolean selected = null != mSelected && mSelected.equals(mResolutions.get(position));
        if (selected) {
            int color = mContext.getResources().getColor(R.color.seekbar_background_color);
            nameView.setTextColor(color);
        }else{
            // Unselected rows use opaque white, and this branch resets rows recycled from a
            // previously selected one.
            nameView.setTextColor(0xFFFFFFFF);
        }
        return convertView;
    }

    public void resetData(List<FSResolution> resolutions){
        // Skipping the list already held matters because clear would empty it before addAll could
        // copy it back.
        if(null != resolutions && resolutions != this.mResolutions){
            this.mResolutions.clear();
            this.mResolutions.addAll(resolutions);
            this.notifyDataSetChanged();
        }
    }
}
