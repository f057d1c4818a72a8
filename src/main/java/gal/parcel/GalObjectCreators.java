/*
 * Maps an int class tag to the static CREATOR of the matching Gal class, and returns null for any
 * unknown tag instead of throwing. Its tags mirror GalObjectCreator's switch: 1001 and 1003 share
 * State, and 104 and 1010 share GarminTime. Tags 3001 and 25000 through 25002 appear only in
 * GalObjectCreator, so getCreator returns null for them. Callers have to test the result for null
 * before calling createFromParcel or newArray on it.
 */
package gal.parcel;

import android.os.Parcelable;

import com.garmin.android.gal.objs.BoundingBox;
import com.garmin.android.gal.objs.DskMapInfoItem;
import com.garmin.android.gal.objs.MapState;
import com.garmin.android.gal.objs.ProductInventoryItem;
import com.garmin.android.gal.objs.Track;
import com.garmin.android.gal.objs.TrackNavPoint;
import com.garmin.android.gal.objs.TrafficDetail;
import com.garmin.android.gal.objs.TrafficIncident;
import com.garmin.android.gal.objs.UserRoute;
import com.garmin.android.gal.objs.UserRoutePoint;
import com.garmin.android.gal.objs.Waypoint;
import com.garmin.android.gal.objs.Map;
import com.garmin.android.gal.objs.BrandIdList;
import com.garmin.android.gal.objs.CSC;
import com.garmin.android.gal.objs.CannedSpeech;
import com.garmin.android.gal.objs.City;
import com.garmin.android.gal.objs.CityStateCountryStrings;
import com.garmin.android.gal.objs.Country;
import com.garmin.android.gal.objs.CscResultList;
import com.garmin.android.gal.objs.DistanceBearingDisplayInfo;
import com.garmin.android.gal.objs.ElevationInfoPoint;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.objs.ExtendedPostalCode;
import com.garmin.android.gal.objs.GarminDate;
import com.garmin.android.gal.objs.GarminTime;
import com.garmin.android.gal.objs.GuidancePoint;
import com.garmin.android.gal.objs.Intersection;
import com.garmin.android.gal.objs.ItineraryItem;
import com.garmin.android.gal.objs.JcvNotification;
import com.garmin.android.gal.objs.LaneGuidanceData;
import com.garmin.android.gal.objs.LaneGuidanceInfo;
import com.garmin.android.gal.objs.MapInfo;
import com.garmin.android.gal.objs.MapInfoResultList;
import com.garmin.android.gal.objs.MapPoint;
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
import com.garmin.android.gal.objs.TrafficAlertInfo;
import com.garmin.android.gal.objs.TripComputerData;
import com.garmin.android.gal.objs.TypeSubtypePair;
import com.garmin.android.gal.objs.Voice;

/**
 * Looks up the Parcelable creators of Gal objects by their class id.
 */
public abstract class GalObjectCreators {

