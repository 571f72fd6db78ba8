package com.zenlato.da.activity;

import android.view.View;
import android.widget.TextView;

import com.zenlato.da.R;
import com.zenlato.da.ui.activity.BaseActivity;

/**
 * 各界面的基类
 */
public abstract class SwipeBackActivity extends BaseActivity {
    /** 只有标题栏和一段文字的界面，返回键关闭 */
    protected TextView setSimpleContent(String title, String text) {
        setContentView(R.layout.pp_simple);
        ((TextView) findViewById(R.id.title_name)).setText(title);
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView content = (TextView) findViewById(R.id.content);
        content.setText(text);
        return content;
    }
}
