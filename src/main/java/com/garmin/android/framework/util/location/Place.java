/*
 * Wraps a map location as two Bundles so it can travel between components: mData holds the name,
 * the latitude and longitude in degrees, and flags saying whether each coordinate is set, while
 * mAttributes carries extra values, including any Address that PlaceAddressHelper finds. Getters
 * prefer the Address when one is present and fall back to mData; setters write to both so they
 * stay in step. Static helpers attach, read, test for and remove a single Place or an array under
 * two fixed extra keys. It also converts to and from a geo: Uri and to a Location, and is written
 * to a Parcel as attributes and then data.
 */
package com.garmin.android.framework.util.location;

import placeutil.PlaceAddressHelper;
import placeutil.PlaceTextHelper;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import geo.SemiCircleConverter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Place implements Parcelable {
    /**
     * Extra key for a Place[] array, kept separate from the single-Place key so one Intent can
     * carry both.
     */
    public static final String INTENT_ARRAY_EXTRAS_ID = "com.garmin.android.location.Place[]";
    public static final String INTENT_EXTRAS_ID = "com.garmin.android.location.Place";
    public static final String TAG = "com.garmin.android.location.Place";
    public static final String TIMESTAMP = "timestamp";
    /**
     * Keys inside mData; the HAS_ flags matter because Bundle.getDouble returns 0 for a missing
     * key, and 0 is a valid coordinate.
     */
    private static final String HAS_LATITUDE = "com.garmin.android.location.HasLatitude";
    private static final String HAS_LONGITUDE = "com.garmin.android.location.HasLongitude";
    private static final String LATITUDE = "com.garmin.android.location.Latitude";
    private static final String LONGITUDE = "com.garmin.android.location.Longitude";
    private static final String NAME = "com.garmin.android.location.Name";

    /**
     * Parcel factory used by Bundle and Intent to rebuild a Place from the bytes written by
     * writeToParcel.
     */
    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
    /**
     * Free-form attributes, also the place PlaceAddressHelper works with; setAttributes swaps in
     * the caller's Bundle without copying it.
     */
    private Bundle mAttributes;
    /**
     * Core values under the private keys above; only this class writes them.
     */
    private Bundle mData;

    public Place() {
        mAttributes = new Bundle();
        mData = new Bundle();
    }

    public void attachToIntent(Intent intent) {
        intent.putExtra(INTENT_EXTRAS_ID, this);
    }

    public static void attachToIntent(Intent intent, Place[] places) {
        intent.putExtra(INTENT_ARRAY_EXTRAS_ID, places);
    }

    /**
     * Returns a Place whose two Bundles are new Bundle copies made by copy, so putting or removing
     * keys on the clone leaves this one unchanged.
     */
    @Override
    public Place clone() {
        return new Place(this);
    }

    /**
     * Runs the no-argument constructor first so both Bundles exist before readObjectBody replaces
     * them.
     */
    protected Place(Parcel in) {
        this();
        readObjectBody(in);
    }

    /**
     * Skips this() because copy assigns both fields itself.
     */
    private Place(Place other) {
        copy(other);
    }

    /**
     * Returns null both for a null bundle and for a bundle without the single-Place key.
     */
    public static Place getFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        return bundle.getParcelable(INTENT_EXTRAS_ID);
    }

    /**
     * Builds a Place only from a bare coordinate URI, for example geo:47.6,-122.3 gives a Place at
     * 47.6, -122.3 named "Coordinates". A non-geo scheme, an unparseable part or a labelled query
     * all give null, and a null geoUri or a missing scheme makes the calls below throw.
     */
    public static Place getFromGeoUri(Uri geoUri) {
        double lat = 0;
        double lon = 0;

        String scheme = geoUri.getScheme();
        if (scheme.equalsIgnoreCase("geo")) {
            // Matches two comma-separated numbers, then optionally ?z= followed by digits and
            // anything else, or a suffix starting with ? or ;; group 1 is the latitude, group 2
            // the longitude and group 3 the zoom.
            Pattern pattern = Pattern.compile("\\A(-?(?:[0-9]*\\.[0-9]+)|(?:[0-9]+)),(-?(?:[0-9]*\\.[0-9]+)|(?:[0-9]+))(?:(?:\\?z=([0-9]+)+.*)|(?:[\\?;]+.*))?\\z");
            Matcher matcher = pattern.matcher(geoUri.getSchemeSpecificPart());
            boolean validSSP = matcher.matches();
            if (validSSP) {
                try {
                    // Each parse failure only clears validSSP, so the later steps skip their work
                    // and the method ends with null.
                    lat = Double.parseDouble(matcher.group(1));
                } catch (Exception exception) {
                    validSSP = false;
                }
            }

            if (validSSP) {
                try {
                    lon = Double.parseDouble(matcher.group(2));
                } catch (Exception exception) {
                    validSSP = false;
                }
            }

            // The zoom group can only be read after a successful match.
            String zoom = validSSP ? matcher.group(3) : null;
            // The zoom is parsed only to validate it; its value is discarded.
            if ( validSSP && zoom!= null && zoom.length() > 0) {
                try {
                    Integer.parseInt(zoom);
                } catch (NumberFormatException numberFormatException) {
                    validSSP = false;
                }
            }

            String label = null;
            String query = geoUri.getQuery();
            // The first two characters of the query are dropped as a key prefix, so a query of
            // "q=Home" leaves the label "Home"; a query of two characters or fewer gives no label.
            if (validSSP && query != null && query.length() > 2) {
                label = geoUri.getQuery().substring(2);
            }

            // A non-empty label makes the method return null, so only unlabelled coordinates
            // become a Place.
            if (validSSP && (label == null || label.length() <= 0)) {
                Place place = new Place();
                place.setPosition(lat, lon);
                place.setName("Coordinates");
                return place;
            }
        }

        return null;
    }

    public static Place getFromIntent(Intent intent) {
        return getFromBundle(intent.getExtras());
    }

    /**
     * Copies the parcelable array into a Place[]; System.arraycopy throws ArrayStoreException if
     * any element is not a Place.
     */
    public static Place[] getPlacesFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }

        Parcelable[] rawParcels = bundle.getParcelableArray(INTENT_ARRAY_EXTRAS_ID);
        if (rawParcels != null) {
            int size = rawParcels.length;
            Place[] places = new Place[size];
            System.arraycopy(rawParcels, 0, places, 0, size);
            return places;
        }

        return null;
    }

    public static boolean hasPlaceAttached(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }

        // Only the key's presence is checked, not the value's type.
        return bundle.containsKey(INTENT_EXTRAS_ID);
    }

    public static boolean hasPlacesAttached(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }

        return bundle.containsKey(INTENT_ARRAY_EXTRAS_ID);
    }

    public static void removePlaceFromBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.remove(INTENT_EXTRAS_ID);
        }
    }

    public static void removePlaceFromIntent(Intent intent) {
        removePlaceFromBundle(intent.getExtras());
    }

    public static void removePlacesFromBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.remove(INTENT_ARRAY_EXTRAS_ID);
        }
    }

    public static void removePlacesFromIntent(Intent intent) {
        removePlacesFromBundle(intent.getExtras());
    }

    public void attachToBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.putParcelable(INTENT_EXTRAS_ID, this);
        }
    }

    /**
     * Clears only the flag; the stored double stays, and an Address with a latitude still makes
     * hasLatitude true.
     */
    public void clearLatitude() {
        mData.putBoolean(HAS_LATITUDE, false);
    }

    public void clearLongitude() {
        mData.putBoolean(HAS_LONGITUDE, false);
    }

    /**
     * Replaces both Bundles of this Place with copies of the other's, discarding whatever this
     * Place held.
     */
    public void copy(Place other) {
        mData = (Bundle) other.mData.clone();
        mAttributes = (Bundle) other.mAttributes.clone();
    }

    /**
     * Combines the content flags of both Bundles, since both are written into the same Parcel.
     */
    public int describeContents() {
        return mAttributes.describeContents() | mData.describeContents();
    }

    public Bundle getAttributes() {
        return mAttributes;
    }

    /**
     * Builds geo:lat,lon with optional n= (name), a1..aN= (address lines) and t= (phone)
     * parameters; with no Address and the name "Cafe" at 1.5,2.5 the result is geo:1.5,2.5?n=Cafe.
     * Returns null unless both coordinates are set.
     */
    public Uri getGeoUri() {
        if (hasLatitude() && hasLongitude()) {
            StringBuilder uri = new StringBuilder();
            uri.append("geo:");
            uri.append(getLat());
            uri.append(",");
            uri.append(getLon());
            String name = getName();
            boolean qSet = false;
            boolean includeName = true;
            if (PlaceAddressHelper.hasAddress(this)) {
                PlaceTextHelper.resolve(this);
                String text = PlaceTextHelper.getText(this);
                // The name is left out when the resolved address text already starts with it; it
                // is kept when there is no text.
                includeName = TextUtils.isEmpty(text) || !text.startsWith((name != null) ? name.trim() : "");
            }

            if (includeName && name != null) {
                uri.append("?n=");
                uri.append(Uri.encode(name));
                qSet = true;
            }

            if (PlaceAddressHelper.hasAddress(this)) {
                if (!qSet) {
                    qSet = true;
                    uri.append("?");
                } else {
                    uri.append("&");
                }

                Address address = PlaceAddressHelper.getAddress(this);
                // Address line indexes start at 0 and are numbered from 1 in the Uri, so two lines
                // give a1=...&a2=...; a maximum index of -1 adds no lines.
                for (int k = 0; k <= address.getMaxAddressLineIndex(); k++) {
                    uri.append("a" + (k + 1) + "=");
                    uri.append(Uri.encode(address.getAddressLine(k)));
                    if (k != address.getMaxAddressLineIndex()) {
                        uri.append("&");
                    }
                }

                // The phone number is appended without Uri encoding.
                if (address.getPhone() != null) {
                    if (!qSet) {
                        qSet = true;
                        uri.append("?");
                    } else {
                        uri.append("&");
                    }
                    uri.append("t=");
                    uri.append(address.getPhone());
                }
            }

            return Uri.parse(uri.toString());
        }

        return null;
    }

    /**
     * Throws IllegalStateException when neither the Address nor mData has a latitude, so callers
     * check hasLatitude first.
     */
    public double getLat() {
        Address address = PlaceAddressHelper.getAddress(this);
        if (address != null && address.hasLatitude()) {
            return address.getLatitude();
        }
        if (!(mData.getBoolean(HAS_LATITUDE))) {
            throw new IllegalStateException("No latitude exists for this place");
        }
        return mData.getDouble(LATITUDE);
    }

    /**
     * Same value as getLat, converted to the integer semicircle unit by SemiCircleConverter.
     */
    @Deprecated
    public int getLatitude() {
        return SemiCircleConverter.degreesToSemicircles(getLat());
    }

    public double getLon() {
        Address address = PlaceAddressHelper.getAddress(this);
        if (address != null && address.hasLongitude()) {
            return address.getLongitude();
        }
        if (!(mData.getBoolean(HAS_LONGITUDE))) {
            throw new IllegalStateException("No longitude exists for this place");
        }
        return mData.getDouble(LONGITUDE);
    }

    @Deprecated
    public int getLongitude() {
        return SemiCircleConverter.degreesToSemicircles(getLon());
    }

    /**
     * When an Address exists, its feature name wins even if it is null, and the name in mData is
     * ignored.
     */
    public String getName() {
        if (PlaceAddressHelper.getAddress(this) != null) {
            return PlaceAddressHelper.getAddress(this).getFeatureName();
        }
        return mData.getString(NAME);
    }

    public boolean hasLatitude() {
        Address address = PlaceAddressHelper.getAddress(this);
        if (address != null && address.hasLatitude()) {
            return true;
        }
        return mData.getBoolean(HAS_LATITUDE);
    }

    public boolean hasLongitude() {
        Address address = PlaceAddressHelper.getAddress(this);
        if (address != null && address.hasLongitude()) {
            return true;
        }
        return mData.getBoolean(HAS_LONGITUDE);
    }

    /**
     * Must read in the same order writeToParcel writes, attributes first; the attributes Bundle
     * gets Place's class loader so the parcelables inside it can be rebuilt.
     */
    protected void readObjectBody(Parcel in) {
        mAttributes = in.readBundle(Place.class.getClassLoader());
        mData = in.readBundle();
    }

    public void setAttributes(Bundle bundle) {
        mAttributes = bundle;
    }

    /**
     * Updates the Address too, so getLat, which reads the Address first, returns the new value.
     */
    public void setLat(double lat) {
        Address address = PlaceAddressHelper.getAddress(this);
        if (address != null) {
            address.setLatitude(lat);
        }
        mData.putDouble(LATITUDE, lat);
        mData.putBoolean(HAS_LATITUDE, true);
    }

    /**
     * Takes semicircles and stores degrees, so getLat afterwards returns the converted degree
     * value.
     */
    public void setLatitude(int latitude) {
        setLat(SemiCircleConverter.semicirclesToDegrees(latitude));
    }

    public void setLon(double lon) {
        Address address = PlaceAddressHelper.getAddress(this);
        if (address != null) {
            address.setLongitude(lon);
        }
        mData.putDouble(LONGITUDE, lon);
        mData.putBoolean(HAS_LONGITUDE, true);
    }

    public void setLongitude(int longitude) {
        setLon(SemiCircleConverter.semicirclesToDegrees(longitude));
    }

    public void setName(String name) {
        Address address = PlaceAddressHelper.getAddress(this);
        if (address != null) {
            address.setFeatureName(name);
        }
        mData.putString(NAME, name);
    }

    /**
     * Sets both coordinates and both flags together; used by getFromGeoUri.
     */
    public void setPosition(double lat, double lon) {
        Address address = PlaceAddressHelper.getAddress(this);
        if (address != null) {
            address.setLatitude(lat);
            address.setLongitude(lon);
        }

        mData.putDouble(LATITUDE, lat);
        mData.putDouble(LONGITUDE, lon);
        mData.putBoolean(HAS_LATITUDE, true);
        mData.putBoolean(HAS_LONGITUDE, true);
    }

    public void setSemicirclePosition(int lat, int lon) {
        setPosition(SemiCircleConverter.semicirclesToDegrees(lat), SemiCircleConverter.semicirclesToDegrees(lon));
    }

    /**
     * Returns null unless both coordinates are set; the Location carries only latitude and
     * longitude under the provider name "ITEM_LOCATION".
     */
    public Location toLocation() {
        Location location = null;
        if (hasLatitude() && hasLongitude()) {
            location = new Location("ITEM_LOCATION");
            location.setLatitude(getLat());
            location.setLongitude(getLon());
        }

        return location;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * The write order here fixes the read order in readObjectBody.
     */
    public void writeToParcel(Parcel out, int flags) {
        mAttributes.writeToParcel(out, flags);
        mData.writeToParcel(out, flags);
    }
}
