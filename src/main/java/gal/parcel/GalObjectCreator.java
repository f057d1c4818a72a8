package gal.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.gal.objs.BoundingBox;
import com.garmin.android.gal.objs.BrandIdList;
import com.garmin.android.gal.objs.CSC;
import com.garmin.android.gal.objs.CannedSpeech;
import com.garmin.android.gal.objs.City;
import com.garmin.android.gal.objs.CityStateCountryStrings;
import com.garmin.android.gal.objs.Country;
import com.garmin.android.gal.objs.CscResultList;
import com.garmin.android.gal.objs.DistanceBearingDisplayInfo;
import com.garmin.android.gal.objs.DskMapInfoItem;
import com.garmin.android.gal.objs.ElevationInfoPoint;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.objs.ExtendedPostalCode;
import com.garmin.android.gal.objs.GalObjectInterface;
import com.garmin.android.gal.objs.GarminDate;
import com.garmin.android.gal.objs.GarminTime;
import com.garmin.android.gal.objs.GuidancePoint;
import com.garmin.android.gal.objs.Intersection;
import com.garmin.android.gal.objs.ItineraryItem;
import com.garmin.android.gal.objs.JcvNotification;
import com.garmin.android.gal.objs.LaneGuidanceData;
import com.garmin.android.gal.objs.LaneGuidanceInfo;
import com.garmin.android.gal.objs.Map;
import com.garmin.android.gal.objs.MapInfo;
import com.garmin.android.gal.objs.MapInfoResultList;
import com.garmin.android.gal.objs.MapPoint;
import com.garmin.android.gal.objs.MapState;
import com.garmin.android.gal.objs.MapTheme;
import com.garmin.android.gal.objs.MdbTypeFilter;
import com.garmin.android.gal.objs.MdbTypeFilterList;
import com.garmin.android.gal.objs.NavInfo;
import com.garmin.android.gal.objs.OtaManeuver;
import com.garmin.android.gal.objs.OtaPosition;
import com.garmin.android.gal.objs.OtaProximityPoint;
import com.garmin.android.gal.objs.OtaRoute;
import com.garmin.android.gal.objs.OtaRouteLeg;
import com.garmin.android.gal.objs.PostalCode;
import com.garmin.android.gal.objs.PressureInfoPoint;
import com.garmin.android.gal.objs.ProductInventoryItem;
import com.garmin.android.gal.objs.ProximityAlarm;
import com.garmin.android.gal.objs.ProximityInfo;
import com.garmin.android.gal.objs.RadiusList;
import com.garmin.android.gal.objs.RoadSelectionInfo;
import com.garmin.android.gal.objs.Route;
import com.garmin.android.gal.objs.SearchBarSuggestion;
import com.garmin.android.gal.objs.SearchResult;
import com.garmin.android.gal.objs.SemiCirclePosition;
import com.garmin.android.gal.objs.SemicirclePoint;
import com.garmin.android.gal.objs.Signpost;
import com.garmin.android.gal.objs.State;
import com.garmin.android.gal.objs.Street;
import com.garmin.android.gal.objs.SyncResultList;
import com.garmin.android.gal.objs.Track;
import com.garmin.android.gal.objs.TrackNavPoint;
import com.garmin.android.gal.objs.TrafficAlertInfo;
import com.garmin.android.gal.objs.TrafficDetail;
import com.garmin.android.gal.objs.TrafficIncident;
import com.garmin.android.gal.objs.TripComputerData;
import com.garmin.android.gal.objs.TypeSubtypePair;
import com.garmin.android.gal.objs.UserRoute;
import com.garmin.android.gal.objs.UserRoutePoint;
import com.garmin.android.gal.objs.Voice;
import com.garmin.android.gal.objs.Waypoint;

import java.lang.reflect.Array;

/**
 * Picks the concrete Gal class from the int tag at the start of each parcel, then casts the result
 * to the class given at construction. If the tag names a class that is neither objectClass nor a
 * subtype of it, createFromParcel throws ClassCastException.
 */
public class GalObjectCreator<T extends GalObjectInterface> implements Parcelable.Creator<T> {
    /**
     * Serves as the cast target for every created object and as the runtime component type of
     * arrays from newArray.
     */
    private final Class<T> objectClass;

    public GalObjectCreator(Class<T> objectClass) {
        this.objectClass = objectClass;
    }

