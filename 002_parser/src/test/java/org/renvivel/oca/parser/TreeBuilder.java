/*
 * Package-private builders that assemble rule trees for the parser tests. Each helper creates a
 * node with its tree constant, sets the public fields the visitor or interpreter reads, and links
 * the given children through add. Children keep the order of the call, so the first argument
 * becomes the left operand and the rule's children keep the order that SqlVisitor reads bounds in.
 */
package org.renvivel.oca.parser;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Builds rule trees for the tests as the rules parser would: each child gets its parent and the
 * next index.
 */
class TreeBuilder implements OcaParserTreeConstants {

    static SimpleNode add( SimpleNode node, SimpleNode... children ) {
        for( SimpleNode child : children ) {
            child.jjtSetParent( node );
            // The index is the current child count, so each child is appended; on a node with no
            // children it goes to index 0.
            node.jjtAddChild( child, node.jjtGetNumChildren() );
        }
        return node;
    }

    static ASTKeyword keyword( String name ) {
        ASTKeyword node = new ASTKeyword( JJTKEYWORD );
        node.name = name;
        return node;
    }

    static ASTInputFileKeyword inputFileKeyword( String name ) {
        ASTInputFileKeyword node = new ASTInputFileKeyword( JJTINPUTFILEKEYWORD );
        node.name = name;
        return node;
    }

    static ASTIntConst integer( long value ) {
        ASTIntConst node = new ASTIntConst( JJTINTCONST );
        // BigInteger.valueOf keeps the long exactly, so integer(7) holds 7 with no rounding.
        node.value = BigInteger.valueOf( value );
        return node;
    }

    static ASTFloatConst decimal( String value ) {
        ASTFloatConst node = new ASTFloatConst( JJTFLOATCONST );
        // Built from a String so the scale is kept: "1.5" stays 1.5, not the nearest double.
        node.value = new BigDecimal( value );
        return node;
    }

    static ASTStringConst string( String value ) {
        ASTStringConst node = new ASTStringConst( JJTSTRINGCONST );
        node.value = value;
        return node;
    }

    static ASTSelectAssociateStatement select( String alias, String dataSource, SimpleNode condition ) {
        ASTSelectAssociateStatement node = new ASTSelectAssociateStatement( JJTSELECTASSOCIATESTATEMENT );
        node.alias = alias;
        node.dataSource = dataSource;
        // The condition is the select's only child.
        return (ASTSelectAssociateStatement)add( node, condition );
    }

    static ASTActionRule rule( String name, SimpleNode... children ) {
        ASTActionRule node = new ASTActionRule( JJTACTIONRULE );
        node.name = name;
        // The children keep their order, so bounds and selects are seen in the order of the
        // arguments.
        return (ASTActionRule)add( node, children );
    }
}
