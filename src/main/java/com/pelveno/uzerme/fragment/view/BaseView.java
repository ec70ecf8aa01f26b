/*
 * Bare RelativeLayout subclass that only passes the context to its superclass.
 */
package com.pelveno.uzerme.fragment.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class BaseView extends RelativeLayout {

    public BaseView(Context context) {
        super(context);
    }
}
