/*
 * Robolectric tests that send GAL value objects through android.os.Parcel and check what the read
 * side gives back. Most tests go through roundTrip, which writes an object and then a marker, and
 * reads both back. A creator that reads more or fewer values than writeToParcel wrote would
 * normally trip the marker check, even when the object's own asserts pass. A few tests fill a
 * Parcel by hand to feed constructors that read from one. The rest check equals and hashCode,
 * BoundingBox widening, MapPoint to Place conversion and the change set from MapState.update.
 */
package com.garmin.android.gal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.framework.util.location.Place;
import com.garmin.android.gal.internal.MapCommand;
import com.garmin.android.gal.objs.BoundingBox;
import com.garmin.android.gal.objs.CannedSpeech;
import com.garmin.android.gal.objs.Event;
import com.garmin.android.gal.objs.GalObjectContainer;
import com.garmin.android.gal.objs.GalObjectInterface;
import com.garmin.android.gal.objs.GarminDate;
import com.garmin.android.gal.objs.GeocacheDetails;
import com.garmin.android.gal.objs.GeocacheFilter;
import com.garmin.android.gal.objs.GuidancePoint;
import com.garmin.android.gal.objs.HighwayModeInfo;
import com.garmin.android.gal.objs.LaneGuidanceData;
import com.garmin.android.gal.objs.LaneGuidanceInfo;
import com.garmin.android.gal.objs.MapIcon;
import com.garmin.android.gal.objs.MapPoint;
import com.garmin.android.gal.objs.MapState;
import com.garmin.android.gal.objs.NavInfo;
import com.garmin.android.gal.objs.OtaRoute;
import com.garmin.android.gal.objs.RoadSelectionInfo;
import com.garmin.android.gal.objs.SearchResult;
import com.garmin.android.gal.objs.SemiCirclePosition;
import com.garmin.android.gal.objs.SemicirclePoint;
import com.garmin.android.gal.objs.ServiceResultIterator;
import com.garmin.android.gal.objs.Track;
import com.garmin.android.gal.objs.TrackNavPoint;
import com.garmin.android.gal.objs.TransitOnlineNode;
import com.garmin.android.gal.objs.TransitOnlinePath;
import com.garmin.android.gal.objs.TransitOnlineRoute;
import com.garmin.android.gal.objs.TypeSubtypePair;

