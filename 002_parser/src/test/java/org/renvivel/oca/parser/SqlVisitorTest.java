/*
 * Tests how SqlVisitor fills an OcaVisitorState from an action rule's tree: the action and recipe
 * names, and one SelectAssociateState per select with its alias, data source, row bounds and SQL
 * where clause. Trees are built by hand with TreeBuilder. The cases cover operator parentheses,
 * string quoting, turning keywords into column names, replacing input-file keywords with values,
 * and the exceptions the visitor throws.
 */
package org.renvivel.oca.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.renvivel.oca.parser.TreeBuilder.*;

import java.math.BigInteger;

import org.junit.Test;
import org.renvivel.oca.fits.TypedHeader;
import org.renvivel.oca.fits.UndefinedFITSValue;

public class SqlVisitorTest implements OcaParserTreeConstants {

    private static ASTMinRet minRet( int value ) {
        ASTMinRet node = new ASTMinRet( JJTMINRET );
        node.value = value;
        return node;
    }

    @Test
    public void actionRuleGivesOneWhereClausePerSelectWithTheBoundsSeenSoFar() throws Exception {
        ASTMaxRet maxRet = new ASTMaxRet( JJTMAXRET );
        maxRet.value = 9;
        ASTRecipe recipe = new ASTRecipe( JJTRECIPE );
        recipe.name = "bias_combine";
        // A product's children are not visited: this one would throw
        SimpleNode product = add( new ASTProduct( JJTPRODUCT ), new ASTIfStatement( JJTIFSTATEMENT ) );
        // Expected clause: the Or under the And and the Addition under the Multiplication get
        // parentheses because they bind more loosely. "DPR.TYPE" and "INS MODE" become DPR_TYPE
        // and INS_MODE. The quote in "it's" is doubled.
        SimpleNode first = select( "raw", "frames", add( new ASTLogicalAnd( JJTLOGICALAND ),
            add( new ASTLogicalOr( JJTLOGICALOR ),
                add( new ASTEquals( JJTEQUALS ), keyword( "DPR.TYPE" ), string( "it's" ) ),
                add( new ASTLessThan( JJTLESSTHAN ), keyword( "EXPTIME" ), decimal( "1.5" ) ) ),
            add( new ASTGreaterThan( JJTGREATERTHAN ),
                add( new ASTMultiplication( JJTMULTIPLICATION ),
                    add( new ASTAddition( JJTADDITION ), integer( 1 ), integer( 2 ) ),
                    keyword( "INS MODE" ) ),
                integer( 3 ) ) ) );
        SimpleNode second = select( "cal", "calib",
            add( new ASTNotEquals( JJTNOTEQUALS ), keyword( "DET.CHIP.ID" ), integer( 4 ) ) );
        // A null exemplar is fine here because neither condition uses an input-file keyword.
        OcaVisitorState state = new OcaVisitorState( null );

        rule( "calibrate", minRet( 1 ), maxRet, recipe, product, first, minRet( 2 ), second )
            .jjtAccept( new SqlVisitor(), state );

        assertEquals( "calibrate", state.action );
        assertEquals( "bias_combine", state.recipe );
        assertEquals( 2, state.selects.size() );
        SelectAssociateState raw = state.selects.get( 0 );
        assertEquals( "raw", raw.alias );
        assertEquals( "frames", raw.dataSource );
        assertEquals( 1, raw.minRet );
        assertEquals( 9, raw.maxRet );
        assertEquals( "(DPR_TYPE = 'it''s' or EXPTIME < 1.5) and (1 + 2) * INS_MODE > 3",
            raw.whereClause.toString() );
        SelectAssociateState cal = state.selects.get( 1 );
        assertEquals( "cal", cal.alias );
        assertEquals( "calib", cal.dataSource );
        assertEquals( 2, cal.minRet );
        assertEquals( 9, cal.maxRet );
        assertEquals( "DET_CHIP_ID != 4", cal.whereClause.toString() );
    }

