/*
 * Binds a list of alarm records to rows showing the message, the time handling started and the
 * status, reusing row views through a holder stored in each view's tag. Rows whose status is "未处理"
 * get a button-styled status cell. Clicking that cell hands the row's record to the hosting
 * QueryAlarmResultActivity, which shows its handling dialog.
 */
package com.renlanor.liantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlanor.liantong.QueryAlarmResultActivity;
import com.renlanor.liantong.R;
import com.renlanor.liantong.model.AlarmLogResponse;

import java.util.List;

public class AlarmLogAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<AlarmLogResponse> list;
    private Context context;

    /**
     * Holds the record of its own row, so a click acts on that record and not on whatever the
     * recycled view shows later.
     */
    public class DealListener implements View.OnClickListener {

        private AlarmLogResponse info;

        public DealListener(AlarmLogResponse info) {
            this.info = info;
        }

        /**
         * The adapter's context must be a QueryAlarmResultActivity, otherwise this cast throws
         * ClassCastException when the cell is clicked.
         */
        @Override
        public void onClick(View v) {
            ((QueryAlarmResultActivity) context).showDealDialog(info);

        }

    }

    private class ItemHolder {
        TextView tvAlarmMessage;
        TextView tvStartTime;
        TextView tvStatus;
    }

    public AlarmLogAdapter(Context c, List<AlarmLogResponse> l) {
        context = c;
        list = l;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Only a fresh row is inflated and has its views looked up; a reused row gets them back
        // from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.alarmlog_list_item, null);
            holder = new ItemHolder();
            holder.tvAlarmMessage = (TextView) convertView.findViewById(R.id.tvAlarmMessage);
            holder.tvStartTime = (TextView) convertView.findViewById(R.id.tvStartTime);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        AlarmLogResponse info = list.get(position);
        if (info != null) {
            holder.tvAlarmMessage.setText(info.getAlarm_message());
            holder.tvStartTime.setText(info.getAlarm_start_deal_time());
            holder.tvStatus.setText(info.getAlarm_status());
        }
        if (info != null && "未处理".equals(info.getAlarm_status())) {
            holder.tvStatus.setBackgroundResource(R.drawable.btn_s);
            holder.tvStatus.setOnClickListener(new DealListener(info));
        } else {
            holder.tvStatus.setBackgroundResource(0);
            holder.tvStatus.setOnClickListener(null);
        }

        return convertView;
    }

}
