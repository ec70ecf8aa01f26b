/*
 * Copies a bound AppGroup into its AppGroupView: prepare sets the name and the grid's children, so
 * bind must come first.
 */
package com.pelveno.uzerme.fragment.binder;

import com.pelveno.biz.model.AppGroup;
import com.pelveno.uzerme.fragment.view.AppGroupView;

public class AppGroupBinder extends Binder<AppGroupView, AppGroup>{

    @Override
    public void prepare() {
        view.updateGroupName(data.getName());
        view.updateGridAdapter(
                data.getChildList());
    }
}
