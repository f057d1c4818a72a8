package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * Road traffic incidents are location-based events that might impact the driver.<br><br>
 *  
 *  The severity value is a bit field:<br>
 * Bits 0-1 are the severity level value.<br>
 * Bit 2 is the severity flow value.<br>
 * Bits 3-4 are the severity road state value.<br>
 * 
 * @gal.javapackage com.garmin.android.gal.objs
 */

public class TrafficIncident extends GalObject {
	
	/**
	 *  Define the possible values of the Traffic Incident Severity Flow field.
	 */
	public enum TrafficSeverityFlow
	{
		
	    /**The traffic incident is not in the direction of travel.*/
	    TRF_SEVERITY_FLOW_FALSE,
	    
	    /**The traffic incident is in the direction of travel.*/
	    TRF_SEVERITY_FLOW_TRUE
	};
	 
	/**
	 * Define the possible values of the severity level.
	 */ 
	public enum TrafficSeverityLevel
	{
	    /**Severity not known.*/
		TRF_SEVERITY_LEVEL_NONE,
	    /**Low severity.*/
	    TRF_SEVERITY_LEVEL_LOW,
	    /**Medium severity.*/
	    TRF_SEVERITY_LEVEL_MEDIUM,
	    /**High severity.*/
	    TRF_SEVERITY_LEVEL_HIGH,
	    /**Number of TrafficSeverityLevel Values.*/
	    TRF_SEVERITY_LEVEL_CNT
	};
	
	/**
	 * Define the possible values for the type of closure.
	 */ 
	public enum TrafficSeverityRoadState
	{
	    /**Road state not known.*/
	    TRF_SEVERITY_ROADSTATE_UNKNOWN,
	    /**Road is closed.*/
	    TRF_SEVERITY_ROADSTATE_CLOSED,
	    /**Road closure is for construction.*/
	    TRF_SEVERITY_ROADSTATE_CONSTRUCTION,
	    /**Number of SeverityRoadState Values.*/
	    TRF_SEVERITY_ROADSTATE_CNT
	};
	
	//creates instances from a parcel
	public static Parcelable.Creator<TrafficIncident> CREATOR = new GalObjectCreator< TrafficIncident >( TrafficIncident.class );
	
	/**
	 * Bit field: bits 0-1 are the level, bit 2 is the flow and bits 3-4 are the road state. Each
	 * getter decodes its own bits.
	 */
	private int mSeverity;
	private String mDescription1;
	private String mDescription2;
	private String mName;
	private SemiCirclePosition mPosition;
	private int mCountOnRoad;
	
	
	/**
	 * Creates an empty traffic incident.
	 */
	public TrafficIncident( ) {
		// Both constructors pass 2000 to GalObject, as does the parcel constructor.
		super(2000);
		mPosition = new SemiCirclePosition();
	}

	/**
	 * Initialization constructor
	 * @gal.ignore 
	 */
	public TrafficIncident(String name, int severity, String description1, String description2, SemiCirclePosition position, int countOnRoad){
		super(2000);
		mSeverity = severity;
		mName = name;
		mDescription1 = description1;
		mDescription2 = description2;
		mPosition = position;
		mCountOnRoad = countOnRoad;
	}

	/**
	 * Gets the number of traffic incidents at the location of the route point.
	 * @return The number of traffic incidents at the location of the route point.
	 */
	public int getCountOnRoad(){
		return mCountOnRoad;
	}
	
	/**
	 * Gets the primary description of the traffic incident.
	 * @return The primary description of the traffic incident.
	 */
	public String getDescription1(){
		return mDescription1;
	}
	
	/**
	 * Gets the secondary description of the traffic incident.
	 * @return The secondary description of the traffic incident.
	 */
	public String getDescription2(){
		return mDescription2;
	}
	
	/**
	 * Gets the name of the traffic incident.
	 * @return The name of the traffic incident.
	 */
	public String getName(){
		return mName;
	}

	/**
	 * Gets the location of the traffic incident.
	 * @return The location of the traffic incident.
	 */
	public SemiCirclePosition getPosition(){
		return mPosition;
	}

