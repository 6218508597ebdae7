package org.renvivel.oca.fits;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A header card's typed value.
 */
public class TypedHeaderCard {

    /**
     * The FITS type name of a value, as used in the interpreter's messages.
     */
    public static String findFITSTypeString( Object value ) {
        // Each known value type maps to its FITS name; the checks do not overlap.
        if( value instanceof BigInteger ) {
            return "INTEGER";
        } else if( value instanceof BigDecimal ) {
            return "FLOAT";
        } else if( value instanceof String ) {
            return "STRING";
        } else if( value instanceof Boolean ) {
            return "LOGICAL";
        } else if( value instanceof UndefinedFITSValue ) {
            return "UNDEFINED";
        }
        // Any other type falls back to its simple Java class name, e.g. Integer.
        return value.getClass().getSimpleName();
    }
}
