/*
 * A CSC subtype tagged with type id 1003 that adds no fields: its parcel body is exactly the
 * parent's, and toString shows only the name, as "State { name }".
 */
package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * The State is a subclass of CSC
 * 
 */

public class State extends CSC {
    public static Parcelable.Creator<State> CREATOR = new GalObjectCreator(State.class);
    
    public State() {}
    
    public State(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int getType() {

        return 1003;
    }

	@Override
	protected void readObjectBody(Parcel parcel) {
        super.readObjectBody( parcel );
    }

	@Override
	protected void writeObjectBody(Parcel parcel, int flags) {
        super.writeObjectBody( parcel, flags );
    }
    
    @Override
    public String toString()
    {
        // For a name "Kansas" this builds "State { Kansas }".
        StringBuilder b = new StringBuilder();
        b.append("State");
        b.append(" { ");
        b.append(getName());
        b.append(" }");
        return  b.toString();
    }

}
