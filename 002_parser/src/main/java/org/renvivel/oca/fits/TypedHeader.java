package org.renvivel.oca.fits;

import java.util.HashMap;
import java.util.Map;

/**
 * An input file's header values by keyword: BigInteger, BigDecimal, String, Boolean or
 * UndefinedFITSValue.
 */
public class TypedHeader {

    /**
     * Putting a keyword again replaces its earlier value.
     */
    private Map<String, Object> values = new HashMap<String, Object>();

    public void put( String keyword, Object value ) {
        values.put( keyword, value );
    }

    /**
     * The keyword's value as SQL text: a string quoted with its quotes doubled, any other value as
     * it prints.
     */
    public String getKeywordValueForSQL( String keyword )
        throws KeywordNotFoundException, UndefinedValueException {
        if( !values.containsKey( keyword ) ) {
            throw new KeywordNotFoundException( "Keyword " + keyword + " not found" );
        }
        Object value = values.get( keyword );
        // Undefined and missing values each have their own exception, so callers can tell them
        // apart.
        if( value instanceof UndefinedFITSValue ) {
            throw new UndefinedValueException( "Keyword " + keyword + " has an undefined value" );
        }
        if( value instanceof String ) {
            // Doubling the quotes keeps the literal closed, e.g. O'Neil gives 'O''Neil'.
            return "'" + ( (String)value ).replace( "'", "''" ) + "'";
        }
        // BigInteger, BigDecimal and Boolean print through toString, e.g. true or 42.
        return value.toString();
    }
}
