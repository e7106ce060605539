/*
 * Sets pan-style soft input and inflates the subclass layout from getLayoutId. It then calls
 * initViews, so the views exist before initViews runs. onDestroy calls releaseResources after the
 * superclass teardown.
 */
package org.cyritra.bloc.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(getLayoutId());
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void releaseResources();
}
