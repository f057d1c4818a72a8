/*
 * Empty abstract class that declares no state or behaviour.
 */
package com.garmin.android.apps.garminnavi.sdl;

public abstract class SdlStateBase {
}
