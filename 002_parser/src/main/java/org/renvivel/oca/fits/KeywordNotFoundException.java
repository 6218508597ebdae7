package org.renvivel.oca.fits;

/**
 * Thrown when a header lacks a keyword.
 */
public class KeywordNotFoundException extends Exception {

    /**
     * The message names the missing keyword, as TypedHeader builds it.
     */
    public KeywordNotFoundException( String message ) {
        super( message );
    }
}
