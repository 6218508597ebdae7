/*
 * A parse tree node for an execute construct; jjtAccept calls the visitor's overload for this
 * class and returns its result.
 */
package org.renvivel.oca.parser;

public class ASTExecute extends SimpleNode {
  public ASTExecute(int i) {
    super(i);
  }

  public ASTExecute(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
