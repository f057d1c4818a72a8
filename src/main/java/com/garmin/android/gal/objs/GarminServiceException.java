package com.garmin.android.gal.objs;

/**
 * The engine service could not be reached or failed a call; wraps the cause.
 */
public class GarminServiceException extends RuntimeException {
    public GarminServiceException(Throwable cause) {
        super(cause);
    }
}
