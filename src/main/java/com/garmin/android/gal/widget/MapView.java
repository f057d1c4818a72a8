/*
 * Draws an engine Map into the view's surface and steers it by touch. init registers the view for
 * surface callbacks and builds a MapViewTouchInterpreter that calls back into process, which hands
 * each command to the Map. The Map is created on the first surfaceCreated and kept when the
 * surface goes away. Each surfaceChanged records the buffer size that getScaleRatio and getMapSize
 * report.
 */
package com.garmin.android.gal.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garmin.android.gal.internal.MapCommand;
import com.garmin.android.gal.objs.Map;
import com.garmin.android.gal.objs.MapState;

import garmin.MapFactory;

/**
 * Shows an engine Map on its surface. Touches go to a MapViewTouchInterpreter, and the commands
 * it makes go to the Map. Subclasses call init() from their constructors.
 */
public class MapView extends SurfaceView implements SurfaceHolder.Callback,
        MapViewTouchInterpreter.MapCommandProcessor {

    /**
     * Null until the first surfaceCreated; until then process returns null for every command.
     */
    private Map mMap;
    /**
     * Set only by init(), which must run before the first touch arrives.
     */
    private MapViewTouchInterpreter mTouchInterpreter;
    private final Point mMapSize = new Point();

    public MapView(final Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public MapView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void init() {
        getHolder().addCallback(this);
        mTouchInterpreter = new MapViewTouchInterpreter(this, getContext(), this);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Map pixels per view pixel: the surface buffer may be smaller or larger than the view.
     */
    public float getScaleRatio() {
        // Example: a 540-pixel-wide buffer in a 1080-pixel-wide view gives 0.5. Before layout, or
        // before the first surfaceChanged, the result is 1.0.
        return (getWidth() > 0 && mMapSize.x > 0) ? (float) mMapSize.x / getWidth() : 1.0f;
    }

    public Point getMapSize() {
        // Returns a copy, so callers cannot change the stored size.
        return new Point(mMapSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchInterpreter.handleTouch(event);
    }

    @Override
    public MapCommand process(final MapCommand command) {
        return mMap == null ? null : mMap.executeCommand(command);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A later surface reuses the same Map object rather than creating a new one.
        if (mMap == null) {
            mMap = MapFactory.createMap(new MapState());
        }
        mMap.surfaceCreated(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mMapSize.set(width, height);
        // Android calls surfaceCreated before this, so mMap is already set.
        mMap.surfaceChanged(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // mMap stays set, so the next surfaceCreated attaches its new surface to this same Map.
        mMap.surfaceDestroyed();
    }
}
