package com.garmin.android.apps.garminnavi.sdl;

/**
 * Uses the SDL library's router service unchanged under this app's own class name.
 */
public class SdlRouterService extends com.smartdevicelink.transport.SdlRouterService {
}
