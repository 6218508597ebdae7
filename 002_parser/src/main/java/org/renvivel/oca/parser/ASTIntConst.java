/*
 * A parse tree node holding a BigInteger constant, which it can hand to a visitor or push onto an
 * OCAState stack.
 */
package org.renvivel.oca.parser;

import java.math.BigInteger;

public class ASTIntConst extends SimpleNode {
  public BigInteger value;

  public ASTIntConst(int i) {
    super(i);
  }

  public ASTIntConst(OcaParser p, int i) {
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
    // top is incremented before the store, so it ends at the new value's index; pushing onto a
    // full stack throws ArrayIndexOutOfBoundsException.
    state.stack[++state.top] = value;
  }
}
