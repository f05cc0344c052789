/*
 * Shows a grid of six query entries, each pairing a label from initList with the icon at the same
 * index in settingIcons, and opens a matching activity when a cell is tapped. initViews builds the
 * ImageAdapter, hands it the label list, and registers this activity as the grid's click listener.
 * The adapter reads icons by position, so the icon array, the label list and the switch in
 * onItemClick must keep the same length and order.
 */
package com.renlanor.liantong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlanor.liantong.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 查询设置
 * 
 */
public class Setting extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private GridView gvSetting;
	private ImageAdapter adapter;

	/**
	 * getView picks icons by grid position, so index i here must match the label at index i in
	 * initList.
	 */
	private Integer[] settingIcons = { 
			R.drawable.maintenance, // 车辆保养
			R.drawable.inspection, // 证件年检
			R.drawable.awaystatistics, // 里程统计
			R.drawable.alarm_log, // 报警记录
			R.drawable.antitheft, // 车辆防盗
			R.drawable.datacollect }; // 语音下发

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		initViews();
	}

	private void initViews () {
		gvSetting = (GridView) findViewById(R.id.gvSetting);

		adapter = new ImageAdapter(this);
		// setList must come before setAdapter, because it also creates the inflater that getView
		// uses.
		adapter.setList(initList());
		gvSetting.setAdapter(adapter);
		gvSetting.setOnItemClickListener(this);

		// A transparent selector hides the default highlight drawn behind a touched cell.
		gvSetting.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private List<GridInfo> initList () {
		List<GridInfo> list = new ArrayList<GridInfo>();
		list.add(new GridInfo("车辆保养"));
		list.add(new GridInfo("证件年检"));
		list.add(new GridInfo("里程统计"));
		list.add(new GridInfo("告警记录"));
		list.add(new GridInfo("车辆防盗"));
		list.add(new GridInfo("语音下发"));
		return list;
	}

	/**
	 * Holds the label list and inflates one grid_item per cell; getCount, getItem and getView all
	 * read the list given to setList, so they need that call first.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater mInflater;
		private List<GridInfo> list;

		public ImageAdapter (Context c) {
			context = c;
		}

		public void setList (List<GridInfo> list) {
			this.list = list;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount () {
			return list.size();
		}

		@Override
		public Object getItem (int position) {
			return list.get(position);
		}

		@Override
		public long getItemId (int position) {
			return position;
		}

		@Override
		public View getView (int position, View convertView, ViewGroup parent) {
			GridHolder holder;
			// A recycled cell already carries its GridHolder in its tag, so only a fresh inflate
			// needs the findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.grid_item, null);
				holder = new GridHolder();
				holder.appImage = (ImageView) convertView.findViewById(R.id.image_item);
				holder.appName = (TextView) convertView.findViewById(R.id.text_item);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}

			GridInfo gridInfo = list.get(position);
			if (gridInfo != null) {
				// The icon comes from settingIcons by position rather than from GridInfo, which
				// only holds the name.
				holder.appImage.setBackgroundResource(settingIcons[position]);
				holder.appName.setText(gridInfo.getName());
			}
			return convertView;
		}

		private class GridHolder {
			ImageView appImage;
			TextView appName;
		}
	}

	public class GridInfo {
		private String name;

		public GridInfo (String name) {
			this.name = name;
		}

		public String getName () {
			return name;
		}

		public void setName (String name) {
			this.name = name;
		}

	}

	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		// Positions follow initList order: tapping the fourth cell gives position 3 and opens
		// QueryAlarmLogActivity. Each intent uses getParent() as its context.
		switch (position) {
		case 0: // 车辆保养
			intent = new Intent(getParent(), MainTenanceActivity.class);
			startActivity(intent);
			break;
		case 1: // 证件年检
			intent = new Intent(getParent(), CredentialCheckActivity.class);
			startActivity(intent);
			break;
		case 2: // 里程统计
			intent = new Intent(getParent(), QueryDistanceActivity.class);
			startActivity(intent);
			break;
		case 3: // 告警记录
			intent = new Intent(getParent(), QueryAlarmLogActivity.class);
			startActivity(intent);
			break;
		case 4: // 车辆防盗
			intent = new Intent(getParent(), AlarmSettingActivity.class);
			startActivity(intent);
			break;
		case 5: // 语音下发
			intent = new Intent(getParent(), VoiceSendActivity.class);
			startActivity(intent);
			break;
		default:
			DialogUtil.toast(getParent(), "click " + position);
			break;
		}
	}

	@Override
	public void onClick (View v) {
	}

}
