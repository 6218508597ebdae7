/*
 * A parse tree node for a less-than-or-equal comparison; jjtAccept calls the visitor's overload
 * for this class and returns its result.
 */
package org.renvivel.oca.parser;

public class ASTLessThanOrEqual extends SimpleNode {
  public ASTLessThanOrEqual(int i) {
    super(i);
  }

  public ASTLessThanOrEqual(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
