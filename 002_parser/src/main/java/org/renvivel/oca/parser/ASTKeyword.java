/*
 * A parse tree node that carries a keyword name and hands itself to the matching visit overload of
 * the visitor.
 */
package org.renvivel.oca.parser;

public class ASTKeyword extends SimpleNode {
  public String name;

  public ASTKeyword(int i) {
    super(i);
  }

  public ASTKeyword(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
