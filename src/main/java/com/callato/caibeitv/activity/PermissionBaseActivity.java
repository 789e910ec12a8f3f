/*
 * Keeps a Context field, one lazily made loading dialog and the title bar wiring for subclasses.
 * Each permission answer goes to the framework's handler first and then to EasyPermissions.
 */
package com.callato.caibeitv.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.callato.caibeitv.ui.view.dialog.LoadingDialog;
import com.gartaria.zrx.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * A screen that asks for permissions through EasyPermissions (the answers run its @AfterPermissionGranted methods),
 * with a loading indicator and a title bar whose back button closes it.
 */
public class PermissionBaseActivity extends BaseActivity {
    protected Context context;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * Call only after setContentView with a layout that has img_back, because findViewById needs
     * it there.
     */
    protected void initTitleBar() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void showLoading() {
        // Made on first use and reused, so repeated calls show the same dialog rather than
        // stacking new ones.
        if (loadingDialog == null) loadingDialog = LoadingDialog.create(this);
        loadingDialog.show();
    }

    protected void hideLoading() {
        // Does nothing when showLoading was never called.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
