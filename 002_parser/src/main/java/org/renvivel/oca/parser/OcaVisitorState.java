package org.renvivel.oca.parser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.renvivel.oca.fits.TypedHeader;

/**
 * What SqlVisitor carries through the tree of an action rule.
 */
public class OcaVisitorState {

    public String action;

    public String recipe;

    /**
     * The latest min-ret bound seen; each later select copies it, so it holds until the next one.
     */
    public int minRet;

    public int maxRet;

    /** One SelectAssociateState per select-associate statement, in order. */
    public Vector<SelectAssociateState> selects = new Vector<SelectAssociateState>();

    /** The input file's header that input-file keywords take their values from; may be null. */
    private TypedHeader exemplar;

    /** The "no value" text by column name and data source. */
    private Map<List<String>, String> nullValues = new HashMap<List<String>, String>();

    /**
     * The exemplar may be null; an input-file keyword then fails with "Null exemplar".
     */
    public OcaVisitorState( TypedHeader exemplar ) {
        this.exemplar = exemplar;
    }

    public TypedHeader getExemplar() {
        return exemplar;
    }

    public void setNullValueForColumn( String columnName, String dataSource, String value ) {
        // A later call for the same pair replaces the value. The text goes into the SQL as given,
        // so a string value carries its own quotes, e.g. 'none'.
        nullValues.put( Arrays.asList( columnName, dataSource ), value );
    }

    /**
     * The text that stands for "no value" in the column of the data source; NULL when none is set.
     */
    public String getNullValueForColumn( String columnName, String dataSource ) {
        // The key is the pair as a List, matched by equality of both strings. The column name is
        // the formatted one, e.g. INS_FILTER, not INS.FILTER.
        return nullValues.getOrDefault( Arrays.asList( columnName, dataSource ), "NULL" );
    }
}
