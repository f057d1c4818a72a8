package com.garmin.android.gal.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.gal.objs.GalObject;
import com.garmin.android.gal.objs.GuidancePoint;
import com.garmin.android.gal.objs.ItineraryItem;
import com.garmin.android.gal.objs.MapPoint;
import com.garmin.android.gal.objs.MapState;
import com.garmin.android.gal.objs.Route;
import com.garmin.android.gal.objs.TransitOnlineRoute;
import gal.parcel.GalObjectCreator;

public class MapCommand extends GalObject {

	/**
	 * The creator builds instances reflectively from this class and fills them through
	 * readObjectBody.
	 */
	public static final Parcelable.Creator<MapCommand> CREATOR = new GalObjectCreator<MapCommand>(MapCommand.class);

	public enum MapClickType {
		MAP_NOTHING_CLICKED,
		MAP_CLICKED,
		MAP_BUBBLE_CLICKED,
		MAP_VEHICLE_CLICKED,
		MAP_PUSHPIN_CLICKED,
		MAP_SCAN_CLICKED,
	}

	/**
	 * Each constant's ordinal is its wire value, so new commands can only be appended at the end.
	 * INVALID1 holds ordinal 0, so ZOOM_IN is 1 and ZOOM_OUT is 2.
	 */
	public enum CommandType {
		INVALID1,
		ZOOM_IN,
		ZOOM_OUT,
		POINTER_DOWN,
		POINTER_MOVE,
		POINTER_UP,
		POINTER_FLICK,
		SET_ACTIVE,
		SET_MAP_TYPE,
		ROTATE,
		TILT,
		DEPRECATED_CENTER_MAP_LAT_LON,
		DEPRECATED_HIGHLIGHT_MAP_LAT_LON,
		SET_MAP_ZOOM,
		SET_MAP_COLOR_MODE,
		SET_BROWSE_MAP,
		SET_AUTO_ZOOM,
		DESTROY,
		CENTER_MAP,
		REVIEW_POINT,
		HIGHLIGHT_POINT,
		SHOW_TRAFFIC,
		GET_CURSOR_LOCATION,
		SET_TRIP_LOG_ACTIVE,
		SET_NORTH_ARROW_OFFSET,
		CENTER_ON_VEHICLE,
		GET_MAP_SCAN_POINTS,
		HIGHLIGHT_POINT_IMAGE,
		REVIEW_ROUTE,
		SET_LEGEND_OFFSET,
		GUIDANCE_POINT_CHANGE,
		REVIEW_ITINERARY,
		USE_ACTIVE_ROUTE,
		USE_ROUTE,
		CENTER_BOX,
		REVIEW_TURN,
		SET_MAP_ORIENTATION,
		GET_TILT_ANGLE,
		SET_PERSISTENT_BUBBLE,
		RESET_GUIDANCE_POINT,
		SET_MAP_DETAIL,
		HIDE_NORTH_ARROW,
		SHOW_NORTH_ARROW,
		HIGHLIGHT_REVIEW_POINT,
		SET_CURSOR_LOCATION,
		PINCH_START,
		PINCH_CONTINUE,
		PINCH_END,
		PEN_CANCEL,
		UPDATE_ZOOM_STATE,
		CLEAR_ROUTE,
		USE_TRANSITONLINE_ROUTE,
		CENTER_BOX_ANIMATED,
		SHIFT_VEHICLE,
		CLEAR_HIGHLIGHT_POINT,
		SCAN_MAP_POINTS,
		SCAN_CURRENT_LOCATION,
		CLEAR_SCAN,
		SET_FOCAL_POINT,
		DISPLAY_TRACK,
		HIDE_TRACK,
		SET_LAYER_MASK,
		USE_GPI_ROUTE,
		PIN_IMAGE,
		SET_MPP,
		SET_SHOW_ACTIVE_ROUTE,
		SET_GEOCACHE_LINE_DESTINATION,
		REMOVE_GEOCACHE_LINE,
		REMOVE_PINNED_IMAGE,
		TILT_TO_3D,
		SHOW_NAMEDTRAIL,
		CLEAR_NAMEDTRAIL,
		ROTATE_TO,
		GET_CURRENT_ROTATE,
		GET_GOAL_ROTATE,
		CENTER_MAP_ON_SCREEN_COORD,
		GET_GOAL_ZOOM,
		GET_ZOOM_MAX,
		GET_ZOOM_MIN,
		GET_FOCAL_POINT,
		GET_GOAL_POSITION,
		MOVE_TO,
		ZOOM_TO,
		SET_SCALE_FACTOR,
		SET_VEHICLE_OFFSET,
		SET_POI_CATEGORY_MASK,
		SET_ALG_RECT,
		SET_UPAHEAD_POI_CATEGORY,
		REVIEW_MULTI_ROUTES,
		GET_CENTER_LOCATION,
		GET_SCALE_FACTOR,
		GET_SIZE,
		GET_LAYER_MASK,
		GET_POI_CATEGORY_MASK,
		REVIEW_OTA_ROUTE,
		FORCE_REDRAW
	}

