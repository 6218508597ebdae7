/*
 * Pushes a typed constant onto the interpreter stack, and only the undefined constant is
 * supported.
 */
package org.renvivel.oca.parser;

import org.apache.log4j.Logger;
import org.renvivel.oca.fits.UndefinedFITSValue;

public class ASTTypeConst extends SimpleNode {
  /**
   * Selects the constant; an int field defaults to 0, which equals UNDEFINED, unless it is
   * assigned after construction.
   */
  public int value;

  public static final int UNDEFINED = 0;

  /**
   * Logger for this class.
   */
  static Logger logger = Logger.getLogger(ASTTypeConst.class);

  public ASTTypeConst(int i) {
    super(i);
  }

  public ASTTypeConst(OcaParser p, int i) {
    super(p, i);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(OcaParserVisitor visitor, Object data)
      throws OcaVisitorException {
    return visitor.visit(this, data);
  }

  public void interpret(OCAState state) throws InterpretationException {
    logger.debug("interpret() called.");

    // Just push something onto the stack
    switch (value) {
    case UNDEFINED:
      state.stack[++state.top] = new UndefinedFITSValue();
      break;

    // Any code other than 0 throws, leaving the stack unchanged.
    default:
      throw new InterpretationException("Type constant [" + value
          + "] not recognised.");
    }

  }
}
