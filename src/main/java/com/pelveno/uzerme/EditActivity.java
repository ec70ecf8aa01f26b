/*
 * Builds an edit session from the launching intent's extras in onCreate and starts it on the
 * EditFragment. The fragment's UIEventListener callbacks then drive the screen: connection
 * statuses show or close dialogs, errors end in an exit dialog plus an error report, and input
 * method and network callbacks update the tool bar. Touch, key, wheel and hover input goes on to
 * the fragment. The quitting flag links quit() to the later CLOSED status, and imeListRequested
 * links a tap on btn_input to onImeListInit.
 */
package com.pelveno.uzerme;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveno.biz.api.XTServiceFactory;
import com.pelveno.biz.api.XTTraceService;
import com.pelveno.biz.impl.XTTraceServiceImpl;
import com.pelveno.logger.XTLog;
import com.pelveno.uzerme.fragment.data.InputMethodDto;
import com.pelveno.uzerme.util.Utils;
import com.pelveno.uzerme.view.XTDialog;
import com.pelveno.xteditcontroller.EditFragment;
import com.pelveno.xteditcontroller.XTEditError;
import com.pelveno.xteditcontroller.XTEditMediaClient;
import com.pelveno.xteditcontroller.XTEditSignalClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit screen: hosts the EditFragment with the remote video, the tool bar (quit, hide, input
 * method, network status) and the switcher that brings the hidden tool bar back.
 */
public class EditActivity extends BaseActivity implements EditFragment.UIEventListener {

    /**
     * Null until onCreate looks it up from the layout; every input handler and callback below goes
     * through it.
     */
    EditFragment editFragment;
    /**
     * Kept after the first start, so the reopen button after a CLOSED status can start the same
     * session again and onError can report its sessionId.
     */
    EditFragment.EditSession editSession;

    View bottomBar;
    View switcher;
    ImageView networkStatus;
    View btnInput;
    /**
     * Both the touch target and the origin that onGenericMotionEvent subtracts from hover
     * coordinates.
     */
    View videoLayout;

    /**
     * The input method dropdown, anchored on btn_input; its rows come from onImeListInit.
     */
    PopupWindow imePopup;
    ListView imeListView;
    /**
     * Backing list of imeAdapter. toggleImeList treats an empty list as not fetched yet, so it
     * asks the fragment for the list instead of opening the dropdown.
     */
    List<InputMethodDto> imeList = new ArrayList<>();
    /**
     * With NONE no row gets checked, since onImeListInit only adds AMERICA, SOUGOU and WUBI rows.
     */
    XTEditSignalClient.ImeType currentIme = XTEditSignalClient.ImeType.NONE;
    /**
     * Set when btn_input asked for the list, so the dropdown opens once it arrives.
     */
    boolean imeListRequested = false;

    /**
     * Set by quit and Back, so the CLOSED that follows the leave finishes the activity instead of
     * offering a reopen.
     */
    boolean quitting = false;

    private XTTraceService traceService;

