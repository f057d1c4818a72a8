package com.garmin.android.gal.widget;

import android.view.MotionEvent;

import gal.parcel.DebugLog;

/**
 * Tracks the first two pointers of a sequence and reports rotation, vertical two-finger swipe and
 * two-finger tap. Rotation and swipe exclude each other until the next finger goes down.
 */
public class TwoFingerGestureDetector {
  public interface TwoFingerListener {
    boolean onRotate(TwoFingerGestureDetector detector);
    boolean onSwipe(TwoFingerGestureDetector detector);
    boolean onTwoFingerTap(TwoFingerGestureDetector detector);
  }

  private TwoFingerListener listener; // event handler

  private int primaryPointerId; // id of first finger down
  private int secondaryPointerId; // id of second finger down

  private float prevPrimaryX, prevPrimaryY; // previous coords of primary
  private float prevSecondaryX, prevSecondaryY; // previous coords of secondary
  private float rotationDelta; // rotation delta for one finger event
  private float rotation; // cumulative rotation since finger down
  private float dragX, dragY; // drag delta for one finger event
  private float accumulatedDragX; // cumulative x drag amount since fingerdown

  private float accumulatedDragY; // cumulative y drag amount since fingerdown

  // track state and consecutive events   
  private boolean awaitingFirstMove; // indicates next enqueued event will be
                            // first move since a finger was pressed
  private boolean swiping; // indicates a swipe is occuring.
  private boolean rotating; // indicates a rotation is occuring.
  private boolean twoFingerTap; // indicates a two finger tap occurred
  // two finger tap detection is only completed once
  // both fingers have come up
  private long firstDownTime, firstUpTime, secondDownTime, secondUpTime;  // occurrence of actions

  public TwoFingerGestureDetector(TwoFingerListener listener) {
    this.swiping = false;
    this.rotating =false;
    this.twoFingerTap = false;
    this.firstDownTime = -1;
    this.firstUpTime = -1;
    this.secondDownTime = -1;
    this.secondUpTime = -1;

    this.listener = listener;
    this.primaryPointerId = -1;
    this.secondaryPointerId = -1;
  }

  /**
   * Calculates an angle difference,
   * "normalizing" it to +/-180.0 degrees.
   */
  private float computeRotationDelta(float x0, float y0,
      float x1, float y1, float x2, float y2, float x3, float y3) {
    // Result is in degrees: the turn of the line between the two fingers from before the event to
    // after it.
    float angle0 = (float) Math.atan2(y0 - y1, x0 - x1);
    float angle1 = (float) Math.atan2(y2 - y3, x2 - x3);
    float deltaInDegrees = angleDifference(
        (float) Math.toDegrees(angle0),
        (float) Math.toDegrees(angle1));
    return deltaInDegrees;
  }

  /**
   * Calculates the average delta for both fingers in one event.
   */
  private float averageDelta(float x0, float x1, float x2, float x3)
  {
    return ( (x2 - x0) + (x3 - x1) ) * 0.5f;
  }

  /**
   * Called after an ACTION_POINTER_UP or ACTION_UP event.
   */
  private void detectTwoFingerTap()
  {
    // -1 marks a time not yet seen. Example: downs at 0 and 30 ms and ups at 180 and 200 ms pass:
    // 30 and 20 ms apart, held 150 ms, provided the summed drag stays within 5 px.
    final long kTimeDownThresholdMs = 50;
    final long kTimeUpThresholdMs  = 50;
    final long kTimeDownUpMaxMs  = 250;
    final float kDragMaxPx = 5.0f;
    if ( firstDownTime == -1 || secondDownTime == -1 || firstUpTime == -1 || secondUpTime == -1 ) {
      // not fully initialized yet
      twoFingerTap = false;
      return;  
    }
    boolean downTimeOK = Math.abs( firstDownTime - secondDownTime ) <= kTimeDownThresholdMs;
    boolean upTimeOK = Math.abs( firstUpTime - secondUpTime ) <= kTimeUpThresholdMs;
    boolean secondDownSoonEnough = Math.min( firstUpTime, secondUpTime ) - Math.max( firstDownTime, secondDownTime )
      <= kTimeDownUpMaxMs;
    boolean littleDrag = !(Math.abs(accumulatedDragX) + Math.abs(accumulatedDragY) > kDragMaxPx);
    boolean definitelyNotAPinch = !rotating && !swiping;
    twoFingerTap = downTimeOK && upTimeOK && secondDownSoonEnough && littleDrag && definitelyNotAPinch;
    // Stays true until the next finger down calls resetGesture; handleTouch consumes events while
    // it is set.
    if ( twoFingerTap && listener != null ) {
      listener.onTwoFingerTap( this );
    }
  }

  private void resetGesture()
  {
    rotationDelta = 0.0f;
    rotation = 0.0f;
    accumulatedDragX = 0.0f;
    accumulatedDragY = 0.0f;
    dragY = 0.0f;
    awaitingFirstMove = true;
    swiping = false;
    rotating = false;
    twoFingerTap = false;
  }

  /**
   * Reduces an angle into the range (-360, 360) degrees.
   */
  float normalizeAngle( float angle )
  {
    // Java's % keeps the dividend's sign, so -370 gives -10 and 370 gives 10.
    return angle % 360.0f;
  }

  /**
   * Calculates an angle difference,
   * "normalizing" it to +/-180.0 degrees.
   */
  float angleDifference( float angle0, float angle1 )
  {
    // normalize them first, in case they're 
    // arbitrarily large
    angle1 = normalizeAngle( angle1 );
    angle0 = normalizeAngle( angle0 );
    // compute delta
    float dAngle = angle0 - angle1;
    // constrain delta to +/-180
    if ( dAngle < -180.0f ) {
      dAngle += 360.0f;
    } else if ( dAngle > 180.0f ) {
      dAngle -= 360.0f;
    }
    return dAngle;
  }

