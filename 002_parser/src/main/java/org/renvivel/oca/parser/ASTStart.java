/*
 * A parse tree node for the start rule; jjtAccept calls the visitor's overload for this class and
 * returns its result.
 */
package org.renvivel.oca.parser;

public class ASTStart extends SimpleNode {
  public ASTStart(int i) {
    super(i);
  }

  public ASTStart(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
