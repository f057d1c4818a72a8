/*
 * Holds two resource id int constants, inlined into callers at compile time.
 */
package resource.ids;

public abstract class ResourceIds {
    public static final int resourceIdFirst = 2131689748;
    public static final int resourceIdSecond = 2131689760;
}
