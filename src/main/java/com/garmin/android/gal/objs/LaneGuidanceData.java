package com.garmin.android.gal.objs;

import android.os.Parcel;
import android.os.Parcelable;

import gal.parcel.GalObjectCreator;

/**
 * The LaneGuidanceData defines the data for a lane in an intersection.
 */
public class LaneGuidanceData extends GalObject {

    /**
     * The creator of LaneGuidanceData.
     *
     * @see GalObject
     * @see android.os.Parcelable
     */
    public static Parcelable.Creator<LaneGuidanceData> CREATOR =
            new GalObjectCreator(LaneGuidanceData.class);

    /**
     * The direction of the lane.
     */
    protected LaneAngle mLaneDirection;

    /**
     * The direction of the fork if the lane is forked.
     */
    protected LaneAngle mLaneForkDirection;

    /**
     * The forked usage of a lane if direction is a fork.
     *
     * @see LaneForkedUsageType
     */
    protected int mLaneForkUsage;

    /**
     * The lane is part of a current route and should be used.
     */
    protected boolean mUseLane;

    /**
     * Construct a new empty LaneGuidanceData.
     */
    public LaneGuidanceData() {
        // Both directions start as ANGLE_INVALID and fork usage as -1, meaning unset.
        super(6007);
        mUseLane = false;
        mLaneDirection = LaneAngle.ANGLE_INVALID;
        mLaneForkUsage = -1;
        mLaneForkDirection = LaneAngle.ANGLE_INVALID;
    }

    /**
     * Constructs a new LaneGuidanceData from its values.
     *
     * @param useLane
     * @param directionAngle
     * @param forkUsage
     * @param forkDirectionAngle
     */
    public LaneGuidanceData(boolean useLane, int directionAngle, int forkUsage,
            int forkDirectionAngle) {
        super(6007);

        mUseLane = useLane;
        try {
            // convertIntToAngle matches by encoded value and returns rather than throws for
            // unknown input. For example, 0x40 gives ANGLE_90 and 0x45 gives ANGLE_INVALID.
            mLaneDirection = LaneAngle.convertIntToAngle(directionAngle);
        } catch (IndexOutOfBoundsException e) {
            mLaneDirection = LaneAngle.ANGLE_INVALID;
        }
        mLaneForkUsage = forkUsage;
        try {
            // The fork direction is an encoded value too, as in the parcel. For example, 0x40 gives
            // ANGLE_90.
            mLaneForkDirection = LaneAngle.convertIntToAngle(forkDirectionAngle);
        } catch (IndexOutOfBoundsException e) {
            mLaneForkDirection = LaneAngle.ANGLE_INVALID;
        }
    }

