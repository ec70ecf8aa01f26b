/*
 * Base for the app's fragments that logs each lifecycle step under the subclass's name and
 * releases the ButterKnife bindings when the view is destroyed.
 */
package com.pelveno.uzerme.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.pelveno.logger.XTLog;

public class BaseFragment extends Fragment {
    /**
     * Starts as "BaseFragment" and is replaced in onCreate, so the onAttach log, which the
     * framework issues before onCreate, still uses the default.
     */
    protected String TAG = "BaseFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        XTLog.d(TAG, "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.TAG = this.getClass().getSimpleName();
        XTLog.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XTLog.d(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        XTLog.d(TAG, "onDestroyView");
        // Unbinding runs the generated ViewBinder's unbind, which sets bound view fields such as
        // appGroupList back to null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        XTLog.d(TAG, "onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        XTLog.d(TAG, "onHiddenChanged: " + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        XTLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        XTLog.d(TAG, "onResume");
    }

    /**
     * Posts the task to the activity's UI thread; when the fragment is detached, the task is
     * dropped without notice.
     */
    protected void runOnUiThread(Runnable runnable) {
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(runnable);
        }
    }
}
