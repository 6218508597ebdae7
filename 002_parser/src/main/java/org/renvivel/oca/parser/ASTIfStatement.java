/*
 * A parse tree node for an if statement; jjtAccept calls the visitor's overload for this class and
 * returns its result.
 */
package org.renvivel.oca.parser;

public class ASTIfStatement extends SimpleNode {
  public ASTIfStatement(int i) {
    super(i);
  }

  public ASTIfStatement(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
