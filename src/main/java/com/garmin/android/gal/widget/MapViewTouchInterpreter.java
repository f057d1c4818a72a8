/*
 * Turns raw touch events into map commands and sends them through a MapCommandProcessor, which
 * also answers queries such as goal zoom, position and rotation. handleTouch keeps the touch-down
 * and moving flags, feeds every event to the two-finger detector, and then tries the scale
 * detector and the standard gesture detector in turn. It stops at the first one that claims the
 * event. Pinches pan and zoom together through applyZoomAndScroll. Flags such as scaleCommitted,
 * ignoreTouchSequence, dragging and the sub-pixel remainder carry state from one callback or event
 * to the next.
 */
package com.garmin.android.gal.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.garmin.android.gal.internal.MapCommand;
import gal.parcel.DebugLog;

import java.lang.ref.WeakReference;

/**
 * Interprets multi-touch input for the map canvas.
 * 
 */
public class MapViewTouchInterpreter extends GestureDetector.SimpleOnGestureListener {

  /**
   * Each command goes to process, and the returned MapCommand is read for query results through
   * getArgFloat and getArgInt1 to getArgInt3.
   */
  public interface MapCommandProcessor {
    MapCommand process(final MapCommand command);
  }
  // used for checking and handling situation where the state accidentally
  // enters a "moving" state for a mouse up event when the event was actually
  // a two-finger tap
  private boolean dragging = false;
  /**
   * Set when a non-down event arrives while touchDown is false; endDrag then sends penCancel
   * instead of pointerUp.
   */
  private boolean moving = false;
  private boolean touchDown = false;

  /**
   * Down time of the current touch sequence; when it changes, handleTouch clears
   * ignoreTouchSequence.
   */
  private long downTime = 0;
  
  /**
   * Set by onScaleBegin so that scroll, fling and tap callbacks from the same sequence as the
   * pinch are dropped.
   */
  private boolean ignoreTouchSequence = false;
  private static final String LOG_TAG = "com.garmin.android.gal.widget.a";
  private GestureDetector gestureDetector;
  private ScaleGestureDetector scaleDetector;
  private TwoFingerGestureDetector twoFingerDetector;

  /**
   * Product of scale factors since the pinch began, used only to decide when a pinch becomes a
   * zoom.
   */
  private float pinchScale;

  MapCommandProcessor commandProcessor;

  public enum SwipeDirection {
    SWIPE_DOWN, SWIPE_UP, NO_SWIPE
  };
  /**
   * Last tilt direction sent; it is reset only in the constructor, so a later swipe in the same
   * direction sends no new tilt.
   */
  private SwipeDirection swipeState = SwipeDirection.NO_SWIPE;

  /**
   * Set once a pinch has moved past the zoom threshold; cleared when the scale gesture begins or ends.
   */
  private boolean scaleCommitted = false;

  class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      DebugLog.debug(getLogTag(), "onScale(scaleFactor =" + detector.getScaleFactor() + ")");
      float scaleFactor = detector.getScaleFactor();
      if (!isReasonableScale(scaleFactor)) {
        DebugLog.debug(getLogTag(), "onScale( unreasonable scale factor detected )");
        return true;
      }
      final int newX = (int) detector.getFocusX();
      final int newY = (int) detector.getFocusY();

      // For example, factors 1.05 then 1.1 give 1.155, which is above 1.15, so the pinch commits
      // and pinchScale restarts at 1.0; from then on every frame zooms until onScaleEnd.
      pinchScale *= scaleFactor;

      if (pinchScale < 0.85f || pinchScale > 1.15f) {
        pinchScale = 1.0f;
        scaleCommitted = true;
      }

