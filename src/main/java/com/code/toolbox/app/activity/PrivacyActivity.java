/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the int "type"
 * extra that launch puts into the Intent. init sets up the WebView, then asks the policy endpoint
 * for a page path, sending a different umengid for each document. A 200 reply loads the remote
 * page; any other code, or a request error, loads the bundled asset for the same document.
 * Whichever page finishes loading then gets two JavaScript calls that pass in the company name and
 * app name strings, so both the remote and asset pages must define setCompany and textModify for
 * that text to appear.
 */
package com.code.toolbox.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.code.cuasq.xteowdrjkvh.base.BaseActivity;
import com.code.cuasq.xteowdrjkvh.entity.ApiConfig;
import com.code.cuasq.xteowdrjkvh.entity.ChannelIdConfig;
import com.code.cuasq.xteowdrjkvh.entity.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import qiqiersan.com.lishi.R;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Only the value 0 selects the privacy policy; every other value, such as 1, shows the user
     * agreement.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        // A missing extra defaults to 0, so starting this activity without launch shows the
        // privacy policy.
        int type = getIntent().getIntExtra("type",0);
        WebSettings webSettings = webView.getSettings();
        // The evaluateJavascript calls in onPageFinished depend on JavaScript being enabled here.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page finish, the asset fallback included; both results are
                // ignored because the callbacks are empty.
                webView.evaluateJavascript("setCompany('"+getString(R.string.companyname)+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webView.evaluateJavascript("textModify('"+getString(R.string.app_name)+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        RxHttpNoBodyParam request = RxHttp.get(ApiConfig.getPolicyInfo);
        request.add("umengid", "qiqiersan.com.lishi");
        request.add("channelId", ChannelIdConfig.getValue());
        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle, so the WebView and loading view are touched only from the UI
        // thread.
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onComplete() {
                System.out.println("onComplete");
                hideLoading();
            }

            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                // hideLoading runs here and again in onComplete, so a successful request calls it
                // twice.
                hideLoading();
                if (policyInfoModel.getCode() == 200) {
                    // Only a code of 200 uses the page path from the response, appended to a fixed
                    // base URL.
                    webView.loadUrl("http://pages.example/m/" + policyInfoModel.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // After an error onComplete never runs, so the loading indicator is cleared here
                // before the bundled privacy page is shown.
                hideLoading();
                System.out.println("onError: " + throwable.getMessage());
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    /**
     * Same flow as loadPrivacyPolicy; only the umengid value and the fallback asset differ, so a
     * change to one usually needs the same change in the other.
     */
    private void loadUserAgreement() {
        showLoading("加载中...");
        RxHttpNoBodyParam request = RxHttp.get(ApiConfig.getPolicyInfo);
        request.add("umengid", "qiqiersan.com.lishi.UserRule");
        request.add("channelId", ChannelIdConfig.getValue());
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onComplete() {
                System.out.println("onComplete");
                hideLoading();
            }

            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                hideLoading();
                if (policyInfoModel.getCode() == 200) {
                    webView.loadUrl("http://pages.example/m/" + policyInfoModel.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/user_agreement.html");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                System.out.println("onError: " + throwable.getMessage());
                webView.loadUrl("file:///android_asset/user_agreement.html");
            }
        });
    }
}
