/*
 * Shows the list of app groups and turns a tap on an app into an edit session. Once the view
 * exists, it creates an XTEditService wired to the handler below, binds the local EditService and
 * asks for app groups. A successful reply triggers the app list request, whose data fills the
 * adapter. A tap asks for proxy info and stores a new session in EditService; the proxy reply
 * passes host and port to EditService and starts editing. A correlated session id leads to a
 * session join, which asks for proxy info again.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelveno.biz.api.XTEditService;
import com.pelveno.biz.api.XTServiceFactory;
import com.pelveno.biz.impl.XTEditServiceImpl;
import com.pelveno.biz.model.AppGroup;
import com.pelveno.biz.model.ProxyInfo;
import com.pelveno.cache.AccountCache;
import com.pelveno.uzerme.R;
import com.pelveno.uzerme.fragment.binder.AppGroupBinder;
import com.pelveno.uzerme.fragment.binder.Binder;
import com.pelveno.uzerme.fragment.view.AppGroupView;
import com.pelveno.uzerme.service.EditService;
import com.pelveno.uzerme.view.XTDialog;
import com.pelveno.xteditcontroller.EditFragment;

import java.util.List;

public class AppFragment extends BaseFragment {

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in onCreateView, and set back to
     * null when BaseFragment unbinds in onDestroyView.
     */
    @Bind(R.id.app_group_list)
    ListView appGroupList;

    /**
     * Set only from onServiceConnected, so it stays null until the bind started in onViewCreated
     * completes.
     */
    EditService mService;
    XTEditService service;
    AppAdapter appGroupAdapter;
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // The IBinder is cast to EditService.LocalBinder, so this connection works only with
            // the service's local binder.
            EditService.LocalBinder binder = (EditService.LocalBinder) service;
            mService = binder.getService();
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Starts the chain by showing a progress dialog and requesting the app groups; the reply
     * arrives in event.onGetAppGroupList.
     */
    private void startRetrieveAppList() {
        // start dialog;
        XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).show();
        service.getAppGroupList();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).dismiss();
        // The service has to be created and given the handler before startRetrieveAppList runs
        // below, because that call uses service and its replies go to event.
        this.service = XTServiceFactory.Instance().create(XTEditServiceImpl.class);
        this.service.init(view.getContext(), this.event);

        // BIND_AUTO_CREATE starts EditService if needed; mService is filled later by the
        // connection, so the list request below does not wait for it.
        Intent intent = new Intent(getActivity(), EditService.class);
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        startRetrieveAppList();
    }

    @Override
    public void onDestroyView() {
        // Undoes the binding made in onViewCreated.
        getActivity().unbindService(mConnection);
        super.onDestroyView();
    }

    /**
     * Callbacks from XTEditService; each one skips dialog, toast and view work when getActivity()
     * returns null, which is the case once the fragment is detached.
     */
    private XTEditService.EventHandler event = new XTEditService.EventHandler() {
        @Override
        public void onGetAppGroupList(boolean result, String msg) {
            // On success the dialog stays up, because the app list request follows and
            // onGetAppList dismisses it; on failure it is dismissed here.
            if (result) {
                service.getAppList();
            } else if (getActivity() != null) {
                XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.error_msg_web_disconnect), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onGetAppList(final List<AppGroup> data, boolean result, String msg) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).dismiss();

                        // Each reply builds a new adapter that replaces the old one; the click
                        // listener is set before setAdapter because AppAdapter hands it to a row
                        // only when it creates that row.
                        appGroupAdapter = new AppAdapter(getActivity().getApplicationContext(), data);
                        appGroupAdapter.setGridItemClickListener(gridItemClickListener);
                        appGroupList.setAdapter(appGroupAdapter);
                    }
                });
            }

        }

        @Override
        public void onParticipantJoinSession(final boolean result, String msg) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful join requests proxy info again, and that reply then updates
                        // EditService and starts editing.
                        if (result) {
                            service.getProxyInfo();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_msg_web_disconnect), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }


        }

        @Override
        public void onGetProxy(final ProxyInfo info, final boolean result, String msg) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).dismiss();
                        if (result) {
                            String host = info.getProxyIpAddress();
                            String port = info.getProxyPort();
                            mService.updateEditSessionWithHostPort(host, port);
                            mService.startEdit();

                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_msg_web_disconnect), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }
        }

        @Override
        public void onGetEditToken(String token, boolean result, String message) {
            if (getActivity() == null)
                return;
            XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).dismiss();
            // A token is applied only when the reply succeeded and actually carries one; otherwise
            // the disconnect message is shown.
            if (result && token != null) {
                mService.updateEditSessionToken(token);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_msg_web_disconnect), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onCorrelatedSessionId(final long sessionId, final String correlateSessionId, final boolean result, String msg) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).dismiss();
                        // A sessionId of -1 counts as failure even when result is true and shows
                        // the session-expired message; otherwise the correlated id goes into the
                        // edit session and the join reply comes back in onParticipantJoinSession.
                        if (result && sessionId != -1) {
                            mService.updateEditSessionWithSessionId(correlateSessionId);
                            // join session
                            service.participantJoinSession(sessionId);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_msg_session_expired),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    };

    /**
     * Reports a tap on an app inside a group, with the app's identifier string and an id.
     */
    public interface GridItemClickListener {
        void onClick(String appIdentify, long id);
    }

    GridItemClickListener gridItemClickListener = new GridItemClickListener() {
        @Override
        public void onClick(String appIdentify, long id) {
            // Ignored until EditService is bound, as the session goes to it.
            if (mService == null)
                return;
            XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).show();
            // The proxy request goes out first; its reply comes back through onGetProxy, which
            // works with the session stored below.
            service.getProxyInfo();
            // Both values come from the cached account, and the numeric id is turned into a
            // decimal string.
            String userId = String.valueOf(AccountCache.Instance().getUserInfo().getId());
            String nickName = AccountCache.Instance().getUserInfo().getNickName();
            // Only user id, nickname, the clicked app's identifier and "uzer.me" are filled; every
            // other field is an empty string.
            EditFragment.EditSession session = new EditFragment.EditSession("", "", "", userId, nickName, "", appIdentify, "", "", "uzer.me", "", "");
            mService.updateEditSession(session);
        }
    };

    /**
     * Adapter over the app groups; each row is an AppGroupView whose Binder is kept in the view's
     * tag so that a recycled row reuses it.
     */
    static class AppAdapter extends BaseAdapter {
        private Context context;
        private List<AppGroup> data;

        public AppAdapter(Context context, List<AppGroup> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list shows as empty: getCount() returns 0 instead of throwing.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so an id follows the position rather than the
            // group.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike getCount and getItem, this reads data without a null check; ListView asks
            // only for positions below getCount, which is 0 for a null list.
            final AppGroup appGroup = data.get(position);
            if (appGroup == null)
                return null;

            View view;
            Binder binder;
            // New rows get the click listener and a fresh binder only here; recycled rows keep the
            // listener and binder they were built with.
            if (convertView == null) {
                view = new AppGroupView(this.context);
                ((AppGroupView) view).setGridItemClickListener(this.gridItemClickListener);

                binder = new AppGroupBinder();
            } else {
                view = convertView;
                binder = (Binder) view.getTag();
            }

            binder.bind(view, appGroup);
            binder.prepare();

            view.setTag(binder);
            return view;
        }

        private GridItemClickListener gridItemClickListener;

        public void setGridItemClickListener(GridItemClickListener gridItemClickListener) {
            this.gridItemClickListener = gridItemClickListener;
        }
    }
}
