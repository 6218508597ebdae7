/*
 * A parse tree node for a product; jjtAccept calls the visitor's overload for this class and
 * returns its result.
 */
package org.renvivel.oca.parser;

public class ASTProduct extends SimpleNode {
  public ASTProduct(int i) {
    super(i);
  }

  public ASTProduct(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
