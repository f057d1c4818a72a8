package binary;

/**
 * Data that does not follow the binary object format.
 */
public class BinaryFormatException extends Exception {
    public BinaryFormatException(String message) {
        super(message);
    }
}
