/*
 * A parse tree node for an equality test; jjtAccept calls the visitor's overload for this class
 * and returns its result.
 */
package org.renvivel.oca.parser;

public class ASTEquals extends SimpleNode {
  public ASTEquals(int i) {
    super(i);
  }

  public ASTEquals(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
