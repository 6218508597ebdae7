/*
 * Declares one visit overload for every concrete node class plus a SimpleNode fallback, so a tree
 * walk can handle each node kind separately. The shown jjtAccept methods call visitor.visit(this,
 * data), and because Java resolves overloads from the static type, this inside ASTSubtraction
 * selects visit(ASTSubtraction, ...), giving double dispatch. The data argument is handed on
 * unchanged, and the Object return lets a visitor produce a value per node.
 */
package org.renvivel.oca.parser;

/**
 * None of the methods has a body, so every implementing visitor must supply all 38 of them; adding
 * a node class means adding an overload here and in each implementation.
 */
public interface OcaParserVisitor {
  /**
   * Chosen only when the argument's static type is SimpleNode rather than a subclass.
   */
  public Object visit(SimpleNode node, Object data) throws OcaVisitorException;

  /**
   * The overloads follow the node ids in OcaParserTreeConstants from Start through TypeConst, with
   * no entry for the void id 1.
   */
  public Object visit(ASTStart node, Object data) throws OcaVisitorException;

  public Object visit(ASTIfStatement node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTExecute node, Object data) throws OcaVisitorException;

  public Object visit(ASTSelectExecuteStatement node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTSelectAssociateStatement node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTActionRule node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTMinRet node, Object data) throws OcaVisitorException;

  public Object visit(ASTMaxRet node, Object data) throws OcaVisitorException;

  public Object visit(ASTRecipe node, Object data) throws OcaVisitorException;

  public Object visit(ASTProduct node, Object data) throws OcaVisitorException;

  public Object visit(ASTProductKeywordDefinition node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTProductKeyword node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTMetaKeywordDefinition node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTMetaKeyword node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTLogicalOr node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTLogicalAnd node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTEquals node, Object data) throws OcaVisitorException;

  public Object visit(ASTPossiblyEquals node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTNotEquals node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTLessThan node, Object data) throws OcaVisitorException;

  public Object visit(ASTGreaterThan node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTLessThanOrEqual node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTGreaterThanOrEqual node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTLike node, Object data) throws OcaVisitorException;

  public Object visit(ASTIs node, Object data) throws OcaVisitorException;

  public Object visit(ASTAddition node, Object data)
      throws OcaVisitorException;

  /**
   * Reached from ASTSubtraction.jjtAccept; the stack-based interpret method does not go through
   * this visitor.
   */
  public Object visit(ASTSubtraction node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTMultiplication node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTDivision node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTRemainder node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTKeyword node, Object data) throws OcaVisitorException;

  public Object visit(ASTInputFileKeyword node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTIntConst node, Object data) throws OcaVisitorException;

  public Object visit(ASTFloatConst node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTBooleanConst node, Object data)
      throws OcaVisitorException;

  public Object visit(ASTStringConst node, Object data)
      throws OcaVisitorException;

  /**
   * Reached from ASTTypeConst.jjtAccept, where a visitor can read the public field node.value.
   */
  public Object visit(ASTTypeConst node, Object data)
      throws OcaVisitorException;

}
