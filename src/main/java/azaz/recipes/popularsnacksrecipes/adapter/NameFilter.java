package azaz.recipes.popularsnacksrecipes.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items whose name holds the query, ignoring case; an empty query keeps all. The
 * items are read afresh on each filtering, and the kept ones are shown on the calling thread.
 */
abstract class NameFilter<T> extends Filter {

    abstract List<T> allItems();

    abstract String nameOf(T item);

    abstract void show(List<T> items);

    /**
     * Runs on the Filter's worker thread, so allItems and nameOf are called off the main thread.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Both sides are lowercased, so "SNACKS" matches "Sweet Snacks". An empty query matches
        // every name, because every string contains "".
        String query = constraint.toString().toLowerCase();
        ArrayList<T> matching = new ArrayList<>();
        for (T item : allItems()) {
            if (nameOf(item).toLowerCase().contains(query)) {
                matching.add(item);
            }
        }
        FilterResults results = new FilterResults();
        // A new list per run, handed to show.
        results.values = matching;
        results.count = matching.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        show((List<T>) results.values);
    }
}
