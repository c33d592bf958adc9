/*
 * Shows suggested apps in the navigation drawer: each SuggestedApp_DrawerItem gives an app name
 * for the text and an icon address that Picasso loads into the row's image. Rows are inflated from
 * nav_drawer_item_suggested_app, and the adapter keeps the list it is given rather than a copy.
 */
package azaz.recipes.popularsnacksrecipes.adapter.NavDrawerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import azaz.recipes.popularsnacksrecipes.R;
import azaz.recipes.popularsnacksrecipes.model.NavDrawerItem.SuggestedApp_DrawerItem;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class SuggestedApps_DrawerAdapter extends RecyclerView.Adapter<SuggestedApps_DrawerAdapter.MyViewHolder> {
    List<SuggestedApp_DrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public SuggestedApps_DrawerAdapter(Context context, List<SuggestedApp_DrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_drawer_item_suggested_app, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SuggestedApp_DrawerItem current = data.get(position);
        holder.title.setText(current.appName);
        // Picasso fetches the icon off the main thread and sets it when it is ready; because the
        // target is the holder's ImageView, a recycled row's earlier request is replaced by this
        // one, so an old icon does not land in the new row.
        Picasso.with(context)
                .load(current.appIconAddress)
                .into(holder.iconImageView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView iconImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The same view ids, title and iconimage, are looked up as in the main drawer row, so
            // this layout must define both.
            title = (TextView) itemView.findViewById(R.id.title);
            iconImageView = (ImageView) itemView.findViewById(R.id.iconimage);
        }
    }
}
