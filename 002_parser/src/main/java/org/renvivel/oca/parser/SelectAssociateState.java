package org.renvivel.oca.parser;

/**
 * What SqlVisitor builds for one select-associate statement.
 */
public class SelectAssociateState {

    /**
     * Filled by SqlVisitor with the condition as SQL text, e.g. DET_CHIP_ID != 4.
     */
    public StringBuffer whereClause = new StringBuffer();

    public int minRet;

    public int maxRet;

    public String alias;

    public String dataSource;
}
