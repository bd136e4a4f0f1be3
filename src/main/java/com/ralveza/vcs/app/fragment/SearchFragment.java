/*
 * Opens a web page of search results for the text the user types, built from a link prefix that
 * AdOptionUtil returns for a fixed key. The only action is the search button; the layout supplies
 * the input field and the button.
 */
package com.ralveza.vcs.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsalia.common.util.AdOptionUtil;
import com.welsalia.frame.base.BaseFragment;
import com.welsalia.frame.rxbase.utils.RxView;
import app.support.ToastUtils;
import app.support.StringUtils;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.module.old.WebViewActivity;

/**
 * 搜索的fragment
 */
public class SearchFragment extends BaseFragment {

    EditText edit_search_text;
    TextView tv_search; //搜索

    @Override
    public Object getContentLayout() {
        return R.layout.fragment_search;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        edit_search_text = view.findViewById(R.id.edit_search_text);
        tv_search = view.findViewById(R.id.tv_search);
    }

    @Override
    public void initListener() {
        super.initListener();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.tv_search) {//搜索
                    // The input is trimmed, so text made only of spaces counts as empty and stops
                    // with a toast.
                    String key = edit_search_text.getText().toString().trim();
                    if (StringUtils.isEmpty(key)) {
                        ToastUtils.show(context, "搜索内容不能为空!~");
                        return;
                    }
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", "搜索");
                    // The link is the configured prefix with the trimmed text added to its end
                    // unchanged, and the prefix is read again on each tap.
                    intent.putExtra("link", AdOptionUtil.INSTANCE.extraValue("main_mid_bottom_tab") + key);
                    startActivity(intent);
                }

            }
        }, tv_search);
    }
}
