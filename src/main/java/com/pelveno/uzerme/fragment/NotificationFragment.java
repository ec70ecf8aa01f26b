/*
 * Shows a paged list of edit notifications that the user can ignore one at a time or all at once,
 * or tap to open an edit session. onViewCreated sets up a message service whose event handler
 * posts each reply onto the UI thread: the first successful page creates the adapter, and later
 * pages are appended to it. Push notifications are inserted at the top of the list. A bound
 * EditService receives the session built on a tap. notificationPage and ignorePosition carry state
 * between the requests and their replies, and onDestroyView undoes the push listener and service
 * binding that onViewCreated sets up.
 */
package com.pelveno.uzerme.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelveno.biz.api.XTEditService;
import com.pelveno.biz.api.XTMessageService;
import com.pelveno.biz.api.XTPushService;
import com.pelveno.biz.api.XTServiceFactory;
import com.pelveno.biz.impl.XTEditServiceImpl;
import com.pelveno.biz.impl.XTMessageServiceImpl;
import com.pelveno.biz.impl.XTPushServiceImpl;
import com.pelveno.biz.model.EditNotification;
import com.pelveno.cache.AccountCache;
import com.pelveno.logger.XTLog;
import com.pelveno.uzerme.R;
import com.pelveno.uzerme.service.EditService;
import com.pelveno.uzerme.util.Utils;
import com.pelveno.uzerme.view.AutoScrollMoreListAdapter;
import com.pelveno.uzerme.view.XTRoundAngleImageView;
import com.pelveno.xteditcontroller.EditFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment {
    private static final String TAG = "NotificationFragment";
    XTMessageService service;
    XTEditService editService;
    /**
     * Advanced by the number of items received, not by one, and sent as the first argument of each
     * fetch: it goes 1, then 7 after six items, then 11 after four more.
     */
    int notificationPage = 1;
    /**
     * A load-more reply with fewer than this many items turns off further automatic loading.
     */
    static private final int notificationsPageSize = 6;
    @Bind(R.id.notification_list)
    ListView notificationList;
    @Bind(R.id.notification_no_notification_view)
    ImageView emptyImage;
    NotificationAdapter notificationAdapter;
    private XTPushService.NewEditNotificationListener newEditInvitationListener;
    private ServiceConnection mConnection;
    EditService mService;
    /**
     * List position of the row whose ignore button was tapped last; the single-ignore success
     * callback removes that row.
     */
    int ignorePosition;
    /*------------------边缘ui商议---start----------------*/
    //会话不存在提示ui
    @Bind(R.id.notification_session_not_exist_back_tv)
    TextView sessionNotExistTv;
    @Bind(R.id.notification_session_not_exist_view)
    ImageView sessionNotExistIv;

    /*------------------边缘ui商议---end------------------*/

    private XTMessageService.EventHandler event = new XTMessageService.EventHandler() {
        @Override
        public void onGetRecentNotification(final List<EditNotification> notificationInfos, boolean isSucc, String statusMsg) {
            // On failure only a toast is shown and the list is left as it was. getActivity is
            // checked because the fragment may be detached by the time the reply arrives.
            if (isSucc) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null adapter means this is the first page, so the adapter, click
                            // listener and empty view are set up here; otherwise the reply answers
                            // a load-more request.
                            if (notificationAdapter == null) {
                                notificationAdapter = new NotificationAdapter(getActivity(), notificationInfos,
                                        notificationList);
                                notificationAdapter.setNotificationClickListener(notificationClickListener);
                                notificationList.setEmptyView(emptyImage);
                                notificationList.setAdapter(notificationAdapter);
                            } else {
                                // Ends the loading state before the new rows are added. A page of
                                // 4 items (fewer than 6) then turns off auto loading, while the
                                // first page is never checked for shortness.
                                notificationAdapter.getMoreFinish();
                                notificationAdapter.addData(notificationInfos);
                                if (notificationInfos.isEmpty() || notificationInfos.size() < notificationsPageSize) {
                                    notificationAdapter.disableLoadMore();
                                }
                            }
                            // Runs for both first and later pages; the same offset is read by
                            // onAutoLoadMore.
                            notificationPage += notificationInfos.size();
                        }
                    });
                }
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_msg_get_notification_list_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onIgnoreAllNotification(boolean isSucc, String statusMsg) {
            if (isSucc) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rows are cleared locally only after the server reports success.
                            notificationAdapter.removeAllNotification();
                        }
                    });
                }
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_msg_ignore_notification_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onIgnoreSingleNotification(boolean isSucc, String statusMsg) {
            if (isSucc) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the row at the position recorded when its ignore button was
                            // tapped.
                            notificationAdapter.removeNotification(ignorePosition);
                        }
                    });
                }
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_msg_ignore_notification_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Builds an EditSession from the cached account's id, nickname and token plus the
     * notification's app id. It hands the session to EditService, then asks editService for the
     * session correlated with the notification's session id.
     */
    NotificationClickListener notificationClickListener = new NotificationClickListener() {

        @Override
        public void onNotificationClick(EditNotification notification) {
            // AccountCache must already hold user info and a token when a row is tapped.
            String userId = String.valueOf(AccountCache.Instance().getUserInfo().getId());
            String userName = AccountCache.Instance().getUserInfo().getNickName();
            String uzerToken = AccountCache.Instance().getUserToken();

            String appId = notification.getParams().getAppId();
            EditFragment.EditSession session = new EditFragment.EditSession(null, "",
                    "", userId, userName, uzerToken, appId, "", "", "service.example", "", "");
            // mService is only set after onServiceConnected has run; until then the tap is ignored.
            if (mService == null)
                return;
            // The session is updated before the correlated-session request is sent.
            mService.updateEditSession(session);
            editService.getCorrelatedSessionId(notification.getParams().getSessionId());
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here so that the fields are set before onViewCreated uses them.
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        XTLog.d(TAG, "onViewCreated");
        // The event handler is registered through init before the first fetch, so the reply has
        // somewhere to go.
        service = XTServiceFactory.Instance().create(XTMessageServiceImpl.class);
        service.init(v.getContext(), event);
        // A recreated view has a new list, which gets a new adapter from the first page again.
        notificationAdapter = null;
        notificationPage = 1;
        // Requests the first page with offset 1 and size 6.
        service.getRecentNotification(notificationPage, notificationsPageSize);
        editService = XTServiceFactory.Instance().create(XTEditServiceImpl.class);

        // The connection is created only when absent, so it persists across view recreation;
        // onDestroy clears it. The push listener is made again for each view.
        if (mConnection == null) {
            mConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Bound to EditService; cast the IBinder and get the EditService instance
                    EditService.LocalBinder binder = (EditService.LocalBinder) service;
                    // The IBinder is cast to EditService.LocalBinder, so EditService must hand
                    // back that binder type.
                    mService = binder.getService();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }

            };
        }
        XTPushService xtProvider = XTServiceFactory.Instance().create(XTPushServiceImpl.class);
        // The push service is connected on each view creation.
        xtProvider.connect();
        // onDestroyView resets this listener to null, so each new view registers a fresh listener.
        if (newEditInvitationListener == null) {
            newEditInvitationListener = new XTPushService.NewEditNotificationListener() {
                @Override
                public void onNewEditNotificationReceived(final EditNotification newEditNotification) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Before the first page has built the adapter, that page brings it.
                            if (notificationAdapter != null)
                                notificationAdapter.insertData(newEditNotification);
                        }
                    });
                }
            };
            xtProvider = XTServiceFactory.Instance().create(XTPushServiceImpl.class);
            xtProvider.addNewEditNotificationListener(newEditInvitationListener);
        }
        // BIND_AUTO_CREATE creates EditService if needed. mService is set later, asynchronously,
        // in onServiceConnected.
        Intent intent = new Intent(getActivity(), EditService.class);
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        // Mirrors onViewCreated: the push listener is removed and the service unbound for each
        // destroyed view, before super runs.
        if (newEditInvitationListener != null) {
            XTPushService xtProvider = XTServiceFactory.Instance().create(XTPushServiceImpl.class);
            xtProvider.removeNewEditNotificationListener(newEditInvitationListener);
            newEditInvitationListener = null;
        }
        if (mConnection != null) {
            getActivity().unbindService(mConnection);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops the connection and listener so the fragment keeps no references to them after
        // destruction.
        mConnection = null;
        newEditInvitationListener = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.notification_ignore_all)
    public void onIgnoreAllNotificationClick(TextView sender) {
        // The request is sent only when rows exist; the rows are removed later, in
        // onIgnoreAllNotification, once the server succeeds.
        if (notificationAdapter != null) {
            if (notificationAdapter.getCount() > 0) {
                service.ignoreAllNotification();
            }
        }
    }

    /**
     * Holds its own copy of the notifications for the list. The base class calls onAutoLoadMore,
     * which fetches from the current offset; replies come back through the event handler into
     * addData. getMoreFinish and disableLoadMore control the loading row shown by getLoadingView.
     */
    class NotificationAdapter extends AutoScrollMoreListAdapter {
        private List<EditNotification> data;
        NotificationClickListener listener;

        public NotificationAdapter(Context context, List<EditNotification> notificationList, ListView targetListView) {
            super(context, targetListView);
            // Copies the list, so later changes to the caller's list do not reach the adapter.
            data = new ArrayList<>(notificationList);
        }

        final void removeAllNotification() {
            if (data != null) {
                data.clear();
            }
            notifyDataSetChanged();
        }

        final void removeNotification(int position) {
            // A position at or beyond the end is skipped, but the list still refreshes.
            if (data != null && data.size() > position) {
                data.remove(position);
            }
            notifyDataSetChanged();
        }

        public void addData(List<EditNotification> newData) {
            // A null or empty page adds nothing but still triggers a refresh.
            if (newData != null && !newData.isEmpty()) {
                data.addAll(newData);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (data == null) {
                return 0;
            }
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            if (data == null) {
                return null;
            }
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when rows are inserted or removed.
            return position;
        }

        @Override
        protected View getLoadingView() {
            return LayoutInflater.from(mContext).inflate(R.layout.load_more_view, null);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final EditNotification notification = data.get(position);
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in the tag, which saves repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_notification_item, null);
                viewHolder = new ViewHolder();
                viewHolder.avatar = (XTRoundAngleImageView) convertView.findViewById(R.id.notification_avatar);
                viewHolder.titleTv = (TextView) convertView.findViewById(R.id.notification_item_title);
                viewHolder.contentTv = (TextView) convertView.findViewById(R.id.notification_item_content);
                viewHolder.timeTv = (TextView) convertView.findViewById(R.id.notification_time);
                viewHolder.ignoreBtn = (Button) convertView.findViewById(R.id.notification_ignore_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both listeners are reattached on every bind because a recycled row would otherwise
            // act on the notification it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNotificationClick(notification);
                }
            });

            // Picasso loads the sender's avatar from a URL built from the sender's user id.
            Picasso.with(getActivity().getApplicationContext())
                    .load(String.format("https://service.example/user_statics/%s/avatar", notification.getFromUserId()))
                    .into(viewHolder.avatar);
            // The title format string takes the sender's nickname first and the app name second.
            viewHolder.titleTv.setText(String.format(mContext.getResources()
                    .getString(R.string.notification_list_item_title), notification.getParams().getNickName(), notification.getParams().getAppName()));
            viewHolder.contentTv.setText(notification.getMessage());
            viewHolder.timeTv.setText(Utils.notificationTimeUtil(mContext, notification.getCreateTime()));
            viewHolder.ignoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the request is sent here and the position recorded; the row is removed
                    // in onIgnoreSingleNotification.
                    service.ignoreSingleNotification(notification);
                    ignorePosition = position;
                }
            });
            return convertView;
        }

        public void insertData(EditNotification newNotification) {
            // New push notifications go to the top, index 0, which shifts every existing position
            // by one.
            data.add(0, newNotification);
            notifyDataSetChanged();
        }

        @Override
        protected void onAutoLoadMore() {
            // Uses the offset built up by earlier replies; a reply to a fetch reaches the adapter
            // through addData.
            service.getRecentNotification(notificationPage, notificationsPageSize);
        }

        public void setNotificationClickListener(NotificationClickListener listener) {
            this.listener = listener;
        }

        class ViewHolder {
            XTRoundAngleImageView avatar;
            TextView titleTv;
            TextView contentTv;
            TextView timeTv;
            Button ignoreBtn;
        }
    }

    @OnClick(R.id.notification_session_not_exist_back_tv)
    public void onSessionNotExistBackClick(TextView sender) {
        // Shows the list again and hides the empty image and the two session-not-exist views.
        notificationList.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        sessionNotExistTv.setVisibility(View.GONE);
        sessionNotExistIv.setVisibility(View.GONE);
    }

    /**
     * Receives the notification of the row the user tapped; NotificationFragment supplies the
     * implementation that opens the edit session.
     */
    public interface NotificationClickListener {
        void onNotificationClick(EditNotification notification);
    }
}
