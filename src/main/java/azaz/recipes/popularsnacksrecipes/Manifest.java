/*
 * Exposes the app-scoped C2D_MESSAGE permission name as a string constant.
 */
package azaz.recipes.popularsnacksrecipes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="azaz.recipes.popularsnacksrecipes.permission.C2D_MESSAGE";
    }
}
