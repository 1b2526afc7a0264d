/*
 * Shows promoted apps as a RecyclerView list that stays empty until setItems gives it a list. Each
 * holder looks up its icon and title views once; binding sets the title, loads the icon through
 * one AdImageLoader shared by all rows, and sets a tap that opens the store page for the item's
 * package name.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravo.adv.more.ui.AdImageLoader;
import com.pelravo.videoeditor.R;

import java.util.ArrayList;

/**
 * Horizontal strip of promoted apps: icon and title; a tap opens the app's store page.
 */
public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.Holder> {
    private final Activity activity;
    private final AdImageLoader imageLoader;
    /**
     * Starting with an empty list makes getItemCount return 0 before setItems is called, rather
     * than failing on null.
     */
    private ArrayList<AdItem> items = new ArrayList<>();

    public MoreAppAdapter(Activity activity) {
        this.activity = activity;
        imageLoader = new AdImageLoader(activity);
    }

    /**
     * Shows this list; the adapter keeps the list itself, not a copy.
     */
    public void setItems(ArrayList<AdItem> items) {
        this.items = items;
        // The whole list is redrawn, because no per-item changes are tracked.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, since RecyclerView attaches the view itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.more_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AdItem item = items.get(position);
        holder.title.setText(item.getTitle());
        imageLoader.loadIcon(holder.icon, item);
        // Holders are reused across positions, so the listener is replaced on every bind and
        // captures the item now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtils.openMarketLink(activity, item.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views are found once when the holder is created, so binding does not search the row again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.more_app_icon);
            title = (TextView) itemView.findViewById(R.id.more_app_title);
        }
    }
}
