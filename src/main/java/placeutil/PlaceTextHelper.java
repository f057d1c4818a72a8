package placeutil;

import android.location.Address;
import android.text.TextUtils;

import com.garmin.android.framework.util.location.Place;

import java.util.ArrayList;

/**
 * The one-line address text of a Place, kept in its attribute Bundle under TEXT_ID.
 */
public class PlaceTextHelper {
    public static final String TEXT_ID = "address_text";

    public static String getText(Place place) {
        return place.getAttributes().getString(TEXT_ID);
    }

    /**
     * Joins the Address lines with ", " into the text, unless a text is already stored.
     */
    public static void resolve(Place place) {
        Address address = PlaceAddressHelper.getAddress(place);
        if (address == null || getText(place) != null) {
            return;
        }
        ArrayList<String> lines = PlaceAddressHelper.getStreets(place);
        place.getAttributes().putString(TEXT_ID, TextUtils.join(", ", lines));
    }
}