    @Test
    public void aRightOperandOfEqualPrecedenceKeepsItsParentheses() throws Exception {
        OcaVisitorState state = new OcaVisitorState( null );

        // Every right operand here has the same precedence as its parent, so each one is wrapped
        // in parentheses. This even holds for A * (B % 3), where leaving them out would give the
        // same value.
        rule( "r", select( "a", "frames", add( new ASTLogicalAnd( JJTLOGICALAND ),
            add( new ASTGreaterThan( JJTGREATERTHAN ),
                add( new ASTSubtraction( JJTSUBTRACTION ), keyword( "A" ),
                    add( new ASTAddition( JJTADDITION ), keyword( "B" ), integer( 1 ) ) ),
                add( new ASTDivision( JJTDIVISION ), keyword( "A" ),
                    add( new ASTMultiplication( JJTMULTIPLICATION ), keyword( "B" ), integer( 2 ) ) ) ),
            add( new ASTEquals( JJTEQUALS ),
                add( new ASTMultiplication( JJTMULTIPLICATION ), keyword( "A" ),
                    add( new ASTRemainder( JJTREMAINDER ), keyword( "B" ), integer( 3 ) ) ),
                add( new ASTRemainder( JJTREMAINDER ), keyword( "A" ),
                    add( new ASTDivision( JJTDIVISION ), keyword( "B" ), integer( 4 ) ) ) ) ) ) )
            .jjtAccept( new SqlVisitor(), state );

        assertEquals( "A - (B + 1) > A / (B * 2) and A * (B % 3) = A % (B / 4)",
            state.selects.get( 0 ).whereClause.toString() );
    }

    @Test
    public void inputFileKeywordsTakeTheExemplarsValueOrTheColumnsNullValue() throws Exception {
        TypedHeader exemplar = new TypedHeader();
        exemplar.put( "OBS.NAME", "O'Neil" );
        exemplar.put( "NAXIS", BigInteger.valueOf( 2 ) );
        exemplar.put( "EXPTIME", new UndefinedFITSValue() );
        OcaVisitorState state = new OcaVisitorState( exemplar );
        // Null values are looked up by the column name after dots become underscores, together
        // with the select's data source.
        state.setNullValueForColumn( "INS_MODE", "frames", "'none'" );
        state.setNullValueForColumn( "EXPTIME", "other", "-1" );

        rule( "r", select( "a", "frames", add( new ASTLogicalAnd( JJTLOGICALAND ),
            add( new ASTEquals( JJTEQUALS ), keyword( "OBS.NAME" ), inputFileKeyword( "OBS.NAME" ) ),
            add( new ASTLogicalAnd( JJTLOGICALAND ),
                add( new ASTEquals( JJTEQUALS ), keyword( "NAXIS" ), inputFileKeyword( "NAXIS" ) ),
                add( new ASTLogicalAnd( JJTLOGICALAND ),
                    add( new ASTEquals( JJTEQUALS ), keyword( "INS.MODE" ), inputFileKeyword( "INS.MODE" ) ),
                    add( new ASTEquals( JJTEQUALS ), keyword( "EXPTIME" ), inputFileKeyword( "EXPTIME" ) ) ) ) ) ) )
            .jjtAccept( new SqlVisitor(), state );

        // OBS.NAME takes the exemplar's string, quoted, with its quote doubled. NAXIS takes 2.
        // INS.MODE is not in the exemplar, so the INS_MODE/frames null value 'none' is used as
        // written. EXPTIME is undefined, and its only null value is set for "other", so the
        // default NULL is used.
        assertEquals( "OBS_NAME = 'O''Neil' and NAXIS = 2 and INS_MODE = 'none' and EXPTIME = NULL",
            state.selects.get( 0 ).whereClause.toString() );

        try {
            // Even a bare input-file keyword needs an exemplar; with none, the visitor throws
            // instead of writing NULL.
            rule( "r", select( "a", "frames", inputFileKeyword( "NAXIS" ) ) )
                .jjtAccept( new SqlVisitor(), new OcaVisitorState( null ) );
            fail( "no exemplar" );
        } catch( OcaVisitorException e ) {
            assertEquals( "Null exemplar", e.getMessage() );
        }
    }

    @Test( expected = OcaVisitorException.class )
    public void aNodeWithNoMeaningInAWhereClauseThrows() throws Exception {
        // An if statement directly under the rule has no SQL form, so visiting it throws.
        rule( "r", new ASTIfStatement( JJTIFSTATEMENT ) ).jjtAccept( new SqlVisitor(), new OcaVisitorState( null ) );
    }
}
