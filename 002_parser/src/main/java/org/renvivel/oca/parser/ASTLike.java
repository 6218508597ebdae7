/*
 * A parse tree node for the like operator; jjtAccept calls the visitor's overload for this class
 * and returns its result.
 */
package org.renvivel.oca.parser;

public class ASTLike extends SimpleNode {
  public ASTLike(int i) {
    super(i);
  }

  public ASTLike(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
