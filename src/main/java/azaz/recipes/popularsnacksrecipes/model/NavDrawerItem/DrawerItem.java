/*
 * Base type for navigation drawer entries, holding the display title that subclasses set.
 */
package azaz.recipes.popularsnacksrecipes.model.NavDrawerItem;

public class DrawerItem {
    public String title;
}
