/*
 * A parse tree node holding a String constant, which it can hand to a visitor or push onto an
 * OCAState stack.
 */
package org.renvivel.oca.parser;

public class ASTStringConst extends SimpleNode {
  public String value;

  public ASTStringConst(int i) {
    super(i);
  }

  public ASTStringConst(OcaParser p, int i) {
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
    // top is incremented first, so it then indexes this string; a null value is pushed as null.
    state.stack[++state.top] = value;
  }
}
