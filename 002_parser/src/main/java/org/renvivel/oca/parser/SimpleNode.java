package org.renvivel.oca.parser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import util.StringUtil;

/**
 * Base of every node of a rule's tree.
 */
public class SimpleNode implements Node {

    protected Node parent;

    /**
     * Null until the first child is added; slots skipped by jjtAddChild stay null.
     */
    protected Node[] children;

    protected int id;

    protected OcaParser parser;

    public SimpleNode( int i ) {
        id = i;
    }

    public SimpleNode( OcaParser p, int i ) {
        this( i );
        parser = p;
    }

    public void jjtSetParent( Node n ) {
        parent = n;
    }

    public Node jjtGetParent() {
        return parent;
    }

    public void jjtAddChild( Node n, int i ) {
        if( children == null ) {
            // Sized to i + 1, so adding at index 3 first leaves slots 0..2 null and
            // jjtGetNumChildren() reports 4.
            children = new Node[ i + 1 ];
        } else if( i >= children.length ) {
            // Grows to exactly i + 1, so appending n children one by one copies the array n times.
            Node[] grown = new Node[ i + 1 ];
            System.arraycopy( children, 0, grown, 0, children.length );
            children = grown;
        }
        // A slot already in use is overwritten without notice.
        children[ i ] = n;
    }

    public Node jjtGetChild( int i ) {
        return children[ i ];
    }

    public int jjtGetNumChildren() {
        // This is the array length, not the count of non-null slots.
        return children == null ? 0 : children.length;
    }

    /** Accept the visitor. **/
    public Object jjtAccept( OcaParserVisitor visitor, Object data ) throws OcaVisitorException {
        return visitor.visit( this, data );
    }

    /** Accept the visitor on each child, in order. **/
    public Object childrenAccept( OcaParserVisitor visitor, Object data ) throws OcaVisitorException {
        for( int i = 0; i < jjtGetNumChildren(); i++ ) {
            // The children's return values are dropped; visitors pass results through data.
            children[ i ].jjtAccept( visitor, data );
        }
        return data;
    }

    /**
     * Used when ordering operators; a higher number binds tighter. Operands bind tighter than any
     * operator, so they are never put in parentheses.
     */
    public int precedence() {
        return 100;
    }

    public void interpret( OCAState state ) throws InterpretationException {
        // Every node without its own interpretation ends here, with the location prefix on the
        // message.
        throw new InterpretationException( getNodeLocationString() + "Node '" + this
            + "' cannot be interpreted." );
    }

    /**
     * Where the node stands in its tree, as the prefix of the interpreter's messages: the names of
     * the nodes from the root down to this one, e.g. "ActionRule/Subtraction: ".
     */
    public String getNodeLocationString() {
        List<String> names = new ArrayList<String>();
        // Walks up to the root, inserting each name at the front so the root comes first. It stops
        // at a null parent, so a node under a detached Subtraction gets "Subtraction/Keyword: ".
        for( Node n = this; n != null; n = n.jjtGetParent() ) {
            names.add( 0, n.toString() );
        }
        return StringUtil.join( names.toArray( new String[ 0 ] ), "/" ) + ": ";
    }

    /**
     * Calls on this node the method of nodeClass named methodName whose parameters best fit the
     * run-time classes of args: the most specific one that accepts them all.
     */
    protected Object dispatch( Class nodeClass, String methodName, Object[] args )
        throws InterpretationException {
        Method best = null;
        // getDeclaredMethods gives only the methods declared in nodeClass itself, of any access,
        // not inherited ones.
        for( Method m : nodeClass.getDeclaredMethods() ) {
            // When neither candidate is more specific, the one met first is kept, and
            // getDeclaredMethods gives no fixed order.
            if( m.getName().equals( methodName ) && accepts( m.getParameterTypes(), args )
                && ( best == null || isMoreSpecific( m, best ) ) ) {
                best = m;
            }
        }
        if( best == null ) {
            // Also reached when a method of that name exists but the argument classes do not fit.
            throw new InterpretationException( getNodeLocationString() + "No method " + methodName
                + " for " + args.length + " operand(s)." );
        }
        try {
            // Lets the chosen method be private or package-private.
            best.setAccessible( true );
            return best.invoke( this, args );
        } catch( InvocationTargetException e ) {
            // An InterpretationException thrown by the method passes through unchanged, keeping
            // the prefix of the node that raised it. Any other cause is wrapped with this node's
            // prefix.
            if( e.getCause() instanceof InterpretationException ) {
                throw (InterpretationException)e.getCause();
            }
            throw new InterpretationException( getNodeLocationString() + methodName + " failed: "
                + e.getCause() );
        } catch( ReflectiveOperationException | RuntimeException e ) {
            throw new InterpretationException( getNodeLocationString() + "Cannot call " + methodName
                + ": " + e );
        }
    }

    private static boolean accepts( Class<?>[] types, Object[] args ) {
        if( types.length != args.length ) {
            return false;
        }
        for( int i = 0; i < types.length; i++ ) {
            // A null argument matches every parameter type.
            if( args[ i ] != null && !types[ i ].isInstance( args[ i ] ) ) {
                return false;
            }
        }
        return true;
    }

    private static boolean isMoreSpecific( Method m1, Method m2 ) {
        Class<?>[] t1 = m1.getParameterTypes();
        Class<?>[] t2 = m2.getParameterTypes();
        // m1 is more specific when each of its parameter types is assignable to m2's at the same
        // place, e.g. (BigInteger, BigInteger) over (Number, Number). Both lists have the same
        // length because accepts has checked them.
        for( int i = 0; i < t1.length; i++ ) {
            if( !t2[ i ].isAssignableFrom( t1[ i ] ) ) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        // id indexes jjtNodeName; an id outside the table throws ArrayIndexOutOfBoundsException.
        return OcaParserTreeConstants.jjtNodeName[ id ];
    }
}