	/**
	 * Get the severity direction of the traffic incident.
	 * @return TRF_SEVERITY_FLOW_TRUE if bit 2 of the severity is set, otherwise TRF_SEVERITY_FLOW_FALSE.
	 */
	public TrafficSeverityFlow getSeverityFlow(){
		// Only bit 2 counts. For example a severity of 0x5 gives FLOW_TRUE and 0x3 gives
		// FLOW_FALSE.
		if (((this.mSeverity & 0x4) >> 2) == 1)
		{
			return TrafficSeverityFlow.TRF_SEVERITY_FLOW_TRUE;
		}
		else
		{
			return TrafficSeverityFlow.TRF_SEVERITY_FLOW_FALSE;
		}		
	}
	
	/**
	 * Returns the severity level of this traffic incident.
	 * @return The severity level of this traffic incident.
	 */
	public TrafficSeverityLevel getSeverityLevel(){
		// Bits 0-1 give four values. 3 maps to HIGH, so TRF_SEVERITY_LEVEL_CNT is never returned.
		if ((this.mSeverity & 0x3) == 0x0) 
		{
			return TrafficSeverityLevel.TRF_SEVERITY_LEVEL_NONE;
		}
		else if ((this.mSeverity & 0x3) == 0x1) 
		{
			return TrafficSeverityLevel.TRF_SEVERITY_LEVEL_LOW;
		}
		else if ((this.mSeverity & 0x3) == 0x2) 
		{
			return TrafficSeverityLevel.TRF_SEVERITY_LEVEL_MEDIUM;
		}
		else
		{
			return TrafficSeverityLevel.TRF_SEVERITY_LEVEL_HIGH;
		}			
	}
	
	/**
	 * Gets the state of the road that the event is detected at.
	 * 
	 * @return The state of the road.
	 */
	public TrafficSeverityRoadState getSeverityRoadState(){
		// Bits 3-4 are shifted down to 0..3. For example 0x10 gives 2, CONSTRUCTION. The value 3
		// has no named state and returns TRF_SEVERITY_ROADSTATE_CNT.
		if ((this.mSeverity & 0x18 ) >> 3 == 0x0)
		{
			return TrafficSeverityRoadState.TRF_SEVERITY_ROADSTATE_UNKNOWN;
		}
		else if ((this.mSeverity & 0x18 ) >> 3 == 0x1)
		{
			return TrafficSeverityRoadState.TRF_SEVERITY_ROADSTATE_CLOSED;
		}
		else if ((this.mSeverity & 0x18 ) >> 3 == 0x2)
		{
			return TrafficSeverityRoadState.TRF_SEVERITY_ROADSTATE_CONSTRUCTION;
		}
		else
		{
			return TrafficSeverityRoadState.TRF_SEVERITY_ROADSTATE_CNT;
		}	
	}
	
	/**
	 * Constructor reading the object from a parcel.
	 */
	public TrafficIncident(Parcel in) {
		super(2000, in);
	}

	/**
	 * @gal.ignore 
	 */
	@Override
	protected void readObjectBody(Parcel in) {
		// Read order must match writeObjectBody field for field.
		mSeverity = in.readInt();
		mName = in.readString();
		mDescription1 = in.readString();
		mDescription2 = in.readString();
		mPosition = SemiCirclePosition.CREATOR.createFromParcel(in);
		mCountOnRoad = in.readInt();		
	}
	
	 /**Default routine to convert to readable string value.*/
	@Override
	public String toString() {
		// mCountOnRoad is not included in the text.
		return "Traffic Incident{ "+mName+", "+mDescription1+","+mDescription2+", "+mSeverity+", "+mPosition+"}";
	}

	/**
	 * @gal.ignore 
	 */	
	@Override
	protected void writeObjectBody(Parcel out, int flags) {
		out.writeInt(mSeverity);
		out.writeString(mName);
		out.writeString(mDescription1);
		out.writeString(mDescription2);
		// mPosition must be non-null here; the empty constructor sets it to (0, 0).
		mPosition.writeToParcel(out, flags);
		out.writeInt(mCountOnRoad);
	}
	
}
