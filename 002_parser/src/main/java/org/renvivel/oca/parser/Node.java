package org.renvivel.oca.parser;

/**
 * A node of a rule's tree. Children are kept in order; the first child is the left operand of a
 * binary operator.
 */
public interface Node {

    /**
     * Does not add this node to n's children; tree builders call jjtAddChild as well.
     */
    public void jjtSetParent( Node n );

    public Node jjtGetParent();

    /** Puts the node at index i among the children, growing the list as needed. */
    public void jjtAddChild( Node n, int i );

    /**
     * The index must be below jjtGetNumChildren().
     */
    public Node jjtGetChild( int i );

    public int jjtGetNumChildren();

    public Object jjtAccept( OcaParserVisitor visitor, Object data ) throws OcaVisitorException;

    /** Evaluates the node on the interpreter's stack. */
    public void interpret( OCAState state ) throws InterpretationException;
}
