/*
 * A parse tree node for a product keyword; jjtAccept calls the visitor's overload for this class
 * and returns its result.
 */
package org.renvivel.oca.parser;

public class ASTProductKeyword extends SimpleNode {
  public ASTProductKeyword(int i) {
    super(i);
  }

  public ASTProductKeyword(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
