/*
 * Numbers each kind of parse-tree node and maps each number to a printable name through
 * jjtNodeName, whose index must equal the constant: JJTSUBTRACTION = 27 selects "Subtraction". As
 * interface fields these are implicitly public, static and final.
 */
package org.renvivel.oca.parser;

/**
 * List of numbers identifiying the nodes.
 */

public interface OcaParserTreeConstants {
  /**
   * The ids run contiguously from 0 to 37, matching the 38 array entries, so a new node kind needs
   * its constant and its name inserted at the same position.
   */
  public int JJTSTART = 0;

  public int JJTVOID = 1;

  public int JJTIFSTATEMENT = 2;

  public int JJTEXECUTE = 3;

  public int JJTSELECTEXECUTESTATEMENT = 4;

  public int JJTSELECTASSOCIATESTATEMENT = 5;

  public int JJTACTIONRULE = 6;

  public int JJTMINRET = 7;

  public int JJTMAXRET = 8;

  public int JJTRECIPE = 9;

  public int JJTPRODUCT = 10;

  public int JJTPRODUCTKEYWORDDEFINITION = 11;

  public int JJTPRODUCTKEYWORD = 12;

  public int JJTMETAKEYWORDDEFINITION = 13;

  public int JJTMETAKEYWORD = 14;

  public int JJTLOGICALOR = 15;

  public int JJTLOGICALAND = 16;

  public int JJTEQUALS = 17;

  public int JJTPOSSIBLYEQUALS = 18;

  public int JJTNOTEQUALS = 19;

  public int JJTLESSTHAN = 20;

  public int JJTGREATERTHAN = 21;

  public int JJTLESSTHANOREQUAL = 22;

  public int JJTGREATERTHANOREQUAL = 23;

  public int JJTLIKE = 24;

  public int JJTIS = 25;

  public int JJTADDITION = 26;

  public int JJTSUBTRACTION = 27;

  public int JJTMULTIPLICATION = 28;

  public int JJTDIVISION = 29;

  public int JJTREMAINDER = 30;

  public int JJTKEYWORD = 31;

  public int JJTINPUTFILEKEYWORD = 32;

  public int JJTINTCONST = 33;

  public int JJTFLOATCONST = 34;

  public int JJTBOOLEANCONST = 35;

  public int JJTSTRINGCONST = 36;

  public int JJTTYPECONST = 37;

  /**
   * Looking up an id outside 0..37 throws ArrayIndexOutOfBoundsException; the trailing comma after
   * the last entry is legal Java and adds no element.
   */
  public String[] jjtNodeName = {
    "Start",
    "void",
    "IfStatement",
    "Execute",
    "SelectExecuteStatement",
    "SelectAssociateStatement",
    "ActionRule",
    "MinRet",
    "MaxRet",
    "Recipe",
    "Product",
    "ProductKeywordDefinition",
    "ProductKeyword",
    "MetaKeywordDefinition",
    "MetaKeyword",
    "LogicalOr",
    "LogicalAnd",
    "Equals",
    "PossiblyEquals",
    "NotEquals",
    "LessThan",
    "GreaterThan",
    "LessThanOrEqual",
    "GreaterThanOrEqual",
    "Like",
    "Is",
    "Addition",
    "Subtraction",
    "Multiplication",
    "Division",
    "Remainder",
    "Keyword",
    "InputFileKeyword",
    "IntConst",
    "FloatConst",
    "BooleanConst",
    "StringConst",
    "TypeConst",
  };
}
