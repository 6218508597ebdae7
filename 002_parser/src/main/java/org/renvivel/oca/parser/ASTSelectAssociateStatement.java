/*
 * A parse tree node that carries an alias and a data source string and hands itself to the
 * matching visit overload of the visitor.
 */
package org.renvivel.oca.parser;

public class ASTSelectAssociateStatement extends SimpleNode {
  public String alias;

  public String dataSource;

  public ASTSelectAssociateStatement(int i) {
    super(i);
  }

  public ASTSelectAssociateStatement(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
