/*
 * A parse tree node that carries an int value and hands itself to the matching visit overload of
 * the visitor.
 */
package org.renvivel.oca.parser;

public class ASTMaxRet extends SimpleNode {
  public int value;

  public ASTMaxRet(int i) {
    super(i);
  }

  public ASTMaxRet(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
