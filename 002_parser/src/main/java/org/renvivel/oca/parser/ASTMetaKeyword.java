/*
 * A parse tree node for a meta keyword; jjtAccept calls the visitor's overload for this class and
 * returns its result.
 */
package org.renvivel.oca.parser;

public class ASTMetaKeyword extends SimpleNode {
  public ASTMetaKeyword(int i) {
    super(i);
  }

  public ASTMetaKeyword(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
