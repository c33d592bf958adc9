/*
 * A drawer entry describing a suggested app; the constructor stores the four app strings and
 * reuses the app name as the inherited drawer title.
 */
package azaz.recipes.popularsnacksrecipes.model.NavDrawerItem;

public class SuggestedApp_DrawerItem extends DrawerItem{

    public String appName, appIconAddress, appID, appAddress;

    public SuggestedApp_DrawerItem(String appName, String appIconAddress, String appID, String appAddress) {
        this.appName=appName;
        this.appIconAddress=appIconAddress;
        this.appID=appID;
        this.appAddress=appAddress;

        this.title=appName;
    }
}
