/*
 * Base fragment: onCreateView stores the host activity as mContext, calls initView and then
 * initData, and returns mView. It also implements click handling for subclasses and offers a
 * loading dialog and toasts.
 */
package com.braravik.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment 基类: initView 填好 mView, 然后 initData
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;
    protected View mView;
    private ProgressDialog loadingDialog;

    /**
     * Must assign mView; whatever it holds is returned as the fragment's view, and null gives
     * none.
     */
    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // initView runs before initData, so initData can use views found through mView.
        initView();
        initData();
        return mView;
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // Built from mContext, so showLoading works only after onCreateView has set it.
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
