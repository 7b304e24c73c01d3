/*
 * start() packs a DataModel into the intent under "model", and init() reads it back from the same
 * key to fill the top bar, the image and the text.
 */
package com.code.toolbox.app.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.code.cuasq.xteowdrjkvh.base.BaseActivity;
import com.code.cuasq.xteowdrjkvh.entity.DataModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import qiqiersan.com.lishi.R;

/**
 * A game chosen on the games tab: its title in the top bar, its image and its description.
 */
public class DbDetailActivity extends BaseActivity {

    public static void start(Context context, DataModel model) {
        context.startActivity(new Intent(context, DbDetailActivity.class).putExtra("model", model));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_db_detail;
    }

    @Override
    protected void init() {
        // Expects the intent built by start(); without the extra, model is null and reading its
        // fields throws.
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(model.title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Glide shows ic_empty while the image loads.
        Glide.with(this).load(model.img).placeholder(R.mipmap.ic_empty).into((ImageView) findViewById(R.id.img));
        ((TextView) findViewById(R.id.des)).setText(model.des);
    }
}
