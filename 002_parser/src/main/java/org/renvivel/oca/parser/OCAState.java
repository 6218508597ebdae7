package org.renvivel.oca.parser;

/**
 * The interpreter's value stack; a node pushes with stack[++top].
 */
public class OCAState {

    /**
     * Fixed at 256 slots; a deeper push throws ArrayIndexOutOfBoundsException.
     */
    public Object[] stack = new Object[ 256 ];

    /** Index of the top value, -1 when the stack is empty. */
    public int top = -1;
}
