/*
 * Inherits all behaviour from the AndroidX FileProvider without changes.
 */
package com.garmin.android.apps.garminnavi.gpx;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
