/*
 * A drawer entry that pairs a title with an image resource ID, both set by its one constructor.
 */
package azaz.recipes.popularsnacksrecipes.model.NavDrawerItem;

public class Main_DrawerItem extends DrawerItem {
    public int imageResourceID;

    public Main_DrawerItem(String title, int imageResourceID) {
        this.title = title;
        this.imageResourceID = imageResourceID;
    }
}
