/*
 * A BinaryFormatException subtype thrown by the reflective field serializers in this package.
 */
package io.reflect.binary;

import binary.BinaryFormatException;

public class BinaryException extends BinaryFormatException {
    public BinaryException(String message) {
        super(message);
    }
}
