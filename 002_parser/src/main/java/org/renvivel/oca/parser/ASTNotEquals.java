/*
 * A parse tree node for a not-equals test; jjtAccept calls the visitor's overload for this class
 * and returns its result.
 */
package org.renvivel.oca.parser;

public class ASTNotEquals extends SimpleNode {
  public ASTNotEquals(int i) {
    super(i);
  }

  public ASTNotEquals(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
