package place;

import com.garmin.android.framework.util.location.Place;

/**
 * The favorite id of a Place saved as a favorite, kept in its attribute Bundle under FAVORITE_ID.
 */
public class PlaceFavoriteHelper {
    public static final String FAVORITE_ID = "favorite_id";
    public static final int INVALID_FAVORITE_ID = -1;

    public static boolean isFavorite(Place place) {
        return place.getAttributes().containsKey(FAVORITE_ID);
    }

    public static int getFavoriteId(Place place) {
        return place.getAttributes().getInt(FAVORITE_ID, INVALID_FAVORITE_ID);
    }
}
