/*
 * Edits one text value of the profile. The caller passes a "type" code that picks the title and
 * keyboard, and a "name" extra holding the current value. Tapping finish returns the trimmed text
 * under "name" with RESULT_OK, while the back icon closes without setting a result.
 */
package com.evderel.activity.mine.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderel.R;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;

/**
 * 编辑单项文本资料
 */
public class UserNameActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvFinish;
    private EditText etName;
    private TextView tvTitle;

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_userinfo, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_user_name, null);
    }

    @Override
    protected void initTitle() {
        tvTitle = (TextView) mTitleView.findViewById(R.id.tv_title);
        tvFinish = (TextView) mTitleView.findViewById(R.id.tv_finish);
        ivBack = (ImageView) mTitleView.findViewById(R.id.iv_back);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The "type" extra must be present, since equals is called on it. A value outside 1 to 11
        // leaves the title as the layout's default text.
        String type = intent.getStringExtra("type");
        String name = intent.getStringExtra("name");
        etName = (EditText) mContentView.findViewById(R.id.et_name);
        if (type.equals("1")) {
            tvTitle.setText("姓名");
        } else if (type.equals("2")) {
            tvTitle.setText("年龄");
            // Types 2, 3 and 4 (age, height, weight) use the phone keypad input type, so the user
            // types digits. The text still comes back as a string.
            etName.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (type.equals("3")) {
            tvTitle.setText("身高");
            etName.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (type.equals("4")) {
            tvTitle.setText("体重");
            etName.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (type.equals("5")) {
            tvTitle.setText("星座");
        } else if (type.equals("6")) {
            tvTitle.setText("毕业院校");
        } else if (type.equals("7")) {
            tvTitle.setText("专业");
        } else if (type.equals("8")) {
            tvTitle.setText("职业");
        } else if (type.equals("9")) {
            tvTitle.setText("紧急联系人");
        } else if (type.equals("10")) {
            tvTitle.setText("紧急联系电话");
        }else if (type.equals("11")) {
            tvTitle.setText("职位");
        }

        // A null name leaves the field empty.
        etName.setText(name);
    }

    @Override
    protected void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED, so its stored
                // value stays as it was.
                finish();
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries no type, so the caller must know which item it asked for. An
                // all-blank entry comes back as an empty string.
                Intent intent = new Intent();
                intent.putExtra("name", etName.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        return ContentPage.RequestState.STATE_SUCCESS;
    }
}
