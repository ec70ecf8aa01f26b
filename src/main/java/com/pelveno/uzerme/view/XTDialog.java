package com.pelveno.uzerme.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pelveno.uzerme.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's dialogs. A progress dialog (layout progress_dialog) is kept one per activity, so any
 * caller's createDialog(activity, PROGRESSDIALOG).dismiss() closes the one shown. An alert
 * (layout view_dialog) is new each time: a message and up to two buttons; a button dismisses the
 * dialog, then calls its listener.
 */
public class XTDialog extends Dialog {

    public enum DialogType {
        PROGRESSDIALOG,
        ALERTDIALOG
    }

    /**
     * Weak both ways: neither the activity nor a dialog no longer shown is kept by this map.
     */
    private static final Map<Activity, WeakReference<XTDialog>> progressDialogs = new WeakHashMap<>();

    private final Activity activity;
    private final DialogType type;
    private TextView content;

    public static XTDialog createDialog(Activity activity, DialogType type) {
        if (type == DialogType.PROGRESSDIALOG) {
            WeakReference<XTDialog> ref = progressDialogs.get(activity);
            XTDialog dialog = ref == null ? null : ref.get();
            if (dialog == null) {
                dialog = new XTDialog(activity, type);
                progressDialogs.put(activity, new WeakReference<>(dialog));
            }
            return dialog;
        }
        return new XTDialog(activity, type);
    }

    private XTDialog(Activity activity, DialogType type) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.type = type;
        setContentView(type == DialogType.PROGRESSDIALOG ? R.layout.progress_dialog : R.layout.view_dialog);
        setCanceledOnTouchOutside(false);
        content = (TextView) findViewById(R.id.content);
        if (type == DialogType.ALERTDIALOG) {
            // Each button shows once it is set; the divider only between two.
            findViewById(R.id.left_btn).setVisibility(View.GONE);
            findViewById(R.id.right_btn).setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }

    public XTDialog setMessage(String message) {
        content.setText(message);
        content.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public XTDialog setLButton(String text, View.OnClickListener listener) {
        return setButton(R.id.left_btn, text, listener);
    }

    public XTDialog setRButton(String text, View.OnClickListener listener) {
        return setButton(R.id.right_btn, text, listener);
    }

    private XTDialog setButton(int id, String text, final View.OnClickListener listener) {
        TextView button = (TextView) findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        boolean both = findViewById(R.id.left_btn).getVisibility() == View.VISIBLE
                && findViewById(R.id.right_btn).getVisibility() == View.VISIBLE;
        findViewById(R.id.divider).setVisibility(both ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void show() {
        // A window cannot be added for an activity that is going away.
        if (activity.isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (type == DialogType.PROGRESSDIALOG) {
            findViewById(R.id.progressView).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.progress_anim));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (type == DialogType.PROGRESSDIALOG) {
            findViewById(R.id.progressView).clearAnimation();
        }
    }
}
