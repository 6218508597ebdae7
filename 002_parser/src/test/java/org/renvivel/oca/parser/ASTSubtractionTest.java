/*
 * Tests ASTSubtraction through the interpreter. Each case builds a small tree with TreeBuilder and
 * runs interpret on a fresh OCAState. The passing cases check which value type is left for each
 * pair of operand types. The failing cases check that an InterpretationException is thrown and
 * that its message starts with the path from the root to the failing node.
 */
package org.renvivel.oca.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.renvivel.oca.parser.TreeBuilder.*;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.Test;
import org.renvivel.oca.fits.UndefinedFITSValue;

public class ASTSubtractionTest implements OcaParserTreeConstants {

    /**
     * The left operand becomes child 0, which the Node contract reads as the left side.
     */
    private static SimpleNode minus( SimpleNode left, SimpleNode right ) {
        return add( new ASTSubtraction( JJTSUBTRACTION ), left, right );
    }

    /** Interprets the node and gives the one value it leaves on the stack. */
    private static Object interpret( SimpleNode node ) throws InterpretationException {
        OCAState state = new OCAState();
        node.interpret( state );
        assertEquals( 0, state.top );
        return state.stack[ 0 ];
    }

    private static String failure( SimpleNode node ) {
        try {
            node.interpret( new OCAState() );
        } catch( InterpretationException e ) {
            return e.getMessage();
        }
        // fail throws, so the return below is never reached; Java needs it because the method must
        // return a value on every path.
        fail( "interpreted " + node );
        return null;
    }

    @Test
    public void subtractionPicksItsResultTypeFromTheOperands() throws Exception {
        assertEquals( BigInteger.valueOf( 5 ), interpret( minus( integer( 7 ), integer( 2 ) ) ) );
        // BigDecimal.equals also compares scale, so the expected value is built from "1.5", not
        // from a double.
        assertEquals( new BigDecimal( "1.5" ), interpret( minus( decimal( "2.5" ), integer( 1 ) ) ) );
        assertTrue( interpret( minus( new ASTTypeConst( JJTTYPECONST ), integer( 1 ) ) ) instanceof UndefinedFITSValue );
    }

    @Test
    public void operandsThatCannotBeSubtractedStopTheInterpreterAndSayWhere() {
        SimpleNode subtraction = minus( string( "a" ), integer( 1 ) );
        // Giving the subtraction an ActionRule parent adds "ActionRule/" to the front of the
        // location prefix.
        rule( "r", subtraction );
        String message = failure( subtraction );
        assertTrue( message, message.startsWith( "ActionRule/Subtraction: " ) );
        assertTrue( message, message.contains( "STRING - INTEGER" ) );

        // This keyword has no rule above it, so the prefix is "Subtraction/Keyword: ": the keyword
        // itself fails, not the subtraction.
        message = failure( minus( keyword( "EXPTIME" ), integer( 1 ) ) );
        assertTrue( message, message.startsWith( "Subtraction/Keyword: " ) );

        ASTTypeConst other = new ASTTypeConst( JJTTYPECONST );
        other.value = 5;
        // Only checks that the exception is thrown; the message is not inspected.
        failure( other );
    }
}
