/*
 * An ingredient line with a purchased flag. Equality and hash use only the text, so a lookup with
 * a new item holding the same text finds the stored one whatever its purchased state.
 */
package azaz.recipes.popularsnacksrecipes.model;

public class ShoppingListTextItem {

    public String txt;
    public boolean purchased;

    public ShoppingListTextItem(String txt) {
        this(txt, false);
    }

    public ShoppingListTextItem(String txt, boolean purchased) {
        this.txt = txt;
        this.purchased = purchased;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ShoppingListTextItem) {
            ShoppingListTextItem otherObj = (ShoppingListTextItem) o;
            return this.txt.equals(otherObj.txt);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return txt.hashCode();
    }
}
