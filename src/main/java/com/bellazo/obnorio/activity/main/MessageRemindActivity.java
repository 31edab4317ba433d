/*
 * Shows two switches for message and new-fan sound alerts, backed by the "messageRemind"
 * persistence store. Each switch is loaded from its key when the screen is created and writes its
 * new state back on every change. isMsgSoundOn lets other code read the message setting without
 * opening this screen.
 */
package com.bellazo.obnorio.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bellazo.obnorio.util.Persistence;
import com.vallatec.xiaolin.R;

/**
 * 消息提醒设置，开关保存在本地
 */
public class MessageRemindActivity extends MainBaseActivity {
	private static final String PERSISTENCE_NAME = "messageRemind";
	private static final String KEY_MSG_SOUND = "msgSound";
	private static final String KEY_NEW_FANS_SOUND = "newFansSound";

	private Persistence persistence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.include_me_msg_remind);
		persistence = new Persistence(this, PERSISTENCE_NAME);
		initSwitch((CheckBox) findViewById(R.id.msg_remind_sound), KEY_MSG_SOUND);
		initSwitch((CheckBox) findViewById(R.id.msg_remind_fans), KEY_NEW_FANS_SOUND);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Opens its own Persistence with the same name, so it reads the values written by this
	 * screen's switches.
	 */
	public static boolean isMsgSoundOn(Context context) {
		return isOn(new Persistence(context, PERSISTENCE_NAME), KEY_MSG_SOUND);
	}

	// 默认打开
	private static boolean isOn(Persistence persistence, String key) {
		Boolean on = persistence.get(key, Boolean.class);
		// A key that was never written reads as null and counts as on, so sounds stay enabled
		// until the user turns them off.
		return on == null || on;
	}

	private void initSwitch(CheckBox checkBox, final String key) {
		checkBox.setChecked(isOn(persistence, key));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved on every toggle; the screen has no separate save step.
				persistence.put(key, isChecked);
			}
		});
	}
}
