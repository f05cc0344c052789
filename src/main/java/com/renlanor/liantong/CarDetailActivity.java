/*
 * Shows one car's details. The CarDetail object arrives as a Serializable intent extra under
 * Constants.CARDETAIL, and EntityFactory.setObject2UI copies it into the views under the layout's
 * parent container. The left title button closes the screen, and the right one is hidden.
 */
package com.renlanor.liantong;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlanor.liantong.model.CarDetail;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.EntityFactory;

public class CarDetailActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = CarDetailActivity.class.getSimpleName();
	private LinearLayout llparent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_detail_layout);
		initViews();
		// Carlist.uiCall puts this extra before starting the activity. When the extra is absent,
		// getSerializableExtra returns null and null is passed on to setObject2UI.
		CarDetail item = (CarDetail) getIntent().getSerializableExtra(
				Constants.CARDETAIL);
		llparent = (LinearLayout) findViewById(R.id.parent);
		EntityFactory.setObject2UI(llparent, item);
	}

	private void initViews() {
		btnTitleLeft = (Button) findViewById(R.id.btnTitleLeft);
		btnTitleRight = (Button) findViewById(R.id.btnTitleRight);
		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setVisibility(View.INVISIBLE);
		tvTitleText = (TextView) findViewById(R.id.tvTitleText);
		tvTitleText.setText("车辆详细信息");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleLeft:
			finish();
			break;
		}
	}

}
