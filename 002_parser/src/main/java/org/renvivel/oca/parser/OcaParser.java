package org.renvivel.oca.parser;

/**
 * The rules parser that may create a node. The text of rules is not parsed here: callers build
 * the tree from the node classes.
 */
public class OcaParser {
}
