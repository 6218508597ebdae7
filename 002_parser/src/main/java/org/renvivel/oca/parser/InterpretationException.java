package org.renvivel.oca.parser;

/**
 * Thrown when a node cannot be interpreted with the values it is given.
 */
public class InterpretationException extends Exception {

    /**
     * The message carries its own location prefix, which SimpleNode builds with
     * getNodeLocationString.
     */
    public InterpretationException( String message ) {
        super( message );
    }
}