    /**
     * Returns the Parcelable Creator for the Gal class with the given class id.
     *
     * @param classConstant the class id of the desired Gal object class
     * @return Parcelable.Creator of the Gal class specified by the classConstant value; null
     *         if no creator is found
     */
    public static Parcelable.Creator<?> getCreator(int classConstant) {

        // Tag values match those read by GalObjectCreator. Adding a Gal type means checking both
        // switches, since neither is derived from the other.
        switch (classConstant) {
            // Every case returns a class's static CREATOR typed as Parcelable.Creator<?>, so
            // callers get no element type and must cast what its createFromParcel returns.
            case 100:
                return SemiCirclePosition.CREATOR;

            case 101:
                return BoundingBox.CREATOR;

            case 102:
                return GarminDate.CREATOR;

            case 103:
                return SemicirclePoint.CREATOR;

            // Example: getCreator(104) and getCreator(1010) return the same GarminTime.CREATOR, so
            // the creator cannot tell which tag was asked for.
            case 104:
            case 1010:
                return GarminTime.CREATOR;

            // 1000 to 1009 are all present, and within this run only 1001 and 1003 share a class.
            case 1000:
                return SearchResult.CREATOR;

            // Case order has no effect in a switch. City at 1002 is listed ahead of State's 1001
            // and 1003 with no change in result.
            case 1002:
                return City.CREATOR;

            case 1001:
            case 1003:
                return State.CREATOR;

            case 1004:
                return Country.CREATOR;

            case 1005:
                return PostalCode.CREATOR;

            case 1006:
                return Street.CREATOR;

            case 1007:
                return Intersection.CREATOR;

            case 1008:
                return CSC.CREATOR;

            case 1009:
                return ExtendedPostalCode.CREATOR;

            case 1300:
                return DistanceBearingDisplayInfo.CREATOR;

            case 2000:
                return TrafficIncident.CREATOR;

            case 2001:
                return TrafficDetail.CREATOR;

            case 2002:
                return TrafficAlertInfo.CREATOR;

            // The next tag, 3001, has no case here and returns null, though GalObjectCreator
            // builds a MapCommand for it.
            case 3000:
                return MapState.CREATOR;

            case 4000:
                return BrandIdList.CREATOR;

            case 4001:
                return RadiusList.CREATOR;

            case 4002:
                return TypeSubtypePair.CREATOR;

            case 4003:
                return MdbTypeFilter.CREATOR;

            case 4004:
                return MdbTypeFilterList.CREATOR;

            case 5000:
                return TripComputerData.CREATOR;

            case 6000:
                return MapPoint.CREATOR;

            case 6001:
                return NavInfo.CREATOR;

            case 6002:
                return GuidancePoint.CREATOR;

            case 6003:
                return Route.CREATOR;

            case 6004:
                return ItineraryItem.CREATOR;

            case 6005:
                return ProximityInfo.CREATOR;

            case 6006:
                return LaneGuidanceInfo.CREATOR;

            case 6007:
                return LaneGuidanceData.CREATOR;

            // 6008 has no case here or in GalObjectCreator, so getCreator(6008) returns null.
            case 6009:
                return RoadSelectionInfo.CREATOR;

            case 6010:
                return JcvNotification.CREATOR;

            // Referenced through the raw class, since a static field cannot use SyncResultList's
            // type parameter.
            case 7000:
                return SyncResultList.CREATOR;

            case 7001:
                return MapInfoResultList.CREATOR;

            case 7002:
                return CscResultList.CREATOR;

            case 8000:
                return MapInfo.CREATOR;

            case 8001:
                return ProductInventoryItem.CREATOR;

            case 8002:
                return DskMapInfoItem.CREATOR;

            case 10000:
                return Voice.CREATOR;

            case 10001:
                return MapTheme.CREATOR;

            // The next case is 50000. The 25000 to 25002 tags built by GalObjectCreator are absent
            // here and return null.
            case 12000:
                return Event.CREATOR;

            case 50000:
                return SearchBarSuggestion.CREATOR;

            case 51000:
                return Waypoint.CREATOR;

            // 51001 is skipped, so getCreator(51001) returns null.
            case 51002:
                return Track.CREATOR;

            case 51003:
                return UserRoute.CREATOR;

            case 51004:
                return ElevationInfoPoint.CREATOR;

            case 51005:
                return PressureInfoPoint.CREATOR;

            case 51006:
                return UserRoutePoint.CREATOR;

            case 51007:
                return TrackNavPoint.CREATOR;

            // The six-digit tags from 100100 to 300005 map one to one and match GalObjectCreator's
            // cases for the same values exactly.
            case 100100:
                return CityStateCountryStrings.CREATOR;

            case 100200:
                return ProximityAlarm.CREATOR;

            case 101000:
                return CannedSpeech.CREATOR;

            case 200000:
                return Signpost.CREATOR;

            case 300000:
                return OtaRoute.CREATOR;

            case 300001:
                return OtaRouteLeg.CREATOR;

            case 300002:
                return OtaProximityPoint.CREATOR;

            case 300003:
                return OtaPosition.CREATOR;

            case 300004:
                return OtaManeuver.CREATOR;

            // Map is the Gal objs class imported above, not java.util.Map.
            case 300005:
                return Map.CREATOR;

            // Reached for any unlisted tag, including 0 and negatives. GalObjectCreator throws
            // IllegalArgumentException for the same input instead of returning null.
            default:
                return null;
        }
    }

}
