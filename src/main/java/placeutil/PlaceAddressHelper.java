package placeutil;

import android.location.Address;

import com.garmin.android.framework.util.location.Place;

import java.util.ArrayList;

/**
 * The Address of a Place, kept in its attribute Bundle under ADDRESS_ID.
 */
public class PlaceAddressHelper {
    public static final String ADDRESS_ID = "address";

    /**
     * Null when the place has no Address.
     */
    public static Address getAddress(Place place) {
        return place.getAttributes().getParcelable(ADDRESS_ID);
    }

    public static boolean hasAddress(Place place) {
        return getAddress(place) != null;
    }

    /**
     * The address lines in order; an intersection keeps one street per line. Empty without an
     * Address.
     */
    public static ArrayList<String> getStreets(Place place) {
        ArrayList<String> streets = new ArrayList<String>();
        Address address = getAddress(place);
        if (address != null) {
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                streets.add(address.getAddressLine(i));
            }
        }
        return streets;
    }
}
