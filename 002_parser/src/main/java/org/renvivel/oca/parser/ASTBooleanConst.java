/*
 * A parse tree node for a boolean constant; jjtAccept calls the visitor's visit overload for this
 * class and returns its result.
 */
package org.renvivel.oca.parser;

public class ASTBooleanConst extends SimpleNode {
  public ASTBooleanConst(int i) {
    super(i);
  }

  public ASTBooleanConst(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
