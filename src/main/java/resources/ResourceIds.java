package resources;

public abstract class ResourceIds {
    public static final int icon_id;

    static {
        // Assigned in a static block, so callers do not inline it as a compile-time constant.
        icon_id = 2131230940;
    }
}
