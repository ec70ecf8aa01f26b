/*
 * Shows one named group of apps as a label above a non-scrolling grid. The constructor inflates
 * the group layout and binds both views, and then updateGroupName and updateGridAdapter fill them.
 * Each updateGridAdapter call swaps in a new GridAdapter over the given list. A click on a grid
 * cell looks up the app in the adapter that is current at that moment and passes the app's
 * identify value and id to the listener.
 */
package com.pelveno.uzerme.fragment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelveno.biz.model.AppDesc;
import com.pelveno.uzerme.R;
import com.pelveno.uzerme.fragment.AppFragment;
import com.pelveno.uzerme.view.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppGroupView extends BaseView {

    private Context context;

    @Bind(R.id.group_name)
    TextView vGroupName;
    @Bind(R.id.grid)
    NoScrollGridView vGrid;
    GridAdapter gridAdapter;

    static class GridAdapter extends BaseAdapter {

        private Context context;

        private List<AppDesc> data;

        public GridAdapter(Context context, List<AppDesc> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id matches an app only while the list stays
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell is inflated only when the grid offers no recycled view. A recycled view
            // carries its ViewHolder in the tag that is set below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_grid_item, parent, false);
                viewHolder = new ViewHolder(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The icon URL comes from the app's id. Picasso loads it asynchronously, scaled to 72
            // by 72 pixels, into the cell's icon.
            String iconUrl = String.format("https://app.example/app_statics/%s/avatar", data.get(position).getAppId());
            Picasso.with(context).load(iconUrl)
                    .resize(72, 72)
                    .into(viewHolder.appIcon);
            viewHolder.appName.setText(data.get(position).getAppName());
            // Storing the holder on the view lets the recycle branch above find it again.
            convertView.setTag(viewHolder);
            return convertView;
        }
    }

    static class ViewHolder {
        @Bind(R.id.name)
        TextView appName;
        @Bind(R.id.icon)
        ImageView appIcon;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    public AppGroupView(Context context) {
        super(context);
        this.context = context;
        // inflate with this as root attaches view_app_group to this layout and returns this, so
        // ButterKnife binds vGroupName and vGrid on this view.
        ButterKnife.bind(inflate(context, R.layout.view_app_group, this));
    }

    public void setGridItemClickListener(final AppFragment.GridItemClickListener listener) {
        vGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is read at click time, so a later updateGridAdapter takes effect
                // without registering the listener again.
                AppDesc appDesc = (AppDesc) gridAdapter.getItem(position);
                if (listener != null) {
                    listener.onClick(appDesc.getAppIdentify(), appDesc.getAppId());
                }
            }
        });
    }

    public void updateGridAdapter(List<AppDesc> data) {
        // The list is kept by reference in a fresh adapter, which replaces the old one on the
        // grid.
        gridAdapter = new GridAdapter(context, data);
        vGrid.setAdapter(gridAdapter);
    }

    public void updateGroupName(String name) {
        vGroupName.setText(name);
    }
}
