/*
 * Shows a web page inside a header whose left icon closes the screen, taking the title and URL
 * from the "title" and "link" intent extras. initData reads the extras, sets the header title,
 * applies the WebView and cookie settings and then loads the link. The back key steps through the
 * page history before it leaves the screen.
 */
package com.ralveza.vcs.app.module.old;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.view.HeaderLayout;
import com.ralveza.vcs.app.R;

import app.support.DeviceUtils;
import app.support.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 包含webView顶部布局
 */
@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {
    @ViewInject(R.id.header_layout)
    public HeaderLayout headerLayout;
    @ViewInject(R.id.webView)
    public WebView webView;

    public String title;
    public String link;
    @Override
    public void initStatusBar() {
        DeviceUtils.setStatusBarColor(this, false, android.R.color.transparent);
        DeviceUtils.setLightStatusBar(true, this);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));//底部导航颜色改为白色
    }
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void initWebSettings() {
        // Called from initData just before loadUrl, so these settings already hold for the first
        // page loaded.
        WebSettings webSettings = webView.getSettings();
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 启用广泛视图端口
        webSettings.setUseWideViewPort(true);
        // 设置布局匹配宽度
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 允许缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);// 不显示缩放控制按钮

        // Every load comes from the network; nothing is read from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Pages cannot read local files through file URLs.
        webSettings.setAllowFileAccess(false);// 不允许访问本地文件
        webSettings.setLoadsImagesAutomatically(true);// 加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置默认字符编码
        webSettings.setDomStorageEnabled(true);// 启用DOM存储

        // 设置混合内容模式
        webSettings.setMixedContentMode(
                WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        DisplayMetrics metrics = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen density picks the default zoom: densities 240, XHIGH and TV get FAR, 160 gets
        // MEDIUM, 120 gets CLOSE, and any other value gets MEDIUM. For example, a 480 dpi screen
        // matches none of the checks and gets MEDIUM.
        int mDensity = metrics.densityDpi;
        //根据不同分辨率设置WebView的显示比例
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // 设置排版算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 允许Cookie
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are enabled for this WebView only; this call is one reason the
        // method is limited to API 21 and above.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    @Override
    public void initView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in the WebView history while there is any; only on the first page
        // does it fall through to super, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListener() {
        super.initListener();
        headerLayout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftImageViewClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // With no extras, title and link both stay null.
        if (bundle != null) {
            title = bundle.getString("title");
            link = bundle.getString("link");
        }
        LogUtil.e("TAG","webUrl->" + link);
        // An empty title leaves the header's text from the layout.
        if (StringUtils.isNotEmpty(title))
            headerLayout.setMidText(title);
        initWebSettings();
        webView.loadUrl(link);
    }
}
