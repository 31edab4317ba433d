/*
 * Stand-in for Umeng feedback's conversation screen (com.umeng.fb.ConversationActivity), which the
 * app subclasses as MyConversationActivity: a plain screen listing what the user sent, a text box
 * and a send button. Nothing leaves the phone (there is no feedback server).
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView sent = new TextView(this);
        sent.setHint("欢迎提出您的意见和建议");
        final EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    sent.append(sent.length() == 0 ? text : "\n" + text);
                    input.setText("");
                }
            }
        });
        root.addView(sent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(input);
        root.addView(send);
        setContentView(root);
    }
}
