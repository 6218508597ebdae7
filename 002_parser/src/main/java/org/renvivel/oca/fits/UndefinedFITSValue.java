package org.renvivel.oca.fits;

/**
 * A keyword's value that is present in a header but undefined.
 */
public class UndefinedFITSValue {
}
