/*
 * Binds a list of MethodModel operations to rows showing the car name and the operation's
 * description with its result appended. Row views are reused through a holder stored in each
 * view's tag.
 */
package com.renlanor.liantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlanor.liantong.MethodQueune.MethodModel;
import com.renlanor.liantong.R;

import java.util.List;

public class MethodAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MethodModel> list;
	private Context mContext;

	private class ItemHolder {
		private TextView tvCarNum;
		private TextView tvMethodMessage;
	}

	/**
	 * The list is held by reference, not copied, so it must be non-null before getCount is called.
	 */
	public MethodAdapter(Context c, List<MethodModel> l) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = l;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.method_list_item, null);
			holder = new ItemHolder();
			holder.tvCarNum = (TextView) convertView.findViewById(R.id.tvCarNum);
			holder.tvMethodMessage = (TextView) convertView.findViewById(R.id.tvMethodMessage);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// The message cell shows the description and the result joined with no separator; a null
		// record leaves the row's earlier text in place.
		MethodModel info = list.get(position);
		if (info != null) {
			holder.tvCarNum.setText(info.getCarName());
			holder.tvMethodMessage.setText(info.getMethodDescription()+info.getMethodResult());
		}

		return convertView;
	}

}
