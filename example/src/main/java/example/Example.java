/*
 * Shows three uses of the libraries. It builds an action rule's tree by hand and turns it into SQL
 * where clauses with SqlVisitor, using an exemplar header and a null value for each column. It
 * then runs two subtractions through the interpreter and prints the type of each result. Last, it
 * writes a model-run task script and runs a shell command through GriddlesUtil. Its add helper
 * links children the same way the test builder does, because that builder is package-private to
 * the parser tests.
 */
package example;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.log4j.BasicConfigurator;
import org.fendatix.griddles.GriddlesModelFiles;
import org.fendatix.griddles.GriddlesUtil;
import org.renvivel.oca.fits.TypedHeader;
import org.renvivel.oca.fits.TypedHeaderCard;
import org.renvivel.oca.parser.*;

/**
 * One caller of the library: SQL where clauses from an action rule's tree, the interpreter, and
 * a model-run task script.
 */
public class Example implements OcaParserTreeConstants {

  public static void main(String[] args) throws Exception {
    // Sets up a log4j console appender on the root logger, so the libraries' log output appears
    // next to the printed lines.
    BasicConfigurator.configure();

    // 1. An action rule's tree, as the rules parser would build it
    ASTActionRule rule = new ASTActionRule(JJTACTIONRULE);
    rule.name = "calibrate";
    ASTRecipe recipe = new ASTRecipe(JJTRECIPE);
    recipe.name = "bias_combine";
    ASTMinRet minRet = new ASTMinRet(JJTMINRET);
    minRet.value = 1;
    ASTMaxRet maxRet = new ASTMaxRet(JJTMAXRET);
    maxRet.value = 5;
    // The recipe and bounds go in before the selects; SqlVisitorTest shows that each select takes
    // the bounds seen before it, so both selects here get 1..5.
    add(rule, recipe);
    add(rule, minRet);
    add(rule, maxRet);

    // select bias from raw_frames where DET.CHIP.ID = $DET.CHIP.ID
    //   and (DPR.TYPE = 'BIAS' or EXPTIME < 0.5)
    ASTSelectAssociateStatement bias = new ASTSelectAssociateStatement(JJTSELECTASSOCIATESTATEMENT);
    bias.alias = "bias";
    bias.dataSource = "raw_frames";
    ASTStringConst biasType = new ASTStringConst(JJTSTRINGCONST);
    biasType.value = "BIAS";
    ASTFloatConst maxTime = new ASTFloatConst(JJTFLOATCONST);
    maxTime.value = new BigDecimal("0.5");
    // The Or is the right operand of the And and binds more loosely, so by the rules
    // SqlVisitorTest checks it is printed in parentheses after the DET_CHIP_ID comparison.
    add(bias, add(new ASTLogicalAnd(JJTLOGICALAND),
        add(new ASTEquals(JJTEQUALS), keyword("DET.CHIP.ID"), inputKeyword("DET.CHIP.ID")),
        add(new ASTLogicalOr(JJTLOGICALOR),
            add(new ASTEquals(JJTEQUALS), keyword("DPR.TYPE"), biasType),
            add(new ASTLessThan(JJTLESSTHAN), keyword("EXPTIME"), maxTime))));
    add(rule, bias);

    // select flat from calib_frames where INS.FILTER = $INS.FILTER, which the file lacks
    ASTSelectAssociateStatement flat = new ASTSelectAssociateStatement(JJTSELECTASSOCIATESTATEMENT);
    flat.alias = "flat";
    flat.dataSource = "calib_frames";
    add(flat, add(new ASTEquals(JJTEQUALS), keyword("INS.FILTER"), inputKeyword("INS.FILTER")));
    add(rule, flat);

    // Only DET.CHIP.ID is read through an input-file keyword; EXPTIME and NAXIS are not used by
    // any condition in this rule.
    TypedHeader exemplar = new TypedHeader();
    exemplar.put("DET.CHIP.ID", "CCD-42");
    exemplar.put("EXPTIME", new BigDecimal("0.0"));
    exemplar.put("NAXIS", BigInteger.valueOf(2));
    OcaVisitorState state = new OcaVisitorState(exemplar);
    // The key has to be the column name after dots become underscores, plus the flat select's
    // exact data source, or the default NULL is used instead of 'FREE'.
    state.setNullValueForColumn("INS_FILTER", "calib_frames", "'FREE'");
    rule.jjtAccept(new SqlVisitor(), state);

    System.out.println("action: " + state.action + ", recipe: " + state.recipe);
    for (SelectAssociateState select : state.selects) {
      System.out.println("select " + select.alias + " from " + select.dataSource + " ["
          + select.minRet + ".." + select.maxRet + "] where " + select.whereClause);
    }

    // 2. The interpreter: 7 - 2.5 and UNDEFINED - 1
    ASTIntConst seven = new ASTIntConst(JJTINTCONST);
    seven.value = BigInteger.valueOf(7);
    ASTFloatConst twoAndAHalf = new ASTFloatConst(JJTFLOATCONST);
    twoAndAHalf.value = new BigDecimal("2.5");
    ASTIntConst one = new ASTIntConst(JJTINTCONST);
    one.value = BigInteger.ONE;
    Node[] sums = {
        add(new ASTSubtraction(JJTSUBTRACTION), seven, twoAndAHalf),
        add(new ASTSubtraction(JJTSUBTRACTION), new ASTTypeConst(JJTTYPECONST), one) };
    for (Node sum : sums) {
      // Each subtraction gets a fresh stack, so the previous result cannot be read as an operand.
      OCAState stack = new OCAState();
      sum.interpret(stack);
      Object result = stack.stack[stack.top];
      // An undefined result is not a Number, so only its type string is printed.
      System.out.println("left on the stack: " + TypedHeaderCard.findFITSTypeString(result)
          + (result instanceof Number ? " " + result : ""));
    }

    // 3. A model-run task script; the caller creates ~/.griddles
    new File(System.getProperty("user.home"), ".griddles").mkdirs();
    GriddlesModelFiles files = new GriddlesModelFiles();
    files.root_in = "/home/user/in.dat gsiftp://exec.example.org/scratch/run/in.dat";
    files.root_out = "gsiftp://exec.example.org/scratch/run/out.dat /home/user/out.dat";
    files.ex_directories = "/scratch/run/results";
    GriddlesUtil griddles = new GriddlesUtil();
    boolean written = griddles.createXMLFile("model-run", "exec.example.org", "exec.example.org",
        "/scratch/run", "/scratch/bin/model", "in.dat", files, "ssh", "model1", "ssh", true, null,
        "user", "/home/user");
    // The printed path is a fixed name resolved against the working directory; the returned flag,
    // not this path, tells whether writing succeeded.
    System.out.println("script " + new File("model-run_xml.xml").getAbsolutePath()
        + (written ? " written" : " not written"));
    // The boolean from executeCommand is the only result shown; nothing is printed from the
    // command's output.
    System.out.println("command " + (griddles.executeCommand("echo hello", null) ? "succeeded" : "failed"));
  }

  /**
   * Typed as Node so it can be passed straight to add with the other children.
   */
  static Node keyword(String name) {
    ASTKeyword node = new ASTKeyword(JJTKEYWORD);
    node.name = name;
    return node;
  }

  static Node inputKeyword(String name) {
    ASTInputFileKeyword node = new ASTInputFileKeyword(JJTINPUTFILEKEYWORD);
    node.name = name;
    return node;
  }

  /** Appends the children to the node, as the parser does when it closes a node. */
  static Node add(Node node, Node... children) {
    for (Node child : children) {
      child.jjtSetParent(node);
      // Appends at the current child count, so the children keep the order they were given in and
      // the first becomes the left operand.
      node.jjtAddChild(child, node.jjtGetNumChildren());
    }
    return node;
  }
}
