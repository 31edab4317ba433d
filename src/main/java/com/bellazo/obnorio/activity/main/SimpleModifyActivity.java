/*
 * Provides a reusable single-field edit screen whose title, button texts, starting text, hint and
 * input type all come from the launching Intent's extras, under the BUNDLE_ keys. The right button
 * returns the edited text with RESULT_OK under BUNDLE_RETUEN_VALUE. The left button finishes
 * without setting a result, so the caller receives Android's default RESULT_CANCELED.
 */
package com.bellazo.obnorio.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallatec.xiaolin.R;

public class SimpleModifyActivity extends MainBaseActivity {

    /**
     * The key spelling must match exactly what callers read back from the result Intent.
     */
    public static final String BUNDLE_RETUEN_VALUE = "retuenValue";

    public static final String BUNDLE_EDITTEXT = "editText";
    public static final String BUNDLE_HINT = "hint";
    public static final String BUNDLE_TITLE = "title";
    public static final String BUNDLE_RIGHT_BTN_TEXT = "rightBtnText";
    public static final String BUNDLE_LEFT_BTN_TEXT = "leftBtnText";
    /**
     * The value is an InputType flag combination, and 0 means keep the layout's own input type.
     */
    public static final String BUNDLE_INPUT_TYPE = "inputType";


    private TextView titleTextView;

    private TextView leftBtn;

    private TextView rightBtn;

    private EditText editText;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_modify);
        init();
    }

    public void init() {
        intent = this.getIntent();
        if (intent == null) {
            System.out.println("intent is null");
        }
        Bundle bundle = intent.getExtras();
        this.titleTextView = (TextView) findViewById(R.id.navigation_Title);
        this.leftBtn = (TextView) findViewById(R.id.navigation_left_btn);
        if (bundle == null) {
            System.out.println("bundle is null");

        }
        String s = bundle.getString(SimpleModifyActivity.BUNDLE_LEFT_BTN_TEXT);
        if (s == null) {
            System.out.println("bundle getString is null");
        }
        this.leftBtn.setText(bundle.getString(SimpleModifyActivity.BUNDLE_LEFT_BTN_TEXT));
        this.rightBtn = (TextView) findViewById(R.id.navigation_right_btn);
        this.rightBtn.setText(bundle.getString(SimpleModifyActivity.BUNDLE_RIGHT_BTN_TEXT));
        this.editText = (EditText) findViewById(R.id.simple_edit_text);
        this.editText.setText(bundle.getString(SimpleModifyActivity.BUNDLE_EDITTEXT));
        this.editText.setHint(bundle.getString(SimpleModifyActivity.BUNDLE_HINT));
        this.titleTextView.setText(bundle.getString(SimpleModifyActivity.BUNDLE_TITLE));
        //如果是签名编辑  限制最大长度
        if (bundle != null && bundle.getString(SimpleModifyActivity.BUNDLE_TITLE).equals("填写个性签名")) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
        // 获取activity指定的inputType
        int inputType = bundle.getInt(SimpleModifyActivity.BUNDLE_INPUT_TYPE);
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        // 设置光标位置
        this.editText.setSelection(this.editText.getText().length());
        this.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                // Returns the text exactly as typed, including an empty string when the field was
                // cleared.
                bundle.putString(SimpleModifyActivity.BUNDLE_RETUEN_VALUE,
                        editText.getText().toString());
                intent1.putExtras(bundle);
                setResult(RESULT_OK, intent1);
                finish();
            }
        });
        this.leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No setResult is called, so the caller can tell a cancel apart from saving an
                // empty value.
                finish();
            }
        });
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    /**
     * "Cancel" refers to the left navigation button and "sure" to the right one. The setters
     * accept a Button, which is stored as the TextView field.
     */
    public TextView getCancelButton() {
        return leftBtn;
    }

    public void setCancelButton(Button cancelButton) {
        this.leftBtn = cancelButton;
    }

    public TextView getSureButton() {
        return rightBtn;
    }

    public void setSureButton(Button sureButton) {
        this.rightBtn = sureButton;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }


}
