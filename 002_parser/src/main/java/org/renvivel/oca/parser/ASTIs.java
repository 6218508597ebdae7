/*
 * A parse tree node for the is operator; jjtAccept calls the visitor's overload for this class and
 * returns its result.
 */
package org.renvivel.oca.parser;

public class ASTIs extends SimpleNode {
  public ASTIs(int i) {
    super(i);
  }

  public ASTIs(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
