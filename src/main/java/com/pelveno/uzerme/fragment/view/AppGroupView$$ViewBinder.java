/*
 * ButterKnife view binder for AppGroupView: bind finds the grid and group-name views under source
 * and casts them into the target's fields, with findRequiredView failing if either id is missing,
 * and unbind nulls both fields.
 */
package com.pelveno.uzerme.fragment.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelveno.uzerme.R;
import com.pelveno.uzerme.view.NoScrollGridView;

public class AppGroupView$$ViewBinder<T extends AppGroupView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid, "field 'vGrid'");
    target.vGrid = (NoScrollGridView) finder.castView(view, R.id.grid, "field 'vGrid'");
    view = finder.findRequiredView(source, R.id.group_name, "field 'vGroupName'");
    target.vGroupName = (TextView) finder.castView(view, R.id.group_name, "field 'vGroupName'");
  }

  @Override public void unbind(T target) {
    target.vGrid = null;
    target.vGroupName = null;
  }
}
