/*
 * Interprets a binary '-' node on the interpreter's operand stack: both children push their
 * values, then the top two entries are replaced by a single result from a 'subtract' overload.
 * Overloads cover BigDecimal and BigInteger pairs, return an undefined result for an undefined
 * operand, and throw for other pairings.
 */
package org.renvivel.oca.parser;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.log4j.Logger;
import org.renvivel.oca.fits.TypedHeaderCard;
import org.renvivel.oca.fits.UndefinedFITSValue;

public class ASTSubtraction extends SimpleNode {
  public ASTSubtraction(int i) {
    super(i);
  }

  public ASTSubtraction(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }

  public int precedence() {
    return 40;
  }

  /**
   * Logger for this class.
   */
  static Logger logger = Logger.getLogger(ASTSubtraction.class);

  /**
   * Catch unintended types.
   */
  Object subtract(Object o1, Object o2) throws InterpretationException {
    // Catch-all for pairings with no typed overload, such as two strings: the error names the node
    // location and both FITS types, then interpretation stops.
    final String msg = getNodeLocationString() + "Operator '-' may not be "
        + "used for \"" + TypedHeaderCard.findFITSTypeString(o1) + " - "
        + TypedHeaderCard.findFITSTypeString(o2) + "\".";
    logger.error(msg);
    throw new InterpretationException(msg);
  }

  /**
   * Undefined values.
   * 
   * @return A NULL FITS value.
   */
  UndefinedFITSValue subtract(UndefinedFITSValue o1, Object o2) {
    // An undefined operand on either side only warns, and a fresh undefined value propagates
    // instead of failing.
    final String msg = getNodeLocationString()
        + "Operator '-' used with undefined operand: \""
        + TypedHeaderCard.findFITSTypeString(o1) + " - "
        + TypedHeaderCard.findFITSTypeString(o2) + "\".";
    logger.warn(msg);
    return new UndefinedFITSValue();
  }

  /**
   * Undefined values.
   * 
   * @return A NULL FITS value.
   */
  UndefinedFITSValue subtract(Object o1, UndefinedFITSValue o2) {
    final String msg = getNodeLocationString()
        + "Operator '-' used with undefined operand: \""
        + TypedHeaderCard.findFITSTypeString(o1) + " - "
        + TypedHeaderCard.findFITSTypeString(o2) + "\".";
    logger.warn(msg);
    return new UndefinedFITSValue();
  }

  BigDecimal subtract(BigDecimal b1, BigDecimal b2) {
    return b1.subtract(b2);
  }

  /**
   * Mixed operands are widened exactly to BigDecimal with a warning, so 2.5 - 1 yields the
   * BigDecimal 1.5.
   */
  BigDecimal subtract(BigDecimal b1, BigInteger b2) {
    logger.warn(getNodeLocationString() + "Performing '"
        + TypedHeaderCard.findFITSTypeString(b1) + " - "
        + TypedHeaderCard.findFITSTypeString(b2) + "'.");
    return b1.subtract(new BigDecimal(b2));
  }

  BigDecimal subtract(BigInteger b1, BigDecimal b2) {
    logger.warn(getNodeLocationString() + "Performing '"
        + TypedHeaderCard.findFITSTypeString(b1) + " - "
        + TypedHeaderCard.findFITSTypeString(b2) + "'.");
    return new BigDecimal(b1).subtract(b2);
  }

  BigInteger subtract(BigInteger b1, BigInteger b2) {
    return b1.subtract(b2);
  }

  /**
   * Interpret this node;
   * 
   * @param state
   *          The state of the interpreter.
   * @throws InterpretationException
   *           Something not expected.
   */
  public void interpret(OCAState state) throws InterpretationException {
    logger.debug("interpret() called.");
    // Push both operands onto the stack.
    jjtGetChild(0).interpret(state);
    // Left is evaluated first so it sits lower; swapping these calls would compute right - left.
    // With operands at stack[3] and stack[4] (top = 4), the next statement lowers top to 3, passes
    // both as o1 and o2, and writes the difference into stack[3].
    jjtGetChild(1).interpret(state);

    // Replace the two operands with their difference.
    state.stack[--state.top] = dispatch(this.getClass(), "subtract",
        new Object[] { state.stack[state.top], state.stack[state.top + 1] });

  }

}
