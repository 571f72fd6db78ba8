package com.zenlato.da.activity.widget.pullrefreshListView;

import android.content.Context;

/**
 * 列表底部的加载状态，与顶部的刷新状态同样显示
 */
public class SimpleFooter extends SimpleHeader {
    public SimpleFooter(Context context) {
        super(context);
    }
}
