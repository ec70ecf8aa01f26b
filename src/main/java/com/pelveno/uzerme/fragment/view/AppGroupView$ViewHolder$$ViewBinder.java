/*
 * ButterKnife view binder for AppGroupView.ViewHolder: bind resolves the name TextView and icon
 * ImageView inside the item view passed as source, requiring both ids, and unbind nulls the two
 * fields so the holder drops them.
 */
package com.pelveno.uzerme.fragment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelveno.uzerme.R;

public class AppGroupView$ViewHolder$$ViewBinder<T extends AppGroupView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'appName'");
    target.appName = (TextView) finder.castView(view, R.id.name, "field 'appName'");
    view = finder.findRequiredView(source, R.id.icon, "field 'appIcon'");
    target.appIcon = (ImageView) finder.castView(view, R.id.icon, "field 'appIcon'");
  }

  @Override public void unbind(T target) {
    target.appName = null;
    target.appIcon = null;
  }
}
