/*
 * Shows navigation drawer entries in a RecyclerView: each Main_DrawerItem gives a title and a
 * drawable resource id, which onBindViewHolder puts into a row inflated from nav_drawer_item_main.
 * The adapter keeps the list it is given rather than a copy, so row count and content follow that
 * list.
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
import azaz.recipes.popularsnacksrecipes.model.NavDrawerItem.Main_DrawerItem;

import java.util.Collections;
import java.util.List;

public class Main_DrawerAdapter extends RecyclerView.Adapter<Main_DrawerAdapter.MyViewHolder> {
    List<Main_DrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public Main_DrawerAdapter(Context context, List<Main_DrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the parent's layout params,
        // while RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.nav_drawer_item_main, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Main_DrawerItem current = data.get(position);
        holder.title.setText(current.title);
        // The drawable is looked up from the item's resource id on every bind; an id that names no
        // drawable makes getDrawable throw.
        holder.iconImageView.setImageDrawable(context.getResources().getDrawable(current.imageResourceID));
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
            title = (TextView) itemView.findViewById(R.id.title);
            iconImageView = (ImageView) itemView.findViewById(R.id.iconimage);
        }
    }
}
