package org.renvivel.oca.parser;

/**
 * Thrown by a visitor that cannot handle a node of the tree.
 */
public class OcaVisitorException extends Exception {

    /**
     * SqlVisitorTest expects the message "Null exemplar" when an input-file keyword has no
     * exemplar.
     */
    public OcaVisitorException( String message ) {
        super( message );
    }
}
