/*
 * Wires NotificationFragment's views and click handlers from its inflated layout. bind looks up
 * each required view by resource id, casts it into the target's field and attaches debounced click
 * listeners that forward to the fragment's handler methods. unbind later clears the four view
 * fields. bind has to run before the fragment reads any of these fields.
 */
package com.pelveno.uzerme.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelveno.uzerme.R;

public class NotificationFragment$$ViewBinder<T extends NotificationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so a layout
        // lacking any of these ids fails here at bind time rather than at first use.
        view = (View) finder.findRequiredView(source, R.id.notification_list, "field 'notificationList'");
        target.notificationList = finder.<ListView>castView(view, R.id.notification_list, "field 'notificationList'");
        view = (View) finder.findRequiredView(source, R.id.notification_no_notification_view, "field 'emptyImage'");
        target.emptyImage = finder.<ImageView>castView(view, R.id.notification_no_notification_view, "field 'emptyImage'");
        view = (View) finder.findRequiredView(source, R.id.notification_session_not_exist_back_tv, "field 'sessionNotExistTv' and method 'onSessionNotExistBackClick'");
        target.sessionNotExistTv = finder.<TextView>castView(view, R.id.notification_session_not_exist_back_tv, "field 'sessionNotExistTv'");
        // The back text view is both stored as a field and made clickable, and castParam casts the
        // clicked view to TextView to fit the handler's parameter type.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSessionNotExistBackClick(finder.<TextView>castParam(p0, "doClick", 0, "onSessionNotExistBackClick", 0));
            }
        });
        view = (View) finder.findRequiredView(source, R.id.notification_session_not_exist_view, "field 'sessionNotExistIv'");
        target.sessionNotExistIv = finder.<ImageView>castView(view, R.id.notification_session_not_exist_view, "field 'sessionNotExistIv'");
        // The ignore-all view is looked up only for its click handler and is never stored, so
        // unbind has no field to clear for it.
        view = (View) finder.findRequiredView(source, R.id.notification_ignore_all, "method 'onIgnoreAllNotificationClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIgnoreAllNotificationClick(finder.<TextView>castParam(p0, "doClick", 0, "onIgnoreAllNotificationClick", 0));
            }
        });
    }

    /**
     * Only the view fields are nulled here; the click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.notificationList = null;
        target.emptyImage = null;
        target.sessionNotExistTv = null;
        target.sessionNotExistIv = null;
    }
}
