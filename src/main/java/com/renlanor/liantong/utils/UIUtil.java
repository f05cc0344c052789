/*
 * Sizes a ListView to the sum of its row heights, so the whole list shows inside a ScrollView.
 */
package com.renlanor.liantong.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class UIUtil {

	/**
	 * 将 ListView 的高度设为所有行高之和，使其在 ScrollView 中完整显示
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Passing 0 for both specs measures each freshly built row unconstrained, so it
			// reports its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows: 3 rows of 40 with a divider of 2 give 120 + 2*2 = 124,
		// and max keeps an empty list at 0.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
