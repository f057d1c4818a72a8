/*
 * Hosts the native drawing surface by forwarding the TextureView surface lifecycle to GalService
 * and touch input to OSNative. When the surface becomes available, a new Surface goes to the
 * service, and a size change is reported only if the size differs from the last one seen. On
 * destruction the service is told, and the remembered size resets to 0, so the next creation
 * reports its size unless that is 0 x 0. The remembered size is static, so every instance shares
 * it.
 */
package com.garmin.android.apps.garminnavi.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.garmin.android.gal.objs.GarminServiceException;
import com.garmin.android.gal.service.OSNative;

import gal.GalService;

public final class GarminTextureView
  extends TextureView
  implements View.OnTouchListener, TextureView.SurfaceTextureListener
{
  public static final Companion companion = new Companion();
  /**
   * Last size seen through the availability path; written only there and reset to 0 on destroy.
   */
  private static int lastHeight;
  private static int lastWidth;
  private static final String tag = GarminTextureView.class.getSimpleName();
  
  public GarminTextureView(Context context)
  {
    super(context);
    setupView();
  }
  
  public GarminTextureView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setupView();
  }
  
  public GarminTextureView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    setupView();
  }
  
  private final void setupView()
  {
    setOnTouchListener(this);
    setSurfaceTextureListener(this);
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocusFromTouch();
    requestFocus();
  }
  
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
  {
    Log.v(tag, "onSurfaceTextureAvailable, width x height : " + width + " x " + height);
    try
    {
      GalService galService = GalService.getInstance();
      galService.surfaceCreated(null, new Surface(surface));
    }
    catch (GarminServiceException e)
    {
      e.printStackTrace();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    // Only forward a size change when the dimensions differ from the last known ones
    if ((lastWidth != width) || (lastHeight != height)) {
      // Goes through the same square-size check as a real change, so 800 x 800 is not forwarded
      // but is still stored as the last size.
      onSurfaceTextureSizeChanged(surface, width, height);
      lastWidth = width;
      lastHeight = height;
    }
  }
  
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
  {
    Log.d(tag, "onSurfaceTextureDesotryed");
    try
    {
      GalService.getInstance().surfaceDestroyed(null);
    }
    catch (GarminServiceException e)
    {
      e.printStackTrace();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    lastWidth = 0;
    lastHeight = 0;
    // Returning true lets the TextureView release the SurfaceTexture itself once this callback
    // returns.
    return true;
  }
  
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
  {
    Log.v(tag, "onSurfaceTextureSizeChanged , width x height : " + width + " x " + height);
    // Equal sides count as a wrong size and are not sent to the service; for example 600 x 600 is
    // dropped while 1024 x 600 is forwarded.
    if (width == height)
    {
      Log.v(tag, "Blocked due to wrong screen size.");
      return;
    }
    try
    {
      GalService.getInstance().surfaceChanged(null, new Surface(surface), width, height);
    }
    catch (GarminServiceException e)
    {
      e.printStackTrace();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }
  
  public void onSurfaceTextureUpdated(SurfaceTexture surface)
  {
  }
  
  public boolean onTouch(View view, MotionEvent event)
  {
    // Copies each pointer's coordinates, truncated to whole pixels, into parallel arrays by
    // pointer index; two fingers at (10.7, 20.2) and (300.0, 40.9) give xs {10, 300} and ys {20,
    // 40}.
    int pointerCount = event.getPointerCount();
    int[] xs = new int[pointerCount];
    int[] ys = new int[pointerCount];
    int i = 0;
    while (i < pointerCount)
    {
      xs[i] = ((int)event.getX(i));
      ys[i] = ((int)event.getY(i));
      i += 1;
    }
    // The raw action is passed on, including any pointer index bits that getAction carries for
    // secondary pointers.
    OSNative.onTouch(event.getAction(), pointerCount, xs, ys);
    // The event is always consumed, so no further touch handling sees it.
    return true;
  }
  
  public static final class Companion
  {
    private Companion() {}
  }
}
