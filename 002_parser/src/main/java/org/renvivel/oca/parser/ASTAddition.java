/*
 * A parse tree node for addition that hands itself to the visitor and reports precedence 40.
 */
package org.renvivel.oca.parser;

public class ASTAddition extends SimpleNode {
  public ASTAddition(int i) {
    super(i);
  }

  public ASTAddition(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }

  /**
   * Lower than the 50 of multiplication, division and remainder, and higher than the 20 of logical
   * and.
   */
  public int precedence() {
    return 40;
  }
}