    /**
     * Constructs a LaneGuidanceData from a Parcel.
     *
     * @param parcel The Parcel in which the LaneGuidanceData is obtained.
     */
    public LaneGuidanceData(Parcel parcel) {
        super(6007, parcel);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof LaneGuidanceData)) {
            return false;
        }

        LaneGuidanceData other = (LaneGuidanceData)obj;

        // Directions compare as enum constants. Every path in this class assigns both a non-null
        // value.
        return ((mGalType == other.mGalType) && (mUseLane == other.mUseLane)
                && (mLaneDirection.equals(other.mLaneDirection))
                && (mLaneForkDirection.equals(other.mLaneForkDirection))
                && (mLaneForkUsage == other.mLaneForkUsage));
    }

    /**
     * Get the direction for this lane
     *
     * @return the direction
     */
    public LaneAngle getDirection() {
        return mLaneDirection;
    }

    /**
     * Get the direction of the forked lane
     *
     * @return the direction of the forked lane
     */
    public LaneAngle getForkDirection() {
        return mLaneForkDirection;
    }

    /**
     * Get the LaneForkedUsageType for the forked lane
     *
     * @return the LaneForkedUsageType
     */
    public int getLaneForkUsage() {
        return mLaneForkUsage;
    }

    /**
     * Determine if this lane should be used to remain on the route
     *
     * @return true/false
     */
    public boolean isLaneActive() {
        return mUseLane;
    }

    @Override
    protected void readObjectBody(Parcel in) {
        // Values are read in the order writeObjectBody writes them: use flag, direction, fork
        // usage, fork direction. Angles travel as encoded values, not ordinals.
        this.mUseLane = (in.readInt() > 0);

        int laneDirection = in.readInt();
        // Only 0 up to 0x10F is looked up. Negatives and anything from 0x110 up become
        // ANGLE_INVALID directly. An in-range value that is not a multiple of 0x10, such as 0x25,
        // still ends as ANGLE_INVALID through convertIntToAngle.
        if (laneDirection >= 0 && laneDirection < LaneAngle.ANGLE_INVALID.angle()) {
            mLaneDirection = LaneAngle.convertIntToAngle(laneDirection);
        } else {
            mLaneDirection = LaneAngle.ANGLE_INVALID;
        }

        mLaneForkUsage = in.readInt();

        int laneForkDirection = in.readInt();
        if (laneForkDirection >= 0 && laneForkDirection < LaneAngle.ANGLE_INVALID.angle()) {
            mLaneForkDirection = LaneAngle.convertIntToAngle(laneForkDirection);
        } else {
            mLaneForkDirection = LaneAngle.ANGLE_INVALID;
        }
    }

    @Override
    protected void writeObjectBody(Parcel out, int flags) {
        out.writeInt(mUseLane ? 1 : 0);
        // Writes the encoded angle, so ANGLE_INVALID goes out as 0x110 and fails the range check
        // on reading, landing back on ANGLE_INVALID.
        out.writeInt(mLaneDirection.angle());
        out.writeInt(mLaneForkUsage);
        out.writeInt(mLaneForkDirection.angle());
    }

    /**
     * The angle of a lane.
     */
    public enum LaneAngle {

        /**
         * The lane has an angle of 0 degrees.
         */
        ANGLE_0(0x00),

        /**
         * The lane has an angle of 22.5 degrees.
         */
        ANGLE_22_5(0x10),

        /**
         * The lane has an angle of 45 degrees.
         */
        ANGLE_45(0x20),

        /**
         * The lane has an angle of 67.5 degrees.
         */
        ANGLE_67_5(0x30),

        /**
         * The lane has an angle of 90 degrees.
         */
        ANGLE_90(0x40),

        /**
         * The lane has an angle of 112.5 degrees.
         */
        ANGLE_112_5(0x50),

        /**
         * The lane has an angle of 135 degrees.
         */
        ANGLE_135(0x60),

        /**
         * The lane has an angle of 157.5 degrees.
         */
        ANGLE_157_5(0x70),

        /**
         * The lane has an angle of 180 degrees.
         */
        ANGLE_180(0x80),

        /**
         * The lane has an angle of 202.5 degrees.
         */
        ANGLE_202_5(0x90),

        /**
         * The lane has an angle of 225 degrees.
         */
        ANGLE_225(0xA0),

        /**
         * The lane has an angle of 247.5 degrees.
         */
        ANGLE_247_5(0xB0),

        /**
         * The lane has an angle of 270 degrees.
         */
        ANGLE_270(0xC0),

        /**
         * The lane has an angle of 292.5 degrees.
         */
        ANGLE_292_5(0xD0),

        /**
         * The lane has an angle of 315 degrees.
         */
        ANGLE_315(0xE0),

        /**
         * The lane has an angle of 337.5
         */
        ANGLE_337_5(0xF0),

        /**
         * The lane has an angle of 360 degrees.
         */
        ANGLE_360(0x100),

        /**
         * Invalid Lane Angle
         */
        ANGLE_INVALID(0x110);

        /**
         * Convert an int to the appropiate laneAngle
         *
         * @param angle
         * @return the LaneAngle corresponding to the angle that was given or invalid if there is
         * not one.
         */
        public static LaneAngle convertIntToAngle(int angle) {
            // Linear scan over the 18 constants; the first match wins. ANGLE_INVALID itself
            // matches 0x110.
            for (LaneAngle laneAngle : LaneAngle.values()) {
                if (laneAngle.angle() == angle) {
                    return laneAngle;
                }
            }
            return ANGLE_INVALID;
        }

        /**
         * The encoded angle value for this lane.
         */
        private final int angle;

        /**
         * Initialize the angle
         *
         * @param angle the angle to set
         */
        LaneAngle(int angle) {
            // Each 22.5 degree step adds 0x10 to the encoded value, so ANGLE_90 is 4 × 0x10 = 0x40
            // and ANGLE_360 is 0x100.
            this.angle = angle;
        }

        /**
         * Get the angle
         *
         * @return the angle
         */
        public int angle() {
            return this.angle;
        }
    }

    /**
     * The status of a forked lane indicates if the lane is used.
     */
    public enum LaneForkedUsageType {
        /**
         * Not a forked lane.
         */
        NONE,

        /**
         * A straight lane and is active.
         */
        STRAIGHT_YES,

        /**
         * A straight lane and is not used.
         */
        STRAIGHT_NO,

        /**
         * A forked lane and usage is unknown.
         */
        UNKNOWN,
    }
}
