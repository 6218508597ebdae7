/*
 * A parse tree node for a meta keyword definition; jjtAccept calls the visitor's overload for this
 * class and returns its result.
 */
package org.renvivel.oca.parser;

public class ASTMetaKeywordDefinition extends SimpleNode {
  public ASTMetaKeywordDefinition(int i) {
    super(i);
  }

  public ASTMetaKeywordDefinition(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
