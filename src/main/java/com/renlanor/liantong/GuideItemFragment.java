/*
 * Shows one page of the user guide. newInstance stores the page index in the fragment arguments,
 * and onCreate reads it back, using -1 when there are none. onCreateView picks the layout from
 * that index, and onActivityCreated loads the matching image from UserGuide.imageResIds. The start
 * button returns RESULT_OK to the hosting UserGuide and closes it.
 */
package com.renlanor.liantong;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class GuideItemFragment extends Fragment implements View.OnClickListener {
	/**
	 * Argument key under which the page index is stored.
	 */
	private static final String IMAGE_DATA_EXTRA = "resId";
	private int mImageNum;
	private ImageView mImageView;
	private Button btnStart;

	public static GuideItemFragment newInstance(int imageNum) {
		final GuideItemFragment f = new GuideItemFragment();

		final Bundle args = new Bundle();
		args.putInt(IMAGE_DATA_EXTRA, imageNum);
		f.setArguments(args);

		return f;
	}

	// Empty constructor, required as per Fragment docs
	public GuideItemFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageNum = getArguments() != null ? getArguments().getInt(
				IMAGE_DATA_EXTRA) : -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// With five images, index 3 gets the layout with the start button and index 4 gets its
		// image stretched to fill the parent.
		if (mImageNum == UserGuide.imageResIds.length - 2) {
			v = inflater.inflate(R.layout.guide_start_layout, container, false);
			btnStart = (Button) v.findViewById(R.id.btnStart);
			btnStart.setOnClickListener(this);
		} else {
			v = inflater.inflate(R.layout.guide_layout, container, false);
		}
		mImageView = (ImageView) v.findViewById(R.id.ivGuide);
		if (mImageNum == UserGuide.imageResIds.length - 1) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			mImageView.setLayoutParams(params);
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on mImageNum being a valid index into UserGuide.imageResIds, which newInstance
		// supplies.
		final int resId = UserGuide.imageResIds[mImageNum];
		mImageView.setImageResource(resId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStart:
			// The screen closes only when hosted by UserGuide. The RESULT_OK set here is what
			// LoginActivity checks before recording that the guide was seen.
			if (UserGuide.class.isInstance(getActivity())) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
			break;
		default:
			break;
		}

	}

}
