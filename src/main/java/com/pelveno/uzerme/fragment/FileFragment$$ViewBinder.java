/*
 * Fills FileFragment's fileList from the inflated view by the file_list id, failing at bind time
 * if that view is absent, and clears the reference on unbind so the fragment no longer holds the
 * view.
 */
package com.pelveno.uzerme.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelveno.uzerme.R;

/**
 * Inject bean of FileFragment ,it is auto generated.
 */
public class FileFragment$$ViewBinder<T extends FileFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.fileList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.file_list, "field 'fileList'"), R.id.file_list, "field 'fileList'");
    }

    @Override
    public void unbind(T target) {
        target.fileList = null;
    }
}