    /**
     * Only logs whether the report went out; the screen does not change either way.
     */
    private XTTraceService.EventHandler traceEvent = new XTTraceService.EventHandler() {
        @Override
        public void onSendErrorReport(boolean success, String message) {
            XTLog.d(TAG, "error report sent: " + success + " | " + message);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout creates the EditFragment and its views, so the session can start right after.
        setContentView(R.layout.activity_edit);

        bottomBar = findViewById(R.id.bottom_bar);
        switcher = findViewById(R.id.switcher);
        networkStatus = (ImageView) findViewById(R.id.network_status);
        btnInput = findViewById(R.id.btn_input);
        // The fragment's root view (remote_video_layout) takes the <fragment> tag's id.
        videoLayout = findViewById(R.id.fragment_edit);

        findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
        findViewById(R.id.btn_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomBar();
            }
        });
        btnInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleImeList();
            }
        });
        // Undoes hideBottomBar; the input dropdown stays closed, because hideBottomBar dismissed
        // it.
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switcher.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        });
        // Touch coordinates here are relative to the video view's parent, as handleTouchEvent
        // expects.
        videoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editFragment.handleTouchEvent(event);
                // Returning true claims the whole gesture, so the later MOVE and UP events of a
                // touch also reach this listener and the fragment sees complete gestures.
                return true;
            }
        });

        // Created and initialised before the session starts, since onError may call
        // sendErrorReport as soon as the fragment reports a failure.
        traceService = XTServiceFactory.Instance().create(XTTraceServiceImpl.class);
        traceService.init(this, traceEvent);

        // The keys are the ones EditService.startEdit puts; version is not passed on.
        Intent intent = getIntent();
        // A missing extra comes back from getStringExtra as null and goes into the session
        // unchanged; the last three arguments are Utils.CLIENT_ID, null and Utils.SM_URL for every
        // session.
        editSession = new EditFragment.EditSession(intent.getStringExtra("sessionId"),
                intent.getStringExtra("host"),
                intent.getStringExtra("port"),
                intent.getStringExtra("userId"),
                intent.getStringExtra("userName"),
                intent.getStringExtra("token"),
                intent.getStringExtra("appId"),
                intent.getStringExtra("fileId"),
                intent.getStringExtra("fileName"),
                Utils.CLIENT_ID,
                null,
                Utils.SM_URL);

        // The listener is set before startEditSession, so any callbacks the start triggers already
        // reach this activity.
        editFragment = (EditFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_edit);
        editFragment.setUiEventListener(this);
        editFragment.startEditSession(editSession);
    }

    @Override
    protected void onDestroy() {
        // A PopupWindow still showing when its activity is destroyed leaks its window, so the
        // popup is closed first.
        if (imePopup != null) {
            imePopup.dismiss();
        }
        super.onDestroy();
    }

    private void quit() {
        // Set before leaveSession rather than after, so a CLOSED status delivered during that call
        // is still seen as a quit.
        quitting = true;
        editFragment.leaveSession();
    }

    /**
     * super is not called, so Back does not finish the activity at once; the screen stays until
     * the leave reports CLOSED.
     */
    @Override
    public void onBackPressed() {
        quit();
    }

    private void hideBottomBar() {
        // The dropdown is anchored on btn_input, which disappears with the bar, so the dropdown is
        // closed first.
        if (imePopup != null) {
            imePopup.dismiss();
        }
        bottomBar.setVisibility(View.GONE);
        switcher.setVisibility(View.VISIBLE);

        Toast tip = new Toast(this);
        tip.setView(getLayoutInflater().inflate(R.layout.view_hide_tip_view, null));
        tip.setDuration(Toast.LENGTH_LONG);
        tip.show();
    }

    private void toggleImeList() {
        // Three cases: a showing dropdown closes; with no list yet the fragment is asked for one
        // and the dropdown opens later in onImeListInit; otherwise the cached list opens at once.
        if (imePopup != null && imePopup.isShowing()) {
            imePopup.dismiss();
        } else if (imeList.isEmpty()) {
            // The flag is set before the request, so a reply delivered during getImeList still
            // opens the dropdown.
            imeListRequested = true;
            editFragment.getImeList(Utils.CLIENT_ID, editSession.userId);
        } else {
            showImeList();
        }
    }

    private void showImeList() {
        if (imePopup == null) {
            View content = getLayoutInflater().inflate(R.layout.dropdown_input_method_list, null);
            imeListView = (ListView) content.findViewById(R.id.input_method_list);
            imeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            imeListView.setAdapter(imeAdapter);
            imeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // currentIme is not set here; the checked row moves only when the fragment
                    // confirms the change through onImeChange.
                    imePopup.dismiss();
                    editFragment.changeIme(imeList.get(position).getImeType());
                }
            });
            imePopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            imePopup.setOutsideTouchable(true);
        }
        // The check mark is refreshed before the dropdown shows, so it matches currentIme even if
        // that changed while the dropdown was closed.
        markCurrentIme();
        imePopup.showAsDropDown(btnInput);
    }

    /**
     * The current input method's row is the list's checked (activated) row.
     */
    private void markCurrentIme() {
        // The adapter is told first, so the rows follow imeList even before the popup exists; the
        // check marks need imeListView and wait until showImeList creates it.
        imeAdapter.notifyDataSetChanged();
        if (imeListView == null) {
            return;
        }
        // Old choices are cleared, then the row whose type equals currentIme is checked; with rows
        // AMERICA, SOUGOU, WUBI and currentIme SOUGOU, only position 1 is checked.
        imeListView.clearChoices();
        for (int i = 0; i < imeList.size(); i++) {
            if (imeList.get(i).getImeType() == currentIme) {
                imeListView.setItemChecked(i, true);
            }
        }
    }

    private BaseAdapter imeAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return imeList.size();
        }

        @Override
        public Object getItem(int position) {
            return imeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused and only a missing one is inflated; icon and name are
            // set on every call, because a reused view still holds another row's values.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.dropdown_input_method_list_item, parent, false);
            }
            InputMethodDto dto = imeList.get(position);
            ((ImageView) convertView.findViewById(R.id.input_method_list_item_method_icon)).setImageDrawable(dto.getInputMethodIcon());
            ((TextView) convertView.findViewById(R.id.input_method_list_item_method_name)).setText(dto.getInputMethodName());
            return convertView;
        }
    };

    @Override
    public void onConnectionStatus(XTEditSignalClient.EditConnectionStatus status) {
        XTLog.d(TAG, "connection status: " + status);
        // CONNECTING and RECONNECTING show the progress dialog, each with its own message;
        // VIDEOREADY and CLOSED dismiss it; any other status is only logged.
        switch (status) {
            case CONNECTING:
                XTDialog.createDialog(this, XTDialog.DialogType.PROGRESSDIALOG)
                        .setMessage(getResources().getString(R.string.progress_dialog_message_opening))
                        .show();
                break;
            case RECONNECTING:
                XTDialog.createDialog(this, XTDialog.DialogType.PROGRESSDIALOG)
                        .setMessage(getResources().getString(R.string.progress_dialog_message_reopening))
                        .show();
                break;
            case VIDEOREADY:
                XTDialog.createDialog(this, XTDialog.DialogType.PROGRESSDIALOG).dismiss();
                break;
            case CLOSED:
                XTDialog.createDialog(this, XTDialog.DialogType.PROGRESSDIALOG).dismiss();
                // After a quit the close ends the screen; any other close offers exit or reopen.
                if (quitting) {
                    finish();
                } else {
                    XTDialog.createDialog(this, XTDialog.DialogType.ALERTDIALOG)
                            .setMessage(getResources().getString(R.string.alert_dialog_message_disconnected))
                            .setLButton(getResources().getString(R.string.alert_dialog_button_exit), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .setRButton(getResources().getString(R.string.alert_dialog_button_reopen), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reopen reuses the stored session; quitting is still false,
                                    // so a later CLOSED offers the same choice again.
                                    editFragment.startEditSession(editSession);
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(XTEditError error) {
        XTLog.e(TAG, "edit error: " + error + " (" + error.getCode() + ")");
        int msgId;
        // Several errors share one message: ERR_HEART_BEAT_TIMEOUT, for example, shows the same
        // edit interrupt text as both disconnect errors, and any error not listed falls to the
        // connecting error text.
        switch (error) {
            case ERR_NO_RIGHT_TO_OPEN_APP:
                msgId = R.string.error_msg_no_right;
                break;
            case ERR_OPEN_APP_MOUNT_LIMIT:
            case ERR_VIRTUAL_MANCHINE_LIMIT:
                msgId = R.string.error_msg_open_app_limit;
                break;
            case ERR_SESSION_EXPIRED:
                msgId = R.string.error_msg_session_expired;
                break;
            case ERR_SESSION_PARTICIPANT_LIMIT:
            case ERR_JOIN_SESSION_EXCEED_SESSION_LIMIT:
                msgId = R.string.error_msg_session_participant_limit;
                break;
            case ERR_FILE_NOT_READY:
                msgId = R.string.error_msg_file_not_ready;
                break;
            case ERR_USER_ALREAD_IN_SESSION:
            case ERR_USER_HAVE_IN_SESSION:
            case ERR_JOIN_SESSION_DUPLICATED_ACCOUNT:
                msgId = R.string.error_msg_user_already_in_session;
                break;
            case ERR_DISCONNECT_TO_PROXY:
            case ERR_DISCONNECT_TO_MCU:
            case ERR_HEART_BEAT_TIMEOUT:
                msgId = R.string.alert_dialog_message_edit_interrupt;
                break;
            default:
                msgId = R.string.alert_dialog_message_connecting_error;
                break;
        }
        // The progress dialog goes first, then an alert whose only button is exit, so every error
        // ends the screen once the user taps that button.
        XTDialog.createDialog(this, XTDialog.DialogType.PROGRESSDIALOG).dismiss();
        XTDialog.createDialog(this, XTDialog.DialogType.ALERTDIALOG)
                .setMessage(getResources().getString(msgId))
                .setRButton(getResources().getString(R.string.alert_dialog_button_exit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();

        // Sent for every error, listed or not, after the alert is up; the result only reaches
        // traceEvent's log.
        traceService.sendErrorReport(editSession.sessionId, error.getCode());
    }

    @Override
    public void onImeListInit(List<XTEditSignalClient.ImeType> imeTypes, XTEditSignalClient.ImeType curIme) {
        // The list is rebuilt from scratch: types other than AMERICA, SOUGOU and WUBI get no row,
        // and a type sent twice gets two rows.
        imeList.clear();
        for (XTEditSignalClient.ImeType ime : imeTypes) {
            switch (ime) {
                case AMERICA:
                    imeList.add(new InputMethodDto(getResources().getString(R.string.input_method_english),
                            ContextCompat.getDrawable(this, R.drawable.input_method_english), ime));
                    break;
                case SOUGOU:
                    imeList.add(new InputMethodDto(getResources().getString(R.string.input_method_sougou_pinyin),
                            ContextCompat.getDrawable(this, R.drawable.input_method_sougou_pinyin), ime));
                    break;
                case WUBI:
                    imeList.add(new InputMethodDto(getResources().getString(R.string.input_method_sougou_wubi),
                            ContextCompat.getDrawable(this, R.drawable.input_method_sougou_wubi), ime));
                    break;
                default:
                    break;
            }
        }
        currentIme = curIme;
        markCurrentIme();
        // Only a list the user asked for opens the dropdown; a list the fragment sends on its own
        // only refreshes the rows.
        if (imeListRequested) {
            imeListRequested = false;
            showImeList();
        }
    }

    @Override
    public void onImeChange(XTEditSignalClient.ImeType selectedIme) {
        currentIme = selectedIme;
        markCurrentIme();
    }

    @Override
    public void onNetworkStatus(XTEditMediaClient.NetState netState) {
        // EXCELLENT, GOOD and LOW have their own icons; every other state shows the poor icon.
        switch (netState) {
            case EXCELLENT:
                networkStatus.setImageResource(R.drawable.icon_net_status_excellent);
                break;
            case GOOD:
                networkStatus.setImageResource(R.drawable.icon_net_status_good);
                break;
            case LOW:
                networkStatus.setImageResource(R.drawable.icon_net_status_low);
                break;
            default:
                networkStatus.setImageResource(R.drawable.icon_net_status_poor);
                break;
        }
    }

    /**
     * Every key but Back goes to the remote side; Back is left to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the key as handled, so the activity does no default handling of it.
        editFragment.handleKeyDown(keyCode, event);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        editFragment.handleKeyUp(keyCode, event);
        return true;
    }

    /**
     * Wheel and hover events no view consumed. Hover moves go on with coordinates relative to the
     * video view's parent, for the right-button press handleTouchEvent reads from them.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_SCROLL:
                // Only the wheel's direction is sent: a vertical scroll of 2.5 goes on as 1 and
                // -0.5 as -1, while 0 sends nothing but is still consumed.
                float wheel = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                if (wheel != 0) {
                    editFragment.handleMouseWheelEvent(wheel > 0 ? 1 : -1);
                }
                return true;
            case MotionEvent.ACTION_HOVER_MOVE:
                int[] location = new int[2];
                // The view's position in the window is subtracted from the event; for a view at
                // (0, 120), a hover at (300, 500) reaches the fragment as (300, 380).
                videoLayout.getLocationInWindow(location);
                // The fragment gets a shifted copy, so the system's own event is not altered; the
                // copy is recycled once handleTouchEvent returns.
                MotionEvent hover = MotionEvent.obtain(event);
                hover.offsetLocation(-location[0], -location[1]);
                editFragment.handleTouchEvent(hover);
                hover.recycle();
                return true;
            default:
                return super.onGenericMotionEvent(event);
        }
    }
}