import gal.parcel.GalObjectCreators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Parcel, Location and Bitmap need Android's framework code, which Robolectric supplies on the
 * JVM; the config makes it start a plain Application instead of any application class from a
 * manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalParcelTest {
    /**
     * Sentinel written after each object; reading it right after createFromParcel shows the reader
     * ended where the writer did, since reading one value too few or too many would normally leave
     * some other int at that spot.
     */
    private static final int MARKER = 0x5EED;

    /** Writes the object and a marker, reads the object back and checks the reader stopped at the marker. */
    private static <T> T roundTrip(Parcelable object, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        parcel.writeInt(MARKER);
        // Rewind before reading; writing leaves the position at the end, where reads would find no
        // data.
        parcel.setDataPosition(0);
        // The creator fixes the result type, so callers get the concrete class, e.g. an Event from
        // Event.CREATOR, without a cast.
        T result = creator.createFromParcel(parcel);
        assertEquals(MARKER, parcel.readInt());
        parcel.recycle();
        return result;
    }

    @Test
    public void eventCarryingDateAndMapPointSurvivesParcel() {
        GarminDate date = new GarminDate((byte) 17, (byte) 11, (short) 2026);
        MapPoint point = new MapPoint();
        point.setName("Harbour");
        point.setPosn(new SemiCirclePosition(47.6, -122.3));
        point.setId(7);
        // The same MapPoint goes in as the second list element and as the object data, with the
        // date first, so the checks below see whether list order and the point's position survive.
        Event event = new Event(Event.Type.TYPE_NAV_ARRIVAL.ordinal(), 3,
                new GalObjectInterface[] {date, point}, "arrived", point);

        Event back = roundTrip(event, Event.CREATOR);

        assertEquals(event, back);
        assertEquals(date, back.getObjectListData().get(0));
        // The latitude was given as 47.6 and comes back through SemiCirclePosition and Location,
        // so the 1e-6 tolerance absorbs any rounding in that conversion.
        assertEquals(47.6, ((MapPoint) back.getObjectData()).getPosn().toLocation().getLatitude(), 1e-6);
    }

    @Test
    public void everyTagHasACreatorAndAContainerReadsItsObject() {
        // Each tag must map to a creator; the numbers are only looked up here, and 51007 is also
        // the type the TrackNavPoint check below expects.
        for (int tag : new int[] {1001, 1010, 2000, 2001, 3000, 8001, 8002, 51000, 51002, 51003, 51006,
                51007, 300005}) {
            // The message names the tag, so a failure says which lookup gave null.
            assertNotNull("tag " + tag, GalObjectCreators.getCreator(tag));
        }
        GalObjectContainer container = new GalObjectContainer();
        container.setGalObject(new MapState());
        // After the round trip the container must hand back a MapState, not just some
        // GalObjectInterface.
        assertTrue(roundTrip(container, GalObjectContainer.CREATOR).getGalObject() instanceof MapState);
    }

    @Test
    public void fieldsReadFromParcelAreKept() {
        // Two null fields go in beside the message, so both the writer and the reader must cope
        // with null.
        CannedSpeech speech = new CannedSpeech("VPM_VCT_CALCULATING", null, null);
        assertEquals(speech.getMessage(), roundTrip(speech, CannedSpeech.CREATOR).getMessage());

        MapState state = new MapState();
        state.setCreateType(2);
        assertEquals(2, roundTrip(state, MapState.CREATOR).getCreateType());

        Track track = new Track();
        track.setTrackColor(Track.TrackColor.DK_RED);
        track.setCurrentTrack(true);
        Track trackBack = roundTrip(track, Track.CREATOR);
        assertEquals(Track.TrackColor.DK_RED, trackBack.getTrackColor());
        assertTrue(trackBack.isCurrentTrack());
    }

    @Test
    public void writersAndReadersStayInStep() {
        // Only the second int argument, 5, is checked; the marker check in roundTrip catches a
        // reader that drifts out of step with the writer.
        assertEquals(5, roundTrip(MapCommand.pointerUp(4, 5), MapCommand.CREATOR).getArgInt2());

        TransitOnlinePath path = new TransitOnlinePath();
        path.setTransitType(TransitOnlinePath.CSM_TRANSIT_BUS);
        TransitOnlineNode node = new TransitOnlineNode();
        node.setPoint(new MapPoint());
        path.setNodes(new TransitOnlineNode[] {node});
        // A route holding one path holding one node with an empty MapPoint: reading the route has
        // to walk both nested arrays in the order they were written for the transit type and node
        // count to come back right.
        TransitOnlineRoute route = new TransitOnlineRoute();
        route.setPaths(new TransitOnlinePath[] {path});
        TransitOnlinePath pathBack = roundTrip(route, TransitOnlineRoute.CREATOR).getPaths()[0];
        assertEquals(TransitOnlinePath.CSM_TRANSIT_BUS, pathBack.getTransitType());
        assertEquals(1, pathBack.getNodes().length);

        // No assert of its own: with a null argument the only checks are that nothing throws and
        // that the marker in roundTrip matches.
        roundTrip(new ServiceResultIterator(null), ServiceResultIterator.CREATOR);

        TrackNavPoint navPoint = new TrackNavPoint(1f, 2f, 3, TrackNavPoint.ENDPOINT_END, 4f, TrackNavPoint.TYPE_HILL,
                TrackNavPoint.MODE_TURN, 5, new SemiCirclePosition(1, 2), "peak");
        // The test expects getType to give 51007 after the round trip, the same number listed
        // among the tags above.
        assertEquals(51007, roundTrip(navPoint, TrackNavPoint.CREATOR).getType());
    }

    @Test
    public void searchResultPointTurnedIntoPlaceStillParcels() {
        SearchResult result = new SearchResult();
        result.setPosition(47.6, -122.3);
        MapPoint point = new MapPoint();
        point.setName("Cafe");
        point.setPosn(new SemiCirclePosition(47.6, -122.3));
        point.setPointType(MapPoint.SEARCH_RESULT);
        point.setSearchResult(result);

        // toPlace runs before the round trip, so the parcel written below holds the point as it
        // stands after that conversion.
        Place place = point.toPlace(RuntimeEnvironment.getApplication());

        assertEquals("Cafe", roundTrip(point, MapPoint.CREATOR).getName());
        // Building a MapPoint from that Place must restore the SEARCH_RESULT type.
        assertEquals(MapPoint.SEARCH_RESULT, new MapPoint(place).getPointType());
    }

    @Test
    public void equalsCopesWithNullFieldsAndHashesLikeEquals() {
        // Null list, string and object data on both sides of equals: the read copy must compare
        // equal without a null pointer failure.
        Event event = new Event(Event.Type.TYPE_GPS_HAS_FIX.ordinal(), 0, null, null, null);
        assertEquals(event, roundTrip(event, Event.CREATOR));
        TrackNavPoint navPoint = new TrackNavPoint(1f, 2f, 3, TrackNavPoint.ENDPOINT_END, 4f, TrackNavPoint.TYPE_HILL,
                TrackNavPoint.MODE_TURN, 5, new SemiCirclePosition(1, 2), "peak");
        assertEquals(new GuidancePoint(navPoint, 6f), new GuidancePoint(navPoint, 6f));
        // The test expects a box built from two null corners to differ from a default one.
        assertFalse(new BoundingBox(null, null).equals(new BoundingBox()));
        // Only latitude is set; Location leaves longitude at 0, and two points made from the same
        // Location must be equal.
        Location location = new Location("gps");
        location.setLatitude(47.6);
        assertEquals(new MapPoint(location), new MapPoint(location));
        assertNull(new GeocacheDetails().getVerificationTypes());

        // A HashSet only collapses two equal objects when their hash codes also match, so a size
        // of 1 checks that hashCode agrees with equals.
        assertEquals(1, new HashSet<>(Arrays.asList(new TypeSubtypePair(3, 4), new TypeSubtypePair(3, 4))).size());
        assertEquals(1, new HashSet<>(Arrays.asList(new GeocacheFilter(), new GeocacheFilter())).size());
    }

    @Test
    public void valuesKeepTheirMeaning() {
        // The test expects update to widen the box: (5, 20) pushes the first corner's longitude
        // from 10 to 20 and (5, -10) pushes the second's from 0 to -10, while latitude 5 already
        // lies between 0 and 10.
        BoundingBox box = new BoundingBox(new SemicirclePoint(10, 10), new SemicirclePoint(0, 0));
        box.update(new SemicirclePoint(5, 20));
        box.update(new SemicirclePoint(5, -10));
        assertEquals(20, box.getNEC().getLon());
        assertEquals(-10, box.getSWC().getLon());

        assertEquals(LaneGuidanceData.LaneAngle.ANGLE_90, new LaneGuidanceData(true, 0x20, 1, 0x40).getForkDirection());

        Parcel icon = Parcel.obtain();
        // Hand-written input for the MapIcon(Parcel) constructor: five ints, then the pixel bytes,
        // laid out in the order the constructor is expected to read them.
        for (int field : new int[] {9001, 32, 1, 1, 1}) {
            icon.writeInt(field);
        }
        icon.writeByteArray(new byte[] {0x10, 0x20, 0x30, (byte) 0xFF});
        icon.setDataPosition(0);
        // Bytes 0x10, 0x20, 0x30, 0xFF must give pixel 0xFF102030, so the fourth byte becomes
        // alpha and the first three become red, green and blue.
        assertEquals(0xFF102030, new MapIcon(icon).getBitmap().getPixel(0, 0));
        icon.recycle();

        assertFalse(new MapPoint().hasValidPosition());
        MapPoint point = new MapPoint();
        point.setPointType(MapPoint.GENERIC_DBM);
        point.setId(7);
        // A GENERIC_DBM point's id, 7, must survive the trip to a Place and back.
        assertEquals(7, new MapPoint(point.toPlace(RuntimeEnvironment.getApplication())).getId());
    }

    @Test
    public void navInfoRouteAndMapStateKeepTheirFieldsThroughParcel() {
        Parcel records = Parcel.obtain();
        ArrayList<HighwayModeInfo> highway = new ArrayList<>();
        ArrayList<RoadSelectionInfo> roads = new ArrayList<>();
        // Each record is String, String, int, String, int, and all three share one parcel, so each
        // HighwayModeInfo constructor must take exactly one record or the next one starts out of
        // line.
        for (int i = 0; i < 3; i++) {
            records.writeString("A" + i);
            records.writeString("2 km");
            records.writeInt(i);
            records.writeString("exit");
            records.writeInt(0);
            roads.add(new RoadSelectionInfo());
        }
        records.setDataPosition(0);
        for (int i = 0; i < 3; i++) {
            highway.add(new HighwayModeInfo(records));
        }
        records.recycle();
        // Arguments are positional; the ones checked below are highway, roads and "Main St".
        NavInfo info = new NavInfo(60, 10f, "here", 500f, 50f, "auto", 5, 0, 90f, null, false, new LaneGuidanceInfo(),
                null, null, 0, 0, 1, 100f, 10, "road", true, highway, false, true, false, true, roads, "Main St", true);
        NavInfo infoBack = roundTrip(info, NavInfo.CREATOR);
        // Index 2 is the third record, whose first string was written as "A2".
        assertEquals("A2", infoBack.getHighwayModeData(2).getBranch());
        assertEquals(3, infoBack.getRoadSelectionInfo().size());
        assertEquals("Main St", infoBack.getNextStreet());

        OtaRoute route = new OtaRoute();
        route.mCurrentRoutePosition.maneuver = 2;
        // Destinations are set to null, so the writer and reader must handle a missing list while
        // the route position still comes back.
        route.mDestinations = null;
        assertEquals(2, roundTrip(route, OtaRoute.CREATOR).mCurrentRoutePosition.maneuver);

        MapState sent = new MapState();
        sent.setMapZoom(MapState.MapZoom.MAP_R2);
        sent.setMapColorMode(MapState.MapColorMode.COLOR_NIGHT);
        // update on a fresh MapState returns the ids of attributes that differ; zoom and colour
        // mode were set on the sent copy, so both ids must be in the set.
        Set<Integer> changed = new MapState().update(roundTrip(sent, MapState.CREATOR));
        assertTrue(changed.contains(MapState.ATT_MAP_ZOOM));
        assertTrue(changed.contains(MapState.ATT_MAP_COLOR_MODE));
    }
}