	private CommandType command;

	private int argInt1;

	private int argInt2;

	private int argInt3;

	private MapState mapState;

	private float argFloat;

	private MapPoint[] mapPoints;

	private Route route;

	private ItineraryItem itineraryItem;

	private GuidancePoint guidancePoint;

	private TransitOnlineRoute transitOnlineRoute;

	private int commandId;

	private int[] upAheadPoiCategories;

	private long timeStamp;

	/**
	 * Instances come only from the static factories or from the parcel creator, so command is set
	 * before any write.
	 */
	protected MapCommand() {
		super(3001);
	}

	public MapCommand(Parcel parcel) {
		super(3001, parcel);
	}

	public static MapCommand pointerUp(int argInt1X, int argInt2Y) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.POINTER_UP);
		// Screen x goes in argInt1 and y in argInt2, the same layout as pointerDown, pointerFlick
		// and moveTo.
		mapCommand.argInt1 = argInt1X;
		mapCommand.argInt2 = argInt2Y;
		return mapCommand;
	}

	public static MapCommand rotateTo(float argFloat) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.ROTATE_TO);
		// The angle travels only in argFloat; the int arguments stay 0.
		mapCommand.argFloat = argFloat;
		return mapCommand;
	}

	/**
	 * Set auto-zoom setting.
	 * 
	 * @param argInt1 New auto-zoom setting
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setAutoZoom(boolean argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_AUTO_ZOOM);
		// Booleans travel as an int: 1 for true, 0 for false.
		mapCommand.argInt1 = argInt1 ? 1 : 0;
		return mapCommand;
	}

	/**
	 * Set browse map mode.
	 * 
	 * @param argInt1 enable or disable browse map mode
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setBrowseMap(boolean argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_BROWSE_MAP);
		mapCommand.argInt1 = argInt1 ? 1 : 0;
		return mapCommand;
	}

	/**
	 * Every factory goes through here so that commandId always equals command.ordinal(); assigning
	 * command directly would let the two drift apart.
	 */
	private void setCommand(CommandType commandType) {
		command = commandType;

		commandId = commandType.ordinal();
	}

	/**
	 * Set the cursor location.
	 * 
	 * @param argMapPoint New cursor location
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setCursorLocation(MapPoint argMapPoint) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_CURSOR_LOCATION);
		// The single point is wrapped in a one-element array because points are always carried as
		// MapPoint[]; a null argument gives an array holding one null element.
		mapCommand.mapPoints = new MapPoint[] { argMapPoint };
		return mapCommand;
	}

	/**
	 * Set the geocache line destination.
	 * 
	 * @param point Destination location
	 * @param argInt1 Integer argument of the command
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setGeocacheLineDestination(MapPoint point, int argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_GEOCACHE_LINE_DESTINATION);
		// The destination is the only element of mapPoints, and argInt1 travels alongside it
		// unchanged.
		mapCommand.mapPoints = new MapPoint[] { point };
		mapCommand.argInt1 = argInt1;
		return mapCommand;
	}

	/**
	 * Set the MapColorMode.
	 * 
	 * @param argInt1 Desired colors of map
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setMapColorMode(MapState.MapColorMode argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_MAP_COLOR_MODE);
		// The enum ordinal is sent, so reordering MapState.MapColorMode changes the mode the
		// receiver applies. A null argument throws NullPointerException here.
		mapCommand.argInt1 = argInt1.ordinal();
		return mapCommand;
	}

	/**
	 * Set map detail.
	 * 
	 * @param argInt1 New map detail
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setMapDetail(int argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_MAP_DETAIL);
		mapCommand.argInt1 = argInt1;
		return mapCommand;
	}

	/**
	 * Set the layer mask.
	 * 
	 * @param argInt1 Layer mask
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setLayerMask(int argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_LAYER_MASK);
		mapCommand.argInt1 = argInt1;
		return mapCommand;
	}

	/**
	 * Set the map orientation
	 * 
	 * @param argInt1 New orientation
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setMapOrientation(int argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_MAP_ORIENTATION);
		mapCommand.argInt1 = argInt1;
		return mapCommand;
	}

	/**
	 * Set the map type.
	 * 
	 * @param argInt1 the new map type
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setMapType(int argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_MAP_TYPE);
		// The map type travels inside a fresh MapState, not in argInt1, so receivers must read it
		// from getMapState(); every other MapState field keeps its default.
		mapCommand.mapState = new MapState();
		mapCommand.mapState.setMapType(argInt1);
		return mapCommand;
	}

	/**
	 * Set the map zoom
	 * 
	 * @param argInt1 New zoom
	 * @return New instance of {@link MapCommand}
	 */

	public static MapCommand setMapZoom(MapState.MapZoom argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_MAP_ZOOM);
		// The enum ordinal is sent, so reordering MapState.MapZoom changes the zoom the receiver
		// applies. A null argument throws NullPointerException here.
		mapCommand.argInt1 = argInt1.ordinal();
		return mapCommand;
	}

	/**
	 * Set the persistent bubble setting.
	 * 
	 * @param argInt1 New setting
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setPersistentBubble(boolean argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_PERSISTENT_BUBBLE);
		mapCommand.argInt1 = argInt1 ? 1 : 0;
		return mapCommand;
	}

	/**
	 * Set the POI category mask.
	 * 
	 * @param argInt1 POI category mask
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setPoiCategoryMask(int argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_POI_CATEGORY_MASK);
		mapCommand.argInt1 = argInt1;
		return mapCommand;
	}

	/**
	 * Set the scale factor of the map.
	 * 
	 * @param argFloat New scale factor
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setScaleFactor(float argFloat) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_SCALE_FACTOR);
		mapCommand.argFloat = argFloat;
		return mapCommand;
	}

	/**
	 * Changes whether the active route is currently displayed in the map.
	 * 
	 * @param argInt1 the desired state
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setShowActiveRoute(boolean argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_SHOW_ACTIVE_ROUTE);
		mapCommand.argInt1 = argInt1 ? 1 : 0;
		return mapCommand;
	}

	/**
	 * Sets the trip recording active state to active or not.
	 * 
	 * @param argInt1 State for trip recording. True = active.
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setTripLogActive(boolean argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_TRIP_LOG_ACTIVE);
		mapCommand.argInt1 = argInt1 ? 1 : 0;
		return mapCommand;
	}

	/**
	 * Set the POI category used to display up ahead POIs.
	 * 
	 * @param argInt1 Up ahead POI categories
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand setUpAheadPoiCategory(int[] argInt1) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.SET_UPAHEAD_POI_CATEGORY);
		// The caller's array is stored as is, without a copy, so changing it before the command is
		// written changes what is sent.
		mapCommand.upAheadPoiCategories = argInt1;
		return mapCommand;
	}

	/**
	 * Tilt the map to 3D.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand tiltTo3D(boolean argInt1, boolean argInt2) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.TILT_TO_3D);
		// Both flags are encoded as 1 or 0, the first in argInt1 and the second in argInt2.
		mapCommand.argInt1 = argInt1 ? 1 : 0;
		mapCommand.argInt2 = argInt2 ? 1 : 0;
		return mapCommand;
	}

	/**
	 * Update map zoom state.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand updateZoomState() {
		MapCommand mapCommand = new MapCommand();
		// Carries no arguments; every argument field keeps its default of 0 or null.
		mapCommand.setCommand(CommandType.UPDATE_ZOOM_STATE);
		return mapCommand;
	}

	/**
	 * Zoom map in.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand zoomIn() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.ZOOM_IN);
		return mapCommand;
	}

	/**
	 * Zoom map out.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand zoomOut() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.ZOOM_OUT);
		return mapCommand;
	}

	/**
	 * Set the zoom of the map.
	 * 
	 * @param argFloat The new zoom level
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand zoomTo(float argFloat) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.ZOOM_TO);
		mapCommand.argFloat = argFloat;
		return mapCommand;
	}

	/**
	 * Center map on screen coordinate.
	 * 
	 * @param argInt1 x-coordinate
	 * @param argInt2 y-coordinate
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand centerMapOnScreenCoord(int argInt1, int argInt2) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.CENTER_MAP_ON_SCREEN_COORD);
		mapCommand.argInt1 = argInt1;
		mapCommand.argInt2 = argInt2;
		return mapCommand;
	}

	/**
	 * Get the current location of the center of the map.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getCenterLocation() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_CENTER_LOCATION);
		return mapCommand;
	}

	/**
	 * Get the current location of the cursor on the map.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getCursorLocation() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_CURSOR_LOCATION);
		return mapCommand;
	}

	/**
	 * Gets the current focal point for the map.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getFocalPoint() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_FOCAL_POINT);
		return mapCommand;
	}

	/**
	 * Get the position the map is currently moving towards.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getGoalPosition() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_GOAL_POSITION);
		return mapCommand;
	}

	/**
	 * Get the rotation the map is currently moving towards.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getGoalRotate() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_GOAL_ROTATE);
		return mapCommand;
	}

	/**
	 * Get the zoom the map is currently moving towards.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getGoalZoom() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_GOAL_ZOOM);
		return mapCommand;
	}

	/**
	 * Get the draw layers that are currently enabled.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getLayerMask() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_LAYER_MASK);
		return mapCommand;
	}

	/**
	 * Get the map dimensions.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getSize() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_SIZE);
		return mapCommand;
	}

	/**
	 * Get the currently enabled POIs.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getPoiCategoryMask() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_POI_CATEGORY_MASK);
		return mapCommand;
	}

	/**
	 * Get the scale factor of the map.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getScaleFactor() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_SCALE_FACTOR);
		return mapCommand;
	}

	/**
	 * Get the map scan points.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getMapScanPoints() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_MAP_SCAN_POINTS);
		return mapCommand;
	}

	/**
	 * Get the tilt angle of the map.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getTiltAngle() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_TILT_ANGLE);
		return mapCommand;
	}

	/**
	 * Get the max zoom allowed for the map.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getZoomMax() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_ZOOM_MAX);
		return mapCommand;
	}

	/**
	 * Get the min zoom allowed for the map.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand getZoomMin() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.GET_ZOOM_MIN);
		return mapCommand;
	}

	/**
	 * Highlight a point on the map.
	 * 
	 * @param argMapPoint The {@link MapPoint map point}
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand highlightPoint(MapPoint argMapPoint) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.HIGHLIGHT_POINT);
		// The point is wrapped in a one-element array; receivers read it from
		// getArgMapPoints()[0].
		mapCommand.mapPoints = new MapPoint[] { argMapPoint };
		return mapCommand;
	}

	/**
	 * Map will pan to the location specified in screen coordinates.
	 * 
	 * @param argInt1 x pixel coordinate
	 * @param argInt2 y pixel coordinate
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand moveTo(int argInt1, int argInt2) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.MOVE_TO);
		mapCommand.argInt1 = argInt1;
		mapCommand.argInt2 = argInt2;
		return mapCommand;
	}

	/**
	 * Cancel pen events.
	 * 
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand penCancel() {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.PEN_CANCEL);
		return mapCommand;
	}

	/**
	 * The user has touched the touch screen.
	 * 
	 * @param argInt1X x pixel coordinate
	 * @param argInt2Y y pixel coordinate
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand pointerDown(int argInt1X, int argInt2Y) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.POINTER_DOWN);
		mapCommand.argInt1 = argInt1X;
		mapCommand.argInt2 = argInt2Y;
		return mapCommand;
	}

	/**
	 * Register a pointer flick.
	 * 
	 * @param argInt1 x pixel coordinate
	 * @param argInt2 y pixel coordinate
	 * @return New instance of {@link MapCommand}
	 */
	public static MapCommand pointerFlick(int argInt1, int argInt2) {
		MapCommand mapCommand = new MapCommand();
		mapCommand.setCommand(CommandType.POINTER_FLICK);
		mapCommand.argInt1 = argInt1;
		mapCommand.argInt2 = argInt2;
		return mapCommand;
	}

	/**
	 * Holds the angle, scale factor or zoom for ROTATE_TO, SET_SCALE_FACTOR and ZOOM_TO, and 0 for
	 * commands that do not set it.
	 */
	public float getArgFloat() {
		return argFloat;
	}

	public int getArgInt1() {
		return argInt1;
	}

	public int getArgInt2() {
		return argInt2;
	}

	public int getArgInt3() {
		return argInt3;
	}

	/**
	 * Null unless the command carries a map state, which setMapType does among the factories.
	 */
	public MapState getMapState() {
		return mapState;
	}

	/**
	 * Returns the internal array itself, so changes made through it alter this command. It is null
	 * when no points were set or none were read.
	 */
	public MapPoint[] getArgMapPoints() {
		return mapPoints;
	}

	public CommandType getCommand() {
		return command;
	}

	@Override
	protected void readObjectBody(Parcel aParcel) {

		// The first int is used directly as an index into CommandType.values(); a value outside
		// 0..values().length-1 throws ArrayIndexOutOfBoundsException instead of producing a
		// command.
		setCommand(CommandType.values()[aParcel.readInt()]);

		// A flag of 0 leaves mapState at its current value; nothing is read for it.
		if (aParcel.readInt() != 0) {
			mapState = MapState.CREATOR.createFromParcel(aParcel);
		}

		argInt1 = aParcel.readInt();
		argInt2 = aParcel.readInt();
		// argInt3 is never set by any factory, so it is 0 unless a parcel supplies it.
		argInt3 = aParcel.readInt();

		argFloat = aParcel.readFloat();

		mapPoints = aParcel.createTypedArray(MapPoint.CREATOR);

		if (aParcel.readInt() != 0) {
			route = Route.CREATOR.createFromParcel(aParcel);
		}

		if (aParcel.readInt() != 0) {
			guidancePoint = GuidancePoint.CREATOR.createFromParcel(aParcel);
		}

		if (aParcel.readInt() != 0) {
			itineraryItem = ItineraryItem.CREATOR.createFromParcel(aParcel);
		}

		upAheadPoiCategories = aParcel.createIntArray();

		if (aParcel.readInt() != 0) {
			transitOnlineRoute = TransitOnlineRoute.CREATOR.createFromParcel(aParcel);
		}

		timeStamp = aParcel.readLong();
	}

	@Override
	public String toString() {
		// Only the command, the three ints and the map state are listed; the float, points, route
		// and other fields are left out.
		StringBuilder theResult = new StringBuilder("MapCommand {\n");
		theResult.append("    ").append("setCommand(").append(command).append(",\n");
		theResult.append("    ").append("mArgInt1 = ").append(argInt1).append(",\n");
		theResult.append("    ").append("mArgInt2 = ").append(argInt2).append(",\n");
		theResult.append("    ").append("mArgInt3 = ").append(argInt3).append(",\n");
		theResult.append("    ").append("mArgState = ").append(mapState).append(",\n");
		theResult.append("};");
		return theResult.toString();
	}

	@Override
	protected void writeObjectBody(Parcel aParcel, int aFlags) {

		// The command goes on the wire as its enum ordinal, so reordering, inserting or removing
		// CommandType constants changes which command the receiver sees.
		aParcel.writeInt(command.ordinal());

		// Each nullable object is written behind an int flag, 1 when present and 0 when null, and
		// the body follows only after a 1.
		if (mapState != null) {
			aParcel.writeInt(1);
			mapState.writeToParcel(aParcel, aFlags);
		}
		else {
			aParcel.writeInt(0);
		}

		aParcel.writeInt(argInt1);
		aParcel.writeInt(argInt2);
		aParcel.writeInt(argInt3);

		aParcel.writeFloat(argFloat);

		// A null array is written as length -1, which createTypedArray turns back into null, so a
		// command without points keeps mapPoints null rather than empty.
		aParcel.writeTypedArray(mapPoints, aFlags);

		if (route != null) {
			aParcel.writeInt(1);
			route.writeToParcel(aParcel, aFlags);
		}
		else {
			aParcel.writeInt(0);
		}

		if (guidancePoint != null) {
			aParcel.writeInt(1);
			guidancePoint.writeToParcel(aParcel, aFlags);
		}
		else {
			aParcel.writeInt(0);
		}

		if (itineraryItem != null) {
			aParcel.writeInt(1);
			itineraryItem.writeToParcel(aParcel, aFlags);
		}
		else {
			aParcel.writeInt(0);
		}

		// A null array is written as length -1, so commands built without categories still write a
		// well-formed entry.
		aParcel.writeIntArray(upAheadPoiCategories);

		if (transitOnlineRoute != null) {
			aParcel.writeInt(1);
			transitOnlineRoute.writeToParcel(aParcel, aFlags);
		}
		else {
			aParcel.writeInt(0);
		}

		aParcel.writeLong(timeStamp);
	}

}
