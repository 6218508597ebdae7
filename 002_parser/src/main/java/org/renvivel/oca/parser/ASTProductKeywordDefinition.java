/*
 * A parse tree node for a product keyword definition; jjtAccept calls the visitor's overload for
 * this class and returns its result.
 */
package org.renvivel.oca.parser;

public class ASTProductKeywordDefinition extends SimpleNode {
  public ASTProductKeywordDefinition(int i) {
    super(i);
  }

  public ASTProductKeywordDefinition(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
