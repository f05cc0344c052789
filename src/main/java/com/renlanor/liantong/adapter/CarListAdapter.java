/*
 * Shows one row per car with its number and two buttons. Track posts a Command to MessageManager
 * carrying the row's CarItem under route id TRACK_M, and Trail does the same under TRAIL_M.
 * setList supplies both the cars and the inflater, so it must run before the adapter is asked for
 * a count or a view. selectedCars starts empty, and getSelectedCars returns that same list object.
 */
package com.renlanor.liantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlanor.liantong.R;
import com.renlanor.liantong.messagequeue.Command;
import com.renlanor.liantong.messagequeue.MessageManager;
import com.renlanor.liantong.model.CarItem;
import com.renlanor.liantong.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;

    public CarListAdapter(Context c) {
        context = c;
        selectedCars = new ArrayList();
    }

    private List<CarItem> list;
    private List<CarItem> selectedCars;

    /**
     * Keeps a reference to the caller's list, so later changes to that list show in the adapter;
     * until this first runs, list and mInflater are null.
     */
    public void setList(List<CarItem> l) {
        list = l;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<CarItem> getSelectedCars() {
        return selectedCars;
    }

    private class ItemHolder {
        TextView tvCarNum;
    }

    class TrackListener implements View.OnClickListener {

        private CarItem item;

        public TrackListener(CarItem carItem) {
            item = carItem;

        }

        @Override
        public void onClick(View v) {
            // Each click builds a new Command, so repeated taps post separate objects.
            Command cmd = new Command();
            cmd.setCommandId(Constants.RouteIDS.TRACK_M);
            cmd.setCommandData(item);
            MessageManager.postMessage(cmd);
        }

    }

    class TrailListener implements View.OnClickListener {

        private CarItem item;

        public TrailListener(CarItem carItem) {
            item = carItem;

        }

        @Override
        public void onClick(View v) {
            Command cmd = new Command();
            cmd.setCommandId(Constants.RouteIDS.TRAIL_M);
            cmd.setCommandData(item);
            MessageManager.postMessage(cmd);
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        ItemHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_list_item, null);
            holder = new ItemHolder();
            holder.tvCarNum = (TextView) convertView.findViewById(R.id.tvCarNum);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Both button listeners are replaced on every bind, so a reused row's buttons act on the
        // car it now shows; the buttons are looked up each time rather than held in ItemHolder.
        CarItem car = list.get(index);
        if (car != null) {
            holder.tvCarNum.setText(car.getUser_car_num());
            convertView.findViewById(R.id.btnTrack).setOnClickListener(new TrackListener(car));
            convertView.findViewById(R.id.btnTrail).setOnClickListener(new TrailListener(car));

        }

        return convertView;
    }
}
