/*
 * A parse tree node for a greater-than comparison; jjtAccept calls the visitor's overload for this
 * class and returns its result.
 */
package org.renvivel.oca.parser;

public class ASTGreaterThan extends SimpleNode {
  public ASTGreaterThan(int i) {
    super(i);
  }

  public ASTGreaterThan(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
