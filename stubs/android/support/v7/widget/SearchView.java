package android.support.v7.widget;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the support library's SearchView: the framework SearchView, whose close button and
 * text field answer to the app's ids search_close_btn and search_src_text, as the support
 * library's own views do.
 */
public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
        Resources resources = context.getResources();
        for (String name : new String[] {"search_close_btn", "search_src_text"}) {
            findViewById(resources.getIdentifier(name, "id", "android"))
                    .setId(resources.getIdentifier(name, "id", context.getPackageName()));
        }
    }
}
