/*
 * Lists the user's recently edited files and opens one for editing. fileService requests come back
 * on fileEvent, whose handlers re-post to the UI thread, build or refill the adapter and report
 * errors. Tapping a row hands an edit session to the bound EditService. Then, depending on the
 * file's artifacts, it requests proxy info at once or asks whether to open the temporary or the
 * saved copy, continuing in onSaveTmpFile or onDeleteTmpFile. Services, the binding and the first
 * fetch are set up in onViewCreated, and while resumed, new-file pushes trigger a refetch.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelveno.biz.api.XTEditService;
import com.pelveno.biz.api.XTFileService;
import com.pelveno.biz.api.XTPushService;
import com.pelveno.biz.api.XTServiceFactory;
import com.pelveno.biz.impl.XTEditServiceImpl;
import com.pelveno.biz.impl.XTFileServiceImpl;
import com.pelveno.biz.impl.XTPushServiceImpl;
import com.pelveno.biz.model.EditArtifactInfo;
import com.pelveno.biz.model.EditFileInfo;
import com.pelveno.cache.AccountCache;
import com.pelveno.uzerme.R;
import com.pelveno.uzerme.service.EditService;
import com.pelveno.uzerme.util.Utils;
import com.pelveno.uzerme.view.AutoScrollMoreListAdapter;
import com.pelveno.uzerme.view.XTDialog;
import com.pelveno.xteditcontroller.EditFragment;

import java.util.ArrayList;
import java.util.List;

public class FileFragment extends BaseFragment {


    /**
     * Called with the resource id of the row whose delete button was tapped; FileAdapter invokes
     * it and deleteFileListener implements it.
     */
    public interface DeleteFileClickListener {
        public void onClick(long resourceId);
    }

    /**
     * Filled by ButterKnife.bind in onCreateView.
     */
    @Bind(R.id.file_list)
    ListView fileList;

    /**
     * Reset to null in onViewCreated and built by the first successful fetch after that, which is
     * also when the row click and delete handlers get wired.
     */
    FileAdapter adapter;
    /**
     * Created and given fileEvent in onViewCreated, so every result of its requests arrives
     * through fileEvent.
     */
    XTFileService fileService;

    /**
     * Stays null until the EditService binding connects; fileClickListener ignores taps while it
     * is null.
     */
    EditService mService;
    /**
     * Supplies the app id for a file name and the proxy info request that ends each open-file
     * path.
     */
    XTEditService editService;

    /**
     * Reaches the service object directly by casting the binder to EditService.LocalBinder; bound
     * in onViewCreated and unbound in onDestroyView.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            EditService.LocalBinder binder = (EditService.LocalBinder) service;
            mService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };


    /**
     * Every handler re-posts its work with runOnUiThread, so views, dialogs and toasts are touched
     * only on the UI thread.
     */
    private XTFileService.EventHandler fileEvent = new XTFileService.EventHandler() {

        @Override
        public void onGetRecentEditFiles(final List<EditFileInfo> fileInfos,
                                         final boolean result, final String err) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Closes the progress dialog opened by startRetrieveFileList, on success and
                    // on failure.
                    XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).dismiss();
                    // A failure shows a fixed message rather than err; a success with a null list
                    // only closes the dialog.
                    if (result) {
                        if (result && fileInfos != null) {
                            // The first successful result for this view builds the adapter and wires
                            // the delete and click handlers. Later results only replace its rows.
                            if (adapter == null) {
                                adapter = new FileAdapter(getActivity()
                                        .getApplicationContext(), fileInfos,
                                        fileList);
                                adapter.disableLoadMore();
                                adapter.setDeleteFileClickListener(deleteFileListener);
                                fileList.setAdapter(adapter);
                                fileList.setOnItemClickListener(fileClickListener);
                            } else {
                                // resetAllData keeps the old rows when the new list is empty.
                                adapter.resetAllData(fileInfos);
                            }
                        }
                    } else {
                        Toast.makeText(
                                getActivity(),
                                getResources().getString(
                                        R.string.error_msg_get_file_list_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // Only failures that carry a message are shown; the row was already removed in
        // deleteFileListener when the request went out.
        @Override
        public void onDeleteFile(final boolean result, final String err) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!result && err != null) {
                        Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }

        // Reached after the user picked the open_tmp_file button. On success the session stored in
        // mService is updated with mService's file id and version before proxy info is requested.
        @Override
        public void onSaveTmpFile(final boolean result, final String err) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (result) {
                        mService.updateEditSessionWithFileIdVersion(mService.getFileId(), mService.getVersion());
                        editService.getProxyInfo();
                    } else if (err != null) {
                        Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });

        }

        // Reached after the user picked the open_saved_file button; on success the session built
        // from the list row is kept as is and proxy info is requested.
        @Override
        public void onDeleteTmpFile(final boolean result, final String err) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (result) {
                        editService.getProxyInfo();
                    } else if (err != null) {
                        Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }

    };

    /**
     * Sends the delete request and drops the row locally right away instead of waiting for
     * onDeleteFile.
     */
    DeleteFileClickListener deleteFileListener = new DeleteFileClickListener() {

        @Override
        public void onClick(long resourceId) {
            fileService.deleteFile(resourceId);
            adapter.removeFile(resourceId);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Kept as fields so the dialog button handlers can read them after onItemClick returns; both
     * are cleared at the start of each tap.
     */
    EditArtifactInfo tmpArtifactInfo;
    EditArtifactInfo oldArtifactInfo;

    AdapterView.OnItemClickListener fileClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Ignored until EditService is bound, as the session goes to it.
            if (mService == null)
                return;
            XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).show();

            EditFileInfo fileInfo = (EditFileInfo) adapter.getItem(position);
            if (fileInfo != null) {
                // The session carries the signed-in user's id, nickname and token from
                // AccountCache.
                String userId = String.valueOf(AccountCache.Instance().getUserInfo().getId());
                String userName = AccountCache.Instance().getUserInfo().getNickName();
                String token = AccountCache.Instance().getUserToken();
                long fileId = fileInfo.getResourceId();
                String fileName = fileInfo.getName();
                float fileVersion = fileInfo.getResourceVersion();

                // The version float is passed as text, so a version of 2.0f becomes "2.0"; the app
                // id is derived from the file name by editService.
                EditFragment.EditSession editSession = new EditFragment.EditSession("", "", "",
                        userId, userName, token,
                        editService.getAppIdFromFileName(fileName),
                        String.valueOf(fileId), fileName,
                        "collab.example", String.valueOf(fileVersion), "");
                // Stored before any artifact choice, so onSaveTmpFile can later update this same
                // session through mService.
                mService.updateEditSession(editSession);

                tmpArtifactInfo = null;
                oldArtifactInfo = null;
                // Without an artifact list the tap ends with a toast and no proxy request.
                if (fileInfo.getArtifactInfos() != null) {
                    // type 1 is the temporary copy, type 2 the saved one
                    for (EditArtifactInfo info : fileInfo.getArtifactInfos()) {
                        // If several artifacts share a type, the last one in the list wins.
                        if (info.getType() ==  1) {
                            tmpArtifactInfo = info;
                        } else if (info.getType() == 2) {
                            oldArtifactInfo = info;
                        }
                    }

                    // For example, a file with only a type 2 artifact has no temporary copy and
                    // goes straight to proxy info.
                    if (tmpArtifactInfo == null) {
                        editService.getProxyInfo();
                    } else {
                        // With only a temporary copy the dialog offers just open_tmp_file, calling
                        // saveTmpFile; with both, the left button calls saveTmpFile and the right,
                        // labelled open_saved_file, calls deleteTmpFile on the temporary artifact.
                        if (oldArtifactInfo == null) {
                            XTDialog.createDialog(getActivity(), XTDialog.DialogType.ALERTDIALOG)
                                    .setMessage(getContext().getResources().getString(R.string.tmp_file_alert_tip))
                                    .setRButton(getContext().getResources().getString(R.string.open_tmp_file), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            fileService.saveTmpFile(tmpArtifactInfo.getArtifactId());
                                        }
                                    }).show();
                        } else {
                            XTDialog.createDialog(getActivity(), XTDialog.DialogType.ALERTDIALOG)
                                    .setMessage(getContext().getResources().getString(R.string.tmp_file_alert_tip))
                                    .setLButton(getContext().getResources().getString(R.string.open_tmp_file), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            fileService.saveTmpFile(tmpArtifactInfo.getArtifactId());
                                        }
                                    })
                                    .setRButton(getContext().getResources().getString(R.string.open_saved_file), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            fileService.deleteTmpFile(tmpArtifactInfo.getArtifactId());
                                        }
                                    }).show();
                        }
                    }
                }
                else {
                    Toast.makeText(getActivity(), "no artifactinfo", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * Registered only between onResume and onPause; each push refetches the whole list on the UI
     * thread, since the fetch opens a dialog.
     */
    private XTPushService.NewFileListener newFileListener = new XTPushService.NewFileListener() {
        @Override
        public void onNewFileReceived() {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    startRetrieveFileList();
                }
            });
        }
    };

    /**
     * The result arrives in onGetRecentEditFiles, which closes this dialog.
     */
    final void startRetrieveFileList() {
        XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).show();
        // Needs fileService, so this can only run after onViewCreated has created and initialised
        // it.
        fileService.getRecentEditFiles();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_file, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        XTDialog.createDialog(getActivity(), XTDialog.DialogType.PROGRESSDIALOG).dismiss();
        // fileService must be created and initialised with fileEvent before startRetrieveFileList
        // below, which uses it.
        fileService = XTServiceFactory.Instance().create(XTFileServiceImpl.class);
        fileService.init(view.getContext(), fileEvent);

        editService = XTServiceFactory.Instance().create(XTEditServiceImpl.class);

        Intent intent = new Intent(getActivity(), EditService.class);
        // BIND_AUTO_CREATE starts the service if needed; mService is set later, when
        // onServiceConnected runs.
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        // Connects the push service; listening for new files is tied to onResume and onPause.
        XTServiceFactory.Instance().create(XTPushServiceImpl.class).connect();
        // A recreated view has a new list, which the next result gives a new adapter.
        adapter = null;
        startRetrieveFileList();
    }

    @Override
    public void onDestroyView() {
        // Undoes the binding made in onViewCreated.
        getActivity().unbindService(mConnection);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so new-file refetches only happen while resumed.
        XTServiceFactory.Instance().create(XTPushServiceImpl.class).addNewFileListener(newFileListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        XTServiceFactory.Instance().create(XTPushServiceImpl.class).removeNewFileListener(newFileListener);
    }

    /**
     * Stored as the row view's tag so a recycled row reuses its looked-up views.
     */
    static class ViewHolder {

        @Bind(R.id.file_del_btn)
        TextView delBtn;
        @Bind(R.id.file_name)
        TextView name;
        @Bind(R.id.file_icon)
        ImageView icon;
        @Bind(R.id.file_timestamp)
        TextView time;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps its own copy of the file list, which removeFile and resetAllData change in place; its
     * owner must call notifyDataSetChanged after removeFile.
     */
    class FileAdapter extends AutoScrollMoreListAdapter {

        private List<EditFileInfo> data;
        DeleteFileClickListener listener;

        public FileAdapter(Context context, List<EditFileInfo> data,
                           ListView listView) {
            super(context, listView);
            // Copying means later changes to the caller's list never reach the rows, and the
            // adapter can modify its list freely.
            this.data = new ArrayList<>(data);
        }

        public void setDeleteFileClickListener(DeleteFileClickListener listener) {
            this.listener = listener;
        }

        @Override
        protected View getLoadingView() {
            // mContext comes from the base adapter.
            return LayoutInflater.from(mContext).inflate(
                    R.layout.load_more_view, null);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they shift when a row is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EditFileInfo item = (EditFileInfo) getItem(position);
            if (item == null) {
                convertView = null;
            } else {
                ViewHolder vh;
                // A fresh row gets a new holder; a recycled row already carries one as its tag
                // from an earlier bind.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.view_file_item, null);
                    vh = new ViewHolder(convertView);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }

                convertView.setTag(vh);
                // A new listener is set on each bind, capturing this row's item, so a recycled
                // delete button always targets the file it now shows.
                vh.delBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(item.getResourceId());
                        }
                    }
                });
                vh.icon.setImageResource(Utils.getFileIconResIdFromFileName(item.getName()));
                vh.name.setText(item.getName());
                vh.time.setText(Utils.getDataTimeString(item.getModifyTime()));
            }

            return convertView;
        }

        @Override
        protected void onAutoLoadMore() {
            // Asks for the full recent list again; the result is handled by onGetRecentEditFiles
            // like any other fetch.
            fileService.getRecentEditFiles();
        }

        /**
         * Removes only the first file with a matching resource id; an unknown id leaves the list
         * unchanged, and the list view is not notified here.
         */
        public void removeFile(long resourceId) {
            if (data != null) {
                EditFileInfo found = null;
                for (EditFileInfo fileInfo : data) {
                    if (fileInfo.getResourceId() == resourceId) {
                        found = fileInfo;
                        break;
                    }
                }

                if (found != null) {
                    data.remove(found);
                }
            }
        }

        public void resetAllData(List<EditFileInfo> fileInfos) {
            // A null or empty list keeps the current rows, so a three-row list given an empty
            // result still shows three rows, though the view is still notified.
            if (fileInfos != null && !fileInfos.isEmpty()) {
                data.clear();
                data.addAll(fileInfos);
            }

            this.notifyDataSetChanged();
        }
    }
}
