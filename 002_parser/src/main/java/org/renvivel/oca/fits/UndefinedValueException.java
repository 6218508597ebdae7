package org.renvivel.oca.fits;

/**
 * Thrown when a keyword's value is undefined.
 */
public class UndefinedValueException extends Exception {

    /**
     * The message names the keyword whose value is undefined.
     */
    public UndefinedValueException( String message ) {
        super( message );
    }
}
