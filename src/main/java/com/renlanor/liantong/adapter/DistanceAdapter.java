/*
 * Binds a list of distance records to rows showing each record's date and mileage text. A row is
 * inflated only when no reused view is offered, and its text views are found once and kept through
 * a holder stored in the view's tag.
 */
package com.renlanor.liantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlanor.liantong.R;
import com.renlanor.liantong.model.DistanceResponseModel;

import java.util.List;

public class DistanceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<DistanceResponseModel> list;
    private Context mContext;

    private class ItemHolder {
        private TextView tvDate;
        private TextView tvMileage;
    }

    /**
     * Keeps the caller's list by reference, so the list must be non-null, and changes to it appear
     * once the adapter is told its data changed.
     */
    public DistanceAdapter(Context c, List<DistanceResponseModel> l) {
        mContext = c;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = l;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.distance_list_item, null);
            holder = new ItemHolder();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvMileage = (TextView) convertView.findViewById(R.id.tvMileage);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        DistanceResponseModel info = list.get(position);
        // A null record skips binding, so the row keeps whatever text its view already held.
        if (info != null) {
            holder.tvDate.setText(info.getOn_the_time());
            holder.tvMileage.setText(info.getMileage());
        }

        return convertView;
    }

}
