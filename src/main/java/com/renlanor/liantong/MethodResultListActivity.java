/*
 * Shows the completed command list from MethodManager in a ListView through MethodAdapter, with
 * the title's left button closing the screen. The right title button is hidden and item clicks do
 * nothing.
 */
package com.renlanor.liantong;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renlanor.liantong.MethodQueune.MethodManager;
import com.renlanor.liantong.MethodQueune.MethodModel;
import com.renlanor.liantong.adapter.MethodAdapter;

import java.util.List;

/**
 * 指令执行结果
 */
public class MethodResultListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = MethodResultListActivity.class.getSimpleName();
	private ListView lvMethod;
	private MethodAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list);
		initViews();
		// getInstance(app) runs before the static getCompletedList read; its return value is not
		// kept.
		MethodManager.getInstance(app);
		List<MethodModel> list = MethodManager.getCompletedList();
		adapter = new MethodAdapter(this, list);
		lvMethod.setAdapter(adapter);
	}

	public void initViews() {
		btnTitleLeft = (Button) findViewById(R.id.btnTitleLeft);
		btnTitleRight = (Button) findViewById(R.id.btnTitleRight);
		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setVisibility(View.INVISIBLE);
		tvTitleText = (TextView) findViewById(R.id.tvTitleText);
		tvTitleText.setText("历史指令列表");
		lvMethod = (ListView)findViewById(R.id.lvMethod);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnTitleLeft:
			this.finish();
			break;
		}

	}

}