    @Override
    public T createFromParcel(Parcel source) {
        // Peek at the class tag, then rewind so the object constructor reads it again
        int classTag = source.readInt();
        // A Parcel int takes 4 bytes, so stepping back 4 puts the position on the tag again: a tag
        // read at position 12 moves the position to 16, and this returns it to 12. Each
        // constructor below starts reading at the tag, so without the rewind every field would be
        // read one int late.
        source.setDataPosition(source.dataPosition() - 4);
        // Case order does not matter; the 51002 to 51007 group after 300005 matches like any
        // other. Tags must stay unique across all cases.
        switch(classTag) {
            case 100:
                // The cast returns the same object and only changes its static type, so subclasses
                // of objectClass pass.
                return this.objectClass.cast(new SemiCirclePosition(source));
            case 101:
                return this.objectClass.cast(new BoundingBox(source));
            case 102:
                return this.objectClass.cast(new GarminDate(source));
            case 103:
                return this.objectClass.cast(new SemicirclePoint(source));
            case 104:
                // Tag 104 and tag 1010 both build GarminTime.
                return this.objectClass.cast(new GarminTime(source));
            case 1000:
                return this.objectClass.cast(new SearchResult(source));
            // Tags 1001 and 1003 both build State; the constructor receives the parcel positioned
            // at whichever tag was written.
            case 1001:
            case 1003:
                return this.objectClass.cast(new State(source));
            case 1002:
                return this.objectClass.cast(new City(source));
            case 1004:
                return this.objectClass.cast(new Country(source));
            case 1005:
                return this.objectClass.cast(new PostalCode(source));
            case 1006:
                return this.objectClass.cast(new Street(source));
            case 1007:
                return this.objectClass.cast(new Intersection(source));
            case 1008:
                return this.objectClass.cast(new CSC(source));
            case 1009:
                return this.objectClass.cast(new ExtendedPostalCode(source));
            // Shares GarminTime with tag 104; GalObjectCreators.getCreator returns null for 1010.
            case 1010:
                return this.objectClass.cast(new GarminTime(source));
            case 1300:
                return this.objectClass.cast(new DistanceBearingDisplayInfo(source));
            case 2000:
                return this.objectClass.cast(new TrafficIncident(source));
            case 2001:
                return this.objectClass.cast(new TrafficDetail(source));
            case 2002:
                return this.objectClass.cast(new TrafficAlertInfo(source));
            case 3000:
                return this.objectClass.cast(new MapState(source));
            case 4000:
                return this.objectClass.cast(new BrandIdList(source));
            case 4001:
                return this.objectClass.cast(new RadiusList(source));
            case 4002:
                return this.objectClass.cast(new TypeSubtypePair(source));
            case 4003:
                return this.objectClass.cast(new MdbTypeFilter(source));
            case 4004:
                return this.objectClass.cast(new MdbTypeFilterList(source));
            case 5000:
                return this.objectClass.cast(new TripComputerData(source));
            case 6000:
                return this.objectClass.cast(new MapPoint(source));
            case 6001:
                return this.objectClass.cast(new NavInfo(source));
            case 6002:
                return this.objectClass.cast(new GuidancePoint(source));
            case 6003:
                return this.objectClass.cast(new Route(source));
            case 6004:
                return this.objectClass.cast(new ItineraryItem(source));
            case 6005:
                return this.objectClass.cast(new ProximityInfo(source));
            case 6006:
                return this.objectClass.cast(new LaneGuidanceInfo(source));
            case 6007:
                return this.objectClass.cast(new LaneGuidanceData(source));
            case 6009:
                return this.objectClass.cast(new RoadSelectionInfo(source));
            case 6010:
                return this.objectClass.cast(new JcvNotification(source));
            case 7000:
                // The diamond leaves the element type to inference; the cast checks only the outer
                // class.
                return this.objectClass.cast(new SyncResultList<>(source));
            case 7001:
                return this.objectClass.cast(new MapInfoResultList(source));
            case 7002:
                return this.objectClass.cast(new CscResultList(source));
            case 8000:
                return this.objectClass.cast(new MapInfo(source));
            case 8001:
                return this.objectClass.cast(new ProductInventoryItem(source));
            case 8002:
                return this.objectClass.cast(new DskMapInfoItem(source));
            case 10000:
                return this.objectClass.cast(new Voice(source));
            case 10001:
                return this.objectClass.cast(new MapTheme(source));
            case 12000:
                return this.objectClass.cast(new Event(source));
            case 50000:
                return this.objectClass.cast(new SearchBarSuggestion(source));
            case 51000:
                return this.objectClass.cast(new Waypoint(source));
            case 100100:
                return this.objectClass.cast(new CityStateCountryStrings(source));
            case 100200:
                return this.objectClass.cast(new ProximityAlarm(source));
            case 101000:
                return this.objectClass.cast(new CannedSpeech(source));
            case 200000:
                return this.objectClass.cast(new Signpost(source));
            case 300000:
                return this.objectClass.cast(new OtaRoute(source));
            case 300001:
                return this.objectClass.cast(new OtaRouteLeg(source));
            case 300002:
                return this.objectClass.cast(new OtaProximityPoint(source));
            case 300003:
                return this.objectClass.cast(new OtaPosition(source));
            case 300004:
                return this.objectClass.cast(new OtaManeuver(source));
            case 300005:
                return this.objectClass.cast(new Map(source));
            case 51002:
                return this.objectClass.cast(new Track(source));
            case 51003:
                return this.objectClass.cast(new UserRoute(source));
            case 51004:
                return this.objectClass.cast(new ElevationInfoPoint(source));
            case 51005:
                return this.objectClass.cast(new PressureInfoPoint(source));
            case 51006:
                return this.objectClass.cast(new UserRoutePoint(source));
            case 51007:
                return this.objectClass.cast(new TrackNavPoint(source));
            // Unknown tags throw here rather than return null. The rewind has already run, so the
            // parcel position is left on the tag.
            default:
                throw new IllegalArgumentException("Unknown Gal object type: " + classTag);
        }
    }

    @Override
    public T[] newArray(int size) {
        // Array.newInstance gives an array whose runtime component type is objectClass, so the
        // cast to T[] succeeds through array covariance. Storing an object of
        // another Gal class in it throws ArrayStoreException, and a negative size throws
        // NegativeArraySizeException.
        return (T[]) Array.newInstance(this.objectClass, size);
    }
}
