/*
 * Home tab fragment whose layout has one tappable entry that opens BubbleActivity.
 */
package com.bellazo.obnorio.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellazo.obnorio.activity.bubbling.BubbleActivity;
import com.vallatec.xiaolin.R;

/**
 * 主页tab：进入冒泡
 */
public class TAFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ta, container, false);
		view.findViewById(R.id.ta_bubbling).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// getActivity() supplies the context for the intent, so the click depends
						// on the fragment still being attached to its activity.
						intent.setClass(getActivity(), BubbleActivity.class);
						startActivity(intent);
					}
				});
		return view;
	}
}
