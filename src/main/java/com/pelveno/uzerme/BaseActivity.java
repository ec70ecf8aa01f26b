/*
 * Base for the app's activities. Logs each lifecycle step under the subclass's simple name and
 * releases ButterKnife bindings when the activity is destroyed.
 */
package com.pelveno.uzerme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.pelveno.logger.XTLog;

public class BaseActivity extends FragmentActivity {
    protected String TAG = "BaseActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken from the runtime class, so a subclass such as MainFrameActivity logs under its own
        // name.
        TAG = this.getClass().getSimpleName();

        XTLog.d(TAG, "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        XTLog.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        XTLog.d(TAG, "onPause");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulls the fields bound by ButterKnife.bind so the destroyed views aren't kept.
        ButterKnife.unbind(this);

        XTLog.d(TAG, "onDestroy");
    }
}
