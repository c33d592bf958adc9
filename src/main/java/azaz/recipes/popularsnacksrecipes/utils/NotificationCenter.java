/*
 * A shared registry, created on first use, that maps a notification name to an ordered set of
 * functions and runs them when the name is posted. The set keeps one entry per Runnable, in the
 * order each was first added. Posting copies the set under the lock and runs the copy outside it,
 * on the posting thread, so functions may add or remove registrations while it runs. Posting a
 * name with no registrations does nothing.
 */
package azaz.recipes.popularsnacksrecipes.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Runs the functions registered under a notification's name when it is posted.
 */
public class NotificationCenter {

    private static NotificationCenter defaultCenter;
    private final HashMap<String, LinkedHashSet<Runnable>> functions = new HashMap<>();

    public static synchronized NotificationCenter defaultCenter() {
        if (defaultCenter == null) {
            defaultCenter = new NotificationCenter();
        }
        return defaultCenter;
    }

    public synchronized void addFucntionForNotification(String name, Runnable function) {
        if (!functions.containsKey(name)) {
            functions.put(name, new LinkedHashSet<Runnable>());
        }
        functions.get(name).add(function);
    }

    public synchronized void removeFucntionForNotification(String name, Runnable function) {
        if (functions.containsKey(name)) {
            functions.get(name).remove(function);
        }
    }

    public void postNotification(String name) {
        ArrayList<Runnable> toRun;
        synchronized (this) {
            if (!functions.containsKey(name)) {
                return;
            }
            toRun = new ArrayList<>(functions.get(name));
        }
        for (Runnable function : toRun) {
            function.run();
        }
    }
}
