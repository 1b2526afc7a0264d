/*
 * Fills a grid from the AdItem list the caller passes in, kept by reference, so the caller's later
 * changes to it show on the next redraw. Each row is a more_app_item layout whose title is set
 * directly and whose icon goes through one AdImageLoader made per adapter; a tap hands the item's
 * package name to AdUtils.openMarketLink.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravo.adv.more.ui.AdImageLoader;
import com.pelravo.videoeditor.R;

import java.util.ArrayList;

/**
 * Grid of promoted apps: icon and title; a tap opens the app's store page.
 */
public class AppListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<AdItem> items;
    private final AdImageLoader imageLoader;

    public AppListAdapter(Activity activity, ArrayList<AdItem> items) {
        this.activity = activity;
        this.items = items;
        imageLoader = new AdImageLoader(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // The grid passes a recycled row in convertView; a new one is inflated only when there is
        // none, with attachToRoot false because the grid adds the row itself.
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.more_app_item, parent, false);
        }
        final AdItem item = items.get(position);
        ((TextView) row.findViewById(R.id.more_app_title)).setText(item.getTitle());
        imageLoader.loadIcon((ImageView) row.findViewById(R.id.more_app_icon), item);
        // The listener is set on every bind, so a recycled row opens the store page of the item it
        // shows now, not the one it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtils.openMarketLink(activity, item.getPackageName());
            }
        });
        return row;
    }
}
