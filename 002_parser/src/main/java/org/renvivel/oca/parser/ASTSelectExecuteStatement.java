/*
 * A parse tree node for a select-execute statement; jjtAccept calls the visitor's overload for
 * this class and returns its result.
 */
package org.renvivel.oca.parser;

public class ASTSelectExecuteStatement extends SimpleNode {
  public ASTSelectExecuteStatement(int i) {
    super(i);
  }

  public ASTSelectExecuteStatement(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
