/*
 * A parse tree node that carries a recipe name and hands itself to the matching visit overload of
 * the visitor.
 */
package org.renvivel.oca.parser;

public class ASTRecipe extends SimpleNode {
  public String name;

  public ASTRecipe(int i) {
    super(i);
  }

  public ASTRecipe(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
