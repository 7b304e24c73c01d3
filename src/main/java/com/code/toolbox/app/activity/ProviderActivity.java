/*
 * Looks up a filing record for a name and shows its fields in a text view. The name arrives in the
 * "provider" extra, fills the search box and is queried at once; the search button re-reads the
 * trimmed box text and queries again. queryIcp sends the URL-encoded keyword to a remote API and
 * parses the first record from the reply's "list" string. A non-200 code, missing data or an
 * unparseable record shows the not-filed message in red, and request errors retry automatically,
 * with retryCount bounding the attempts.
 */
package com.code.toolbox.app.activity;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.code.cuasq.xteowdrjkvh.ad.AdActivity;
import com.code.cuasq.xteowdrjkvh.entity.ProviderModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import qiqiersan.com.lishi.R;

import rxhttp.wrapper.param.RxHttp;

public class ProviderActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.qib_search)
    QMUIAlphaImageButton qibSearch;
    private String keyword="";
    /**
     * Counts attempts for the current keyword: it starts at 1 and onError retries while it is 1 or
     * 2, so one search makes at most three requests (1→2, 2→3, then 3>2 shows the tip).
     */
    private int retryCount=1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_provider;
    }

    @Override
    protected void init() {
        // The extra sets the keyword for the first query and, unlike a button search, is not
        // trimmed.
        keyword = getIntent().getStringExtra("provider");
        search.setText(keyword);
        topBar.setTitle("备案查询");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        qibSearch.setOnClickListener(this::onSearchClick);
        queryIcp();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        keyword = search.getText().toString().trim();
        // Resetting the count gives each new search its own three attempts.
        retryCount = 1;
        queryIcp();
    }

    private void queryIcp() {
        showLoading("正在查询");
        // Uri.encode escapes the keyword, so spaces, ampersands and non-ASCII text stay inside the
        // name parameter.
        String url = "https://api.leafone.cn/api/icp?type=6&&name=" + Uri.encode(keyword);
        RxHttp.get(url).asClass(ProviderModel.class)
                .to(RxLife.toMain(this)).subscribe(new DisposableObserver<ProviderModel>() {


                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onNext(ProviderModel providerModel) {
                        hideLoading();
                        if (providerModel.getCode() == 200) {
                            Map<String, String> data = providerModel.getData();
                            if (data != null) {
                                try {
                                    // Removing the square brackets turns a one-record array string
                                    // like [{...}] into {...} for JSONObject; brackets inside
                                    // field values are removed as well.
                                    String list = data.get("list").replace("[","").replace("]","");
                                    JSONObject jsonObject = new JSONObject(list);
                                    // getString throws JSONException if any of these five keys is
                                    // missing, which sends the record to the not-filed branch.
                                    result.setText("App名称: "+jsonObject.getString("serviceName")+"\n\n网站备案/许可证号:"+jsonObject.getString("serviceLicence")
                                            +"\n\n主办单位名称:"+jsonObject.getString("unitName")+"\n\n审核日期:"+jsonObject.getString("updateRecordTime")
                                            +"\n\n主办单位性质:"+jsonObject.getString("natureName"));
                                    result.setTextColor(Color.parseColor("#2E00E5"));
                                } catch (JSONException e) {
                                    // An empty or unreadable record list is no filing found.
                                    e.printStackTrace();
                                    showNotFiled();
                                }

                            } else {
                                showNotFiled();
                            }
                        } else {
                            showNotFiled();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        if (retryCount>2) {
                            showTip("查询失败，请稍候再试");
                        } else {
                            retryCount ++;
                            queryIcp();
                        }
                    }
                });
    }

    private void showNotFiled() {
        showTip("查询失败，请稍候再试");
        result.setText("App未备案/备案号填写错误");
        result.setTextColor(Color.parseColor("#FF0606"));
    }
}
