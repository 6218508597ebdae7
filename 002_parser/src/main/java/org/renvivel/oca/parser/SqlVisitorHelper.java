package org.renvivel.oca.parser;

import util.StringUtil;

/**
 * Helpers shared by the SQL visitor.
 */
public class SqlVisitorHelper {

    /**
     * The column name of a keyword: dots become underscores, spaces underscores, quotes go.
     */
    public static String formatKeyForDB( String keyword ) {
        // Only dots are replaced here, e.g. DET.CHIP.ID becomes DET_CHIP_ID; the rest is left to
        // stripProblematicCharacters.
        return StringUtil.stripProblematicCharacters( keyword.replace( '.', '_' ) );
    }
}
