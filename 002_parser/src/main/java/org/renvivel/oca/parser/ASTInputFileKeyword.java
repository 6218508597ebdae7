/*
 * A parse tree node that carries an input file keyword name and hands itself to the matching visit
 * overload of the visitor.
 */
package org.renvivel.oca.parser;

public class ASTInputFileKeyword extends SimpleNode {
  public String name;

  public ASTInputFileKeyword(int i) {
    super(i);
  }

  public ASTInputFileKeyword(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }
}
