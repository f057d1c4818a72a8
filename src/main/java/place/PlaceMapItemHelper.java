package place;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garmin.android.framework.util.location.Place;

/**
 * A Place that stands for a media store image: its image id is kept in the attribute Bundle under
 * MAP_ITEM_ID.
 */
public class PlaceMapItemHelper {
    public static final String MAP_ITEM_ID = "map_item_id";

    public static boolean isMapItem(Place place) {
        return place.getAttributes().containsKey(MAP_ITEM_ID);
    }

    public static int getMapItemId(Place place) {
        return place.getAttributes().getInt(MAP_ITEM_ID, -1);
    }

    /**
     * Reads the image's title and position from the media store; null when the image is gone or
     * has no position.
     */
    @SuppressWarnings("deprecation")
    public static Place getPlace(Context context, int id) {
        String[] columns = {MediaStore.Images.Media.TITLE, MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE};
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                columns, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst() || cursor.isNull(1) || cursor.isNull(2)) {
                return null;
            }
            Place place = new Place();
            place.setName(cursor.getString(0));
            place.setPosition(cursor.getDouble(1), cursor.getDouble(2));
            place.getAttributes().putInt(MAP_ITEM_ID, id);
            return place;
        } finally {
            cursor.close();
        }
    }
}
