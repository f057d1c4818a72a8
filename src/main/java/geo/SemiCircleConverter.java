package geo;

/**
 * Converts between degrees and semicircles: 2^31 semicircles make 180 degrees.
 */
public final class SemiCircleConverter {
    private static final double SEMICIRCLES_PER_DEGREE = 2147483648.0 / 180.0;

    private SemiCircleConverter() {
    }

    /**
     * Rounds to the nearest semicircle; +180 degrees wraps to -2^31, the same meridian as -180.
     */
    public static int degreesToSemicircles(double degrees) {
        return (int) Math.round(degrees * SEMICIRCLES_PER_DEGREE);
    }

    public static double semicirclesToDegrees(int semicircles) {
        return semicircles / SEMICIRCLES_PER_DEGREE;
    }
}
