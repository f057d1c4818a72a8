/*
 * Holds a single drawable resource id as a compile-time int constant.
 */
package resource.drawables;

public abstract class DrawableIds {
    public static final int drawableId = 2131230938;
}