  public float getRotationDelta() 
  {
    return rotationDelta;
  }

  public float getDragY() 
  {
    return dragY;
  }

  public boolean isRotating() {
    return rotating;
  }
  public boolean isSwiping() {
    return swiping;
  }
  public boolean isTwoFingerTap() { 
    return twoFingerTap;
  }

  /**
   * Feeds a touch event to the detector. Always returns true.
   */
  public boolean processTouchEvent(MotionEvent ev) {
    // Times come from getEventTime, in milliseconds.
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        // first finger pressed
        prevPrimaryX = ev.getX();
        prevPrimaryY = ev.getY();
        primaryPointerId = ev.getPointerId(0);
        resetGesture();
        firstDownTime = ev.getEventTime();
        break;
      }
      case MotionEvent.ACTION_UP:{
        // last finger lifted: end any gesture
        primaryPointerId = -1;
        // A finished rotation or swipe clears its up time so it cannot count toward a tap.
        if ( rotating || swiping ) {
          resetGesture();
          firstUpTime = -1;
        } else {
          // NOTE: the two finger tap only completes
          // once both fingers have gone up
          firstUpTime = ev.getEventTime();
          detectTwoFingerTap();
        }
        break;
      }
      case MotionEvent.ACTION_POINTER_DOWN: {
        // second finger pressed
        prevSecondaryX = ev.getX();
        prevSecondaryY = ev.getY();
        // getActionIndex picks the finger that just went down; a third finger replaces the
        // secondary and resets the gesture.
        secondaryPointerId = ev.getPointerId(ev.getActionIndex());
        resetGesture();
        secondDownTime = ev.getEventTime();
        break;
      }
      case MotionEvent.ACTION_POINTER_UP: {
        // second finger lifted: reset second finger, endGesture
        secondaryPointerId = -1;
        if ( rotating || swiping ) { 
          resetGesture();
          secondUpTime = -1;
        } else {
          // NOTE: the two finger tap only completes
          // once both fingers have gone up
          secondUpTime = ev.getEventTime();
          detectTwoFingerTap();
        }
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        // pointer(s) moved
        if ( ( primaryPointerId == -1 ) || ( secondaryPointerId == -1 ) ) {
          break;
        }
        int primaryIndex = ev.findPointerIndex(primaryPointerId);
        float primaryX = 0.0f, primaryY = 0.0f;
        if (primaryIndex != -1) {
          primaryX = ev.getX(primaryIndex);
          primaryY = ev.getY(primaryIndex);
        }
        int secondaryIndex = ev.findPointerIndex(secondaryPointerId);
        float secondaryX = 0.0f, secondaryY = 0.0f;
        if (secondaryIndex != -1) {
          secondaryX = ev.getX(secondaryIndex);
          secondaryY = ev.getY(secondaryIndex);
        }
        // Compute rotation and pan amounts since last pointer event;
        // the first move after a finger goes down only resets them.
        if (awaitingFirstMove) {
          DebugLog.debug("TwoFingerGestureDetector", "onFirstTouch");
          rotationDelta = 0.0f;
          dragY = 0.0f;
          dragX = 0.0f;
          rotation = 0.0f;
          accumulatedDragY = 0.0f;
          accumulatedDragX = 0; 

          awaitingFirstMove = false;
        } else {
          rotationDelta = computeRotationDelta(
              prevPrimaryX, prevPrimaryY,
              prevSecondaryX, prevSecondaryY,
              secondaryX, secondaryY,
              primaryX, primaryY );

          // Compute the move delta in y
          dragY = averageDelta( prevPrimaryY, prevSecondaryY, secondaryY, primaryY );
          // Compute the move delta in x
          dragX =  averageDelta( prevPrimaryX, prevSecondaryX, secondaryX, primaryX );
          // accumulate rotation amount
          rotation += rotationDelta;
          // normalize that to +/-180 degrees
          if ( rotation > 180.0f ) {
            rotation -= 360.0f;
          }
          else if ( rotation < -180.0f ) {
            rotation += 360.0f;
          }
          // accumulate vertical movement
          accumulatedDragY += dragY;
          // accumulate horizontal movement
          accumulatedDragX += dragX; 
        }

        if ( listener != null ) {
          float deltaThresholdPix = 40.0f;
          float minRotationDeg = 15.0f;
          float minSwipeDeltaPix = 100.0f; 

          // Rotation is checked first and needs more than 15 degrees accumulated; a swipe needs
          // over 100 px of accumulated vertical movement. Neither can start while the other is
          // set.
          if ( !swiping
            && Math.abs( rotation )  > minRotationDeg 
            && ( Math.abs( secondaryX - primaryX ) + Math.abs( secondaryY - primaryY ) ) * 0.5f
            > deltaThresholdPix ) {
              rotating = true;
          } else if ( !rotating && Math.abs(accumulatedDragY) > minSwipeDeltaPix ) {
            swiping = true; 
          }
          if ( rotating ) {
            listener.onRotate( this );
          } else if ( swiping ) {
            listener.onSwipe( this );
          }
        }

        // Save the current positions for the next pass
        prevPrimaryX = secondaryX;
        prevPrimaryY = secondaryY;
        prevSecondaryX = primaryX;
        prevSecondaryY = primaryY;
        break;
      }
    }
    return true;
  }
}
