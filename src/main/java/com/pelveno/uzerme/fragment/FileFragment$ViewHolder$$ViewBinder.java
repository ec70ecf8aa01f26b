/*
 * Looks up a file row's delete button, name, icon and timestamp views by id and stores them on a
 * FileFragment.ViewHolder. Each lookup is required, so a row layout lacking any of the four ids
 * fails at bind time.
 */
package com.pelveno.uzerme.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelveno.uzerme.R;

/**
 * Inject bean of ViewHolder of FileFragment, it is auto generated.
 */
public class FileFragment$ViewHolder$$ViewBinder<T extends FileFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks each found view against the field's declared type, so each id must name
        // a TextView or ImageView as declared.
        target.delBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.file_del_btn, "field 'delBtn'"), R.id.file_del_btn, "field 'delBtn'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.file_name, "field 'name'"), R.id.file_name, "field 'name'");
        target.icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.file_icon, "field 'icon'"), R.id.file_icon, "field 'icon'");
        target.time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.file_timestamp, "field 'time'"), R.id.file_timestamp, "field 'time'");
    }

    @Override
    public void unbind(T target) {
        // Clearing all four fields means the holder no longer references the row's views.
        target.delBtn = null;
        target.name = null;
        target.icon = null;
        target.time = null;
    }
}
