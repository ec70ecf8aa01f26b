/*
 * Generated ButterKnife binder that finds the list view in the fragment's inflated view, assigns
 * it to appGroupList, and clears that field again on unbind.
 */
package com.pelveno.uzerme.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelveno.uzerme.R;

public class AppFragment$$ViewBinder<T extends AppFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given field description when the id is absent from the
        // layout.
        target.appGroupList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.app_group_list,
                "field 'appGroupList'"), R.id.app_group_list, "field 'appGroupList'");
    }

    @Override
    public void unbind(T target) {
        target.appGroupList = null;
    }

}
