/*
 * A parse tree node holding a BigDecimal constant, which it can hand to a visitor or push onto an
 * OCAState stack.
 */
package org.renvivel.oca.parser;

import java.math.BigDecimal;

public class ASTFloatConst extends SimpleNode {
  public BigDecimal value;

  public ASTFloatConst(int i) {
    super(i);
  }

  public ASTFloatConst(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }

  /**
   * Pushes the constant's value.
   */
  public void interpret(OCAState state) {
    // Pre-increment: top moves to the next free slot first, so afterwards it indexes the value
    // just pushed; a full stack throws ArrayIndexOutOfBoundsException.
    state.stack[++state.top] = value;
  }
}