      if (scaleCommitted) {
        // The focus movement since the last frame is the pan delta, so the map follows the fingers
        // while it zooms.
        applyZoomAndScroll(newX - lastFocusX, newY - lastFocusY, scaleFactor, newX, newY);
      }
      // Updated even before the commit, so the first committed frame pans only by that frame's
      // focus movement.
      lastFocusX = newX;
      lastFocusY = newY;
      return true;
    }

    /**
     * Frames with a factor outside (0.1, 10) are skipped entirely, including the focus update.
     */
    private boolean isReasonableScale(float scaleFactor) {
      return scaleFactor > 0.1f && scaleFactor < 10.0f;
    }
    private float lastFocusX, lastFocusY;

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      DebugLog.debug(getLogTag(), "onScaleBegin()");

      cancelDrag();

      pinchScale = 1.0f;
      scaleCommitted = false;
      // Makes later GestureDetector callbacks that carry this sequence's down time get ignored.
      ignoreTouchSequence = true;

      lastFocusX = detector.getFocusX();
      lastFocusY = detector.getFocusY();
      return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
      DebugLog.debug(getLogTag(), "onScaleEnd()");

      float scaleFactor = detector.getScaleFactor();
      if (isReasonableScale(scaleFactor)) {
        pinchScale *= scaleFactor;
      } else {
        DebugLog.debug(getLogTag(), "onScaleEnd( unreasonable scale factor detected )");
      }
      scaleCommitted = false;
    }
  }

  class TwoFingerCallback implements TwoFingerGestureDetector.TwoFingerListener {

    @Override
    public boolean onTwoFingerTap(TwoFingerGestureDetector detector) {
      // A two-finger tap zooms out only if the pinch never passed the zoom threshold.
      if (!scaleCommitted) {
        dispatchCommand(MapCommand.zoomOut());
      }
      return true;
    }
    @Override
    public boolean onRotate(TwoFingerGestureDetector detector) {
      rotateMap(detector.getRotationDelta());
      return false;
    }
    @Override
    public boolean onSwipe(TwoFingerGestureDetector detector) {
      if (scaleCommitted) {
        return false;
      }
      // dragY is the average y change of both fingers in the latest frame, so a positive value
      // (fingers moving down the screen) counts as swipe up.
      boolean swipeUp = detector.getDragY() > 0;
      if (swipeUp) {
        return onSwipeUp(detector);
      }
      return onSwipeDown(detector);
    }

    public boolean onSwipeDown(TwoFingerGestureDetector detector) {
      // The tilt command is sent only when the direction changes; repeated swipe frames in one
      // direction send nothing more.
      if (swipeState != SwipeDirection.SWIPE_DOWN) {
        MapCommand swipeCommand = MapCommand.tiltTo3D(false, true);
        dispatchCommand(swipeCommand);
      }
      swipeState = SwipeDirection.SWIPE_DOWN;
      return true;
    }
    public boolean onSwipeUp(TwoFingerGestureDetector detector) {
      if (swipeState != SwipeDirection.SWIPE_UP) {
        MapCommand swipeCommand = MapCommand.tiltTo3D(true, true);
        dispatchCommand(swipeCommand);
      }
      swipeState = SwipeDirection.SWIPE_UP;
      return true;
    }
  }


  /**
   * Converts a multi-touch gesture into a semantic command.
   */
  private void applyZoomAndScroll(float dx, float dy, float scale, float focusX, float focusY) {
    // The view is held weakly; if it is gone, deltas stay unscaled and the screen-centre offset is
    // not added.
    MapView map = this.viewRef.get();

    if (map != null) {
      float scaleRatio = map.getScaleRatio();

      dx = dx * scaleRatio;
      dy = dy * scaleRatio;

      focusX = focusX * scaleRatio;
      focusY = focusY * scaleRatio;
    }

    float curGoalZoomLevel = dispatchCommand(MapCommand.getGoalZoom()).getArgFloat();
    float goalZoomLevel = curGoalZoomLevel;
    float zoomOffsetX = 0.0f; // offsets that keep the focus point in place
    float zoomOffsetY = 0.0f; // while zooming

    if (scale != 1.0f) {
      float zoomRatio;
      // Spreading the fingers (scale > 1) lowers the level value, e.g. 100 / 1.25 = 80, clamped by
      // getZoomMin; pinching in is clamped by getZoomMax.
      float newZoomLevel = curGoalZoomLevel / scale;
      float clampZoomLevel = dispatchCommand(scale > 1.0f ? MapCommand.getZoomMin() : MapCommand.getZoomMax()).getArgFloat();

      if (scale > 1.0f) {
        goalZoomLevel = Math.max(newZoomLevel, clampZoomLevel);
      } else {
        goalZoomLevel = Math.min(newZoomLevel, clampZoomLevel);
      }
      // With the numbers above, zoomRatio = 100 / 80 = 1.25.
      zoomRatio = curGoalZoomLevel / goalZoomLevel;

      MapCommand focalPointCommand = dispatchCommand(MapCommand.getFocalPoint());
      float centerX = focalPointCommand.getArgInt1();
      float centerY = focalPointCommand.getArgInt2();
      // Adding half the map size turns the focal point into the screen centre, in the same
      // coordinates as the focus.
      if (map != null) {
        Point screenSize = map.getMapSize();
        centerX += screenSize.x / 2;
        centerY += screenSize.y / 2;
      }

      zoomOffsetX = focusX - centerX;
      zoomOffsetY = focusY - centerY;

      // offset = (focus - centre) * (1 - zoomRatio); a focus 100 to the right with ratio 1.25
      // gives -25, and with the later ratio 0.8 the move adds 20, keeping that point fixed.
      zoomOffsetX -= zoomOffsetX * zoomRatio;
      zoomOffsetY -= zoomOffsetY * zoomRatio;

      // No zoomTo is sent when clamping leaves the level unchanged.
      if (goalZoomLevel != curGoalZoomLevel) {
        // apply the clamped zoom level
        MapCommand zoomCommand = MapCommand.zoomTo(goalZoomLevel);
        dispatchCommand(zoomCommand);
      }
    } else {
      goalZoomLevel = curGoalZoomLevel;
    }

    // Subtract off the sub pixel movement
    dx -= this.subPixelX;
    // The fraction lost when the last position was cast to int is carried over; e.g. newX 10.4 is
    // sent as 10, so if the position reads back as 10, the next dx of 1 becomes 0.6 and newX
    // becomes 9.4.
    dy -= this.subPixelY;

    // Update position if panning or changing zoom level
    if ((dx != 0) || (dy != 0) || (zoomOffsetX != 0) || (zoomOffsetY != 0)) {
      // Compute ratio of new zoom level to old zoom level.
      float zoomRatio = goalZoomLevel / curGoalZoomLevel;

      // Get the goal position
      MapCommand getPositionCommand = dispatchCommand(MapCommand.getGoalPosition());
      // Arg 3 equal to 1 marks a successful position query; otherwise nothing moves and the
      // remainder is kept.
      if (getPositionCommand.getArgInt3() == 1) {

        int x = getPositionCommand.getArgInt1();
        int y = getPositionCommand.getArgInt2();
        float newX = x - (dx + zoomOffsetX) * zoomRatio;
        float newY = y - (dy + zoomOffsetY) * zoomRatio;

        // Remember sub-pixel movement of the center pixel
        this.subPixelX = (float) (newX - Math.floor(newX));
        this.subPixelY = (float) (newY - Math.floor(newY));

        MapCommand pos = MapCommand.moveTo((int) newX, (int) newY);
        dispatchCommand(pos);
      } else {
        DebugLog.debug(LOG_TAG, "Java Side: Get Position Failed");
      }
    }
  }

  private MapCommand dispatchCommand(final MapCommand command) {
    return commandProcessor.process(command);
  }
  private float subPixelX, subPixelY;

  /**
   * While ignoring, a gesture is dropped if either event shares the pinch's down time; the first
   * gesture from another sequence clears the flag.
   */
  private boolean shouldIgnoreGesture(MotionEvent e1, MotionEvent e2) {
    if (this.ignoreTouchSequence) {
      // If scaling started, ignore any touch events that come
      // from the two-finger sequence that started it.
      if ((e1.getDownTime() != downTime) && (e2.getDownTime() != downTime)) {
        this.ignoreTouchSequence = false;
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  private boolean shouldIgnoreDown(MotionEvent event) {
    if (this.ignoreTouchSequence) {
      if (event.getDownTime() == downTime) {
        return true;
      }
      this.ignoreTouchSequence = false;
    }
    return false;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    DebugLog.debug(LOG_TAG, "onDoubleTap()");
    // Centers the map on the tapped point, then zooms in.
    dispatchCommand(MapCommand.centerMapOnScreenCoord((int) e.getX(), (int) e.getY()));
    dispatchCommand(MapCommand.zoomIn());
    return true;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    DebugLog.debug(LOG_TAG, "onDown()");
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
    if (shouldIgnoreGesture(e1, e2)) {
      return true;
    }

    DebugLog.debug(LOG_TAG, "onFling()");

    // invert the flick vector to get scroll direction
    int scrollVelX = (int) -(vx / 3.0f);
    int scrollVelY = (int) -(vy / 3.0f);

    dispatchCommand(MapCommand.pointerFlick(scrollVelX, scrollVelY));
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    DebugLog.debug(LOG_TAG, "onLongPress()");
  }

  /**
   * Translates the map as the finger moves.
   */
  @Override
  public boolean onScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
    // Pans are dropped only while two pointers are down in an ignored sequence, so a single finger
    // left after a pinch still pans; the check runs first and may clear the flag.
    if (shouldIgnoreGesture(e, e2) && e2.getPointerCount() == 2) {
      return true;
    }
    DebugLog.debug(LOG_TAG, "onScroll()");

    cancelDrag();
    // GestureDetector reports distance as previous minus current, hence the negation; a scale of
    // 1.0 makes this a pure pan.
    applyZoomAndScroll(-distanceX, -distanceY, 1.0f, (int) e2.getX(), (int) e2.getY());

    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {
    DebugLog.debug(LOG_TAG, "onShowPress()");
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
    if (shouldIgnoreDown(event)) {
      return true;
    }
    DebugLog.debug(LOG_TAG, "onSingleTapUp()");

    // A confirmed tap sends a pointer down and then an up, or a penCancel if the moving flag is
    // set.
    beginDragFromEvent(event);
    endDragFromEvent(event);

    return true;
  }

  private void beginDrag(int x, int y) {
    if (!dragging) {
      MapCommand penCommand = MapCommand.pointerDown(x, y);
      dispatchCommand(penCommand);
      dragging = true;
    }
  }
  private void beginDragFromEvent(MotionEvent event) {
    beginDrag((int) event.getX(), (int) event.getY());
  }

  /**
   * Also clears touchDown, so the next non-down event takes the recovery branch in handleTouch.
   */
  public void cancelDrag() {
    if (dragging) {
      dispatchCommand(MapCommand.penCancel());
      dragging = false;
      touchDown = false;
    }
  }
  private void endDrag(int x, int y) {
    if (dragging) {
      if (moving) {
        dispatchCommand(MapCommand.penCancel());
      } else {
        dispatchCommand(MapCommand.pointerUp(x, y));
      }
      dragging = false;
    }
  }
  private void endDragFromEvent(MotionEvent event) {
    endDrag((int) event.getX(), (int) event.getY());
  }
  private void rotateMap(float rotationDelta) {
    float goalRotateLevel = dispatchCommand(MapCommand.getGoalRotate()).getArgFloat();
    goalRotateLevel = goalRotateLevel + rotationDelta;

    // Wraps once into [-180, 180]; e.g. goal 170 plus delta 20 gives 190, which becomes -170.
    if (goalRotateLevel > 180.0f) {
      goalRotateLevel = goalRotateLevel - 360.0f;
    } else if (goalRotateLevel < -180.0f) {
      goalRotateLevel = goalRotateLevel + 360.0f;
    }
    MapCommand command = MapCommand.rotateTo(goalRotateLevel);
    dispatchCommand(command);
  }

  static String getLogTag() {
    return LOG_TAG;
  }
  private WeakReference<MapView> viewRef;

  public MapViewTouchInterpreter(MapCommandProcessor commandProcessor, Context context, final MapView view) {
    DebugLog.debug(LOG_TAG, "MapViewTouchInterpreter()");
    this.commandProcessor = commandProcessor;
    this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    this.gestureDetector = new GestureDetector(context, this);
    // With long press disabled, onLongPress is not triggered by this detector.
    this.gestureDetector.setIsLongpressEnabled(false);
    this.twoFingerDetector = new TwoFingerGestureDetector(new TwoFingerCallback());
    this.swipeState = SwipeDirection.NO_SWIPE;
    this.viewRef = new WeakReference<MapView>(view);
  }

  public boolean handleTouch(MotionEvent event) {
    
    // A new down time starts a new sequence, so any pinch suppression from the previous one ends.
    if (this.downTime != event.getDownTime()) {
    	this.downTime  = event.getDownTime();
    	this.ignoreTouchSequence = false;
    }

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      moving = false;
      touchDown = true;
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      touchDown = false;
    } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
      // second finger involved with touch, cancel any drag in progress
      cancelDrag();
    } else if (touchDown == false) {
      // touch state is messed up, recover by treating this event as a move
      moving = true;
      touchDown = true;
    }
    // The two-finger detector sees every event; a swipe outside a committed pinch, or a completed
    // two-finger tap, consumes the event before the scale and gesture detectors see it.
    this.twoFingerDetector.processTouchEvent(event);
    if (this.twoFingerDetector.isSwiping() && !scaleCommitted) {
      DebugLog.debug("MapViewTouchInterpreter", "OnTouch: mTwoFingerGest");
      return true;
    }
    if (this.twoFingerDetector.isTwoFingerTap()) {
      DebugLog.debug("MapViewTouchInterpreter", "OnTouch: isTwoFingerTap");
      return true;
    }

    this.scaleDetector.onTouchEvent(event);
    if (this.scaleDetector.isInProgress()) {
      DebugLog.debug("MapViewTouchInterpreter", "OnTouch: scaleGestureDetect isInProgress");
      return true;
    }
    // Rotation is checked only after the scale detector has had the event, so a pinch in progress
    // takes precedence.
    if (this.twoFingerDetector.isRotating()) {
      DebugLog.debug("MapViewTouchInterpreter", "OnTouch: isRotate");
      return true;
    }

    if (this.gestureDetector.onTouchEvent(event)) {
      DebugLog.debug("MapViewTouchInterpreter", "OnTouch: gestureDetect");
      return true;
    }

    // An up event the gesture detector did not consume ends any drag here.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      DebugLog.debug(LOG_TAG, "ending mouseup");
      this.endDragFromEvent(event);
      return true;
    }

    // Every event is reported as consumed.
    return true;
  }
}
