/*
 * A parse tree node for logical and that hands itself to the visitor and reports precedence 20.
 */
package org.renvivel.oca.parser;

public class ASTLogicalAnd extends SimpleNode {
  public ASTLogicalAnd(int i) {
    super(i);
  }

  public ASTLogicalAnd(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }

  /**
   * Above logical or's 10 and below addition's 40.
   */
  public int precedence() {
    return 20;
  }
}
