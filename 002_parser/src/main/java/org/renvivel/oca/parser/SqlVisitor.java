/*
 * Turns a parsed rule tree into SQL where-clause text, collecting its results in the
 * OcaVisitorState passed as data. An action rule records its name and visits its children, and
 * min/max return and recipe nodes store their values in that shared state. Each select-associate
 * statement appends a new SelectAssociateState, copying the current return limits, alias and data
 * source, then visits its children. Every expression node writes into the last entry of
 * state.selects, so expressions must be visited beneath a select statement, and the return limits
 * must be set before that statement to be copied. Node kinds with no SQL form throw
 * OcaVisitorException.
 */
package org.renvivel.oca.parser;

import org.apache.log4j.Logger;
import org.renvivel.oca.fits.KeywordNotFoundException;
import org.renvivel.oca.fits.UndefinedValueException;

/**
 * 
 * "Visitor" class to build a SQL query.
 * 
 */
public class SqlVisitor implements OcaParserVisitor {

    /**
     * A {@code Logger} writer
     */
    static Logger logger = Logger.getLogger( SqlVisitor.class );

    /**
     * This visit and the other throwing ones make a node kind that this visitor does not translate
     * stop the walk with an OcaVisitorException, rather than being skipped and leaving its part of
     * the condition out of the query.
     */
    @Override
    public Object visit( SimpleNode node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(SimpleNode) not implemented" );
    }

    @Override
    public Object visit( ASTStart node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(ASTStart) not implemented" );
    }

    @Override
    public Object visit( ASTIfStatement node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(ASTIfStatement) not implemented" );
    }

    @Override
    public Object visit( ASTExecute node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(ASTExecute) not implemented" );
    }

    @Override
    public Object visit( ASTActionRule node, Object data ) throws OcaVisitorException {
        // Every visit that reads state casts data without checking, so the caller must pass an
        // OcaVisitorState, and the same object is returned to it.
        OcaVisitorState state = (OcaVisitorState)data;
        // The action name is stored before the children are visited, so it is already set while
        // any select statements below this rule are visited.
        state.action = node.name;
        node.childrenAccept( this, data );

        return data;
    }

    @Override
    public Object visit( ASTMinRet node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        // The value is only stored here; it takes effect when a later select-associate statement
        // copies it into its own state.
        state.minRet = node.value;

        return data;
    }

    @Override
    public Object visit( ASTMaxRet node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        // Like minRet, this is copied into each select state created after it, so a select visited
        // earlier keeps the value that was current at the time.
        state.maxRet = node.value;

        return data;
    }

    @Override
    public Object visit( ASTRecipe node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        // Only recorded in the shared state; nothing is written to any where clause.
        state.recipe = node.name;

        return data;
    }

    @Override
    public Object visit( ASTProduct node, Object data ) throws OcaVisitorException {
        // Returns without visiting children, so nothing beneath a product node reaches the where
        // clause.
        return data;
    }

    @Override
    public Object visit( ASTMetaKeywordDefinition node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(ASTMetaKeywordDefinition) not implemented" );
    }

    @Override
    public Object visit( ASTMetaKeyword node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(ASTMetaKeyword) not implemented" );
    }

    @Override
    public Object visit( ASTLogicalOr node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        // The current select is always the most recently added entry; with no select added yet the
        // index is -1 and the lookup fails.
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Children might be parsed as needing parentheses
        node.jjtGetChild( 0 ).jjtAccept( this, data );
        // No parentheses are added on either side of or, so each operand's grouping depends on the
        // visit for that operand's own node kind.
        selectState.whereClause.append( " or " );
        node.jjtGetChild( 1 ).jjtAccept( this, data );

        return data;
    }

    @Override
    public Object visit( ASTLogicalAnd node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        // Both children are fetched up front because their precedence decides the parentheses
        // before either is visited.
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );
        SimpleNode child0 = (SimpleNode)node.jjtGetChild( 0 );
        SimpleNode child1 = (SimpleNode)node.jjtGetChild( 1 );

        // Children of lower precedence are wrapped in parentheses
        if( node.precedence() > child0.precedence() ) {
            // For example, if or has a lower precedence than and, an or child on the left is
            // written as (a or b), and the result reads (a or b) and c rather than a or b and c.
            selectState.whereClause.append( "(" );
            child0.jjtAccept( this, data );
            selectState.whereClause.append( ")" );
        } else {
            child0.jjtAccept( this, data );
        }
        // The left operand's text, including any parentheses, is already in the buffer, so the
        // operator lands between the two operands.
        selectState.whereClause.append( " and " );
        // Only lower precedence is wrapped on the right too, because and is associative: a and (b
        // and c) written as a and b and c has the same meaning.
        if( node.precedence() > child1.precedence() ) {
            selectState.whereClause.append( "(" );
            child1.jjtAccept( this, data );
            selectState.whereClause.append( ")" );
        } else {
            child1.jjtAccept( this, data );
        }

        return data;
    }

    @Override
    public Object visit( ASTEquals node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Children might be parsed as needing parentheses
        node.jjtGetChild( 0 ).jjtAccept( this, data );
        // The two operands are written in tree order around the operator, and neither gets
        // parentheses from this visit.
        selectState.whereClause.append( " = " );
        node.jjtGetChild( 1 ).jjtAccept( this, data );

        return data;
    }

    @Override
    public Object visit( ASTNotEquals node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Children might be parsed as needing parentheses
        node.jjtGetChild( 0 ).jjtAccept( this, data );
        // Written as != with no parentheses added around either operand.
        selectState.whereClause.append( " != " );
        node.jjtGetChild( 1 ).jjtAccept( this, data );

        return data;
    }

    @Override
    public Object visit( ASTLessThan node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Children might be parsed as needing parentheses
        node.jjtGetChild( 0 ).jjtAccept( this, data );
        // Same pattern as equality: left operand, operator, right operand, with no parentheses
        // added.
        selectState.whereClause.append( " < " );
        node.jjtGetChild( 1 ).jjtAccept( this, data );

        return data;
    }

    @Override
    public Object visit( ASTGreaterThan node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Children might be parsed as needing parentheses
        node.jjtGetChild( 0 ).jjtAccept( this, data );
        selectState.whereClause.append( " > " );
        node.jjtGetChild( 1 ).jjtAccept( this, data );

        return data;
    }

    @Override
    public Object visit( ASTLessThanOrEqual node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Children might be parsed as needing parentheses
        node.jjtGetChild( 0 ).jjtAccept( this, data );
        // Both characters of the operator are appended in one call, between the two operands.
        selectState.whereClause.append( " <= " );
        node.jjtGetChild( 1 ).jjtAccept( this, data );

        return data;
    }

    @Override
    public Object visit( ASTGreaterThanOrEqual node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Children might be parsed as needing parentheses
        node.jjtGetChild( 0 ).jjtAccept( this, data );
        selectState.whereClause.append( " >= " );
        node.jjtGetChild( 1 ).jjtAccept( this, data );

        return data;
    }

    @Override
    public Object visit( ASTLike node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Children might be parsed as needing parentheses
        node.jjtGetChild( 0 ).jjtAccept( this, data );
        // The right operand is written by its own visit, so a string constant arrives quoted and a
        // keyword arrives as a column name.
        selectState.whereClause.append( " like " );
        node.jjtGetChild( 1 ).jjtAccept( this, data );

        return data;
    }

    @Override
    public Object visit( ASTAddition node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // No parentheses are added on either side; as addition is associative, a + (b - c) written
        // as a + b - c gives the same value.
        node.jjtGetChild( 0 ).jjtAccept( this, data );
        selectState.whereClause.append( " + " );
        node.jjtGetChild( 1 ).jjtAccept( this, data );

        return data;
    }

    @Override
    public Object visit( ASTSubtraction node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );
        // Only the right child is fetched as a node, since only its precedence is tested; the left
        // side is never wrapped.
        SimpleNode child1 = (SimpleNode)node.jjtGetChild( 1 );

        node.jjtGetChild( 0 ).jjtAccept( this, data );
        selectState.whereClause.append( " - " );
        // A right operand of equal or lower precedence is wrapped in parentheses, so a - (b + c)
        // keeps its grouping
        if( node.precedence() >= child1.precedence() ) {
            selectState.whereClause.append( "(" );
            child1.jjtAccept( this, data );
            selectState.whereClause.append( ")" );
        } else {
            child1.jjtAccept( this, data );
        }

        return data;
    }

    @Override
    public Object visit( ASTMultiplication node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );
        // Both children are fetched so their precedence can be compared with this node before
        // anything is appended.
        SimpleNode child0 = (SimpleNode)node.jjtGetChild( 0 );
        SimpleNode child1 = (SimpleNode)node.jjtGetChild( 1 );

        // Children of lower precedence are wrapped in parentheses
        if( node.precedence() > child0.precedence() ) {
            selectState.whereClause.append( "(" );
            child0.jjtAccept( this, data );
            selectState.whereClause.append( ")" );
        } else {
            child0.jjtAccept( this, data );
        }
        // A right child of equal precedence is wrapped too, as a * (b % c) is not a * b % c
        selectState.whereClause.append( " * " );
        if( node.precedence() >= child1.precedence() ) {
            selectState.whereClause.append( "(" );
            child1.jjtAccept( this, data );
            selectState.whereClause.append( ")" );
        } else {
            child1.jjtAccept( this, data );
        }

        return data;
    }

    @Override
    public Object visit( ASTDivision node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );
        // Same scheme as multiplication: the left child is wrapped only below this precedence, the
        // right child at or below it.
        SimpleNode child0 = (SimpleNode)node.jjtGetChild( 0 );
        SimpleNode child1 = (SimpleNode)node.jjtGetChild( 1 );

        // Children of lower precedence are wrapped in parentheses
        if( node.precedence() > child0.precedence() ) {
            selectState.whereClause.append( "(" );
            child0.jjtAccept( this, data );
            selectState.whereClause.append( ")" );
        } else {
            child0.jjtAccept( this, data );
        }
        selectState.whereClause.append( " / " );
        // If division and multiplication share a precedence, a right multiplication child is
        // wrapped, so a / (b * c) is not written as a / b * c, which would evaluate as (a / b) *
        // c.
        if( node.precedence() >= child1.precedence() ) {
            selectState.whereClause.append( "(" );
            child1.jjtAccept( this, data );
            selectState.whereClause.append( ")" );
        } else {
            child1.jjtAccept( this, data );
        }

        return data;
    }

    @Override
    public Object visit( ASTRemainder node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );
        // Handled like division, so a right child of equal precedence is wrapped and a % (b % c)
        // keeps its grouping.
        SimpleNode child0 = (SimpleNode)node.jjtGetChild( 0 );
        SimpleNode child1 = (SimpleNode)node.jjtGetChild( 1 );

        // Children of lower precedence are wrapped in parentheses
        if( node.precedence() > child0.precedence() ) {
            selectState.whereClause.append( "(" );
            child0.jjtAccept( this, data );
            selectState.whereClause.append( ")" );
        } else {
            child0.jjtAccept( this, data );
        }
        selectState.whereClause.append( " % " );
        if( node.precedence() >= child1.precedence() ) {
            selectState.whereClause.append( "(" );
            child1.jjtAccept( this, data );
            selectState.whereClause.append( ")" );
        } else {
            child1.jjtAccept( this, data );
        }

        return data;
    }

    @Override
    public Object visit( ASTKeyword node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );
        // The keyword name goes through the same formatting as the column names looked up for
        // input-file keywords, so both map one name to the same column text.
        String keyword = SqlVisitorHelper.formatKeyForDB( node.name );

        selectState.whereClause.append( keyword );

        return data;
    }

    @Override
    public Object visit( ASTIntConst node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // The constant is written with its own toString and no quoting, as a bare number.
        selectState.whereClause.append( node.value.toString() );

        return data;
    }

    @Override
    public Object visit( ASTFloatConst node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Written through toString like the integer constant, so the SQL gets the value's default
        // Java text form.
        selectState.whereClause.append( node.value.toString() );

        return data;
    }

    @Override
    public Object visit( ASTStringConst node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Single quotes are doubled so the literal cannot break out of the SQL string
        selectState.whereClause.append( "'" + node.value.toString().replace( "'", "''" ) + "'" );

        return data;
    }

    @Override
    public Object visit( ASTSelectExecuteStatement node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(ASTSelectExecuteStatement) not implemented" );
    }

    @Override
    public Object visit( ASTSelectAssociateStatement node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        // A new select state is added for each statement, so several select statements in one rule
        // each build a separate where clause.
        state.selects.add( new SelectAssociateState() );
        // Reads back the entry just added, which is the one every expression below this statement
        // writes into.
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );
        // The return limits are copied now, so changing state.minRet or state.maxRet later does
        // not alter this select.
        selectState.minRet = state.minRet;
        selectState.maxRet = state.maxRet;
        selectState.alias = node.alias;
        // The data source is stored before the children run because input-file keywords below read
        // it to find the null value for a column.
        selectState.dataSource = node.dataSource;
        // Visiting the children last means each expression appends to this select's where clause
        // rather than to an earlier one.
        node.childrenAccept( this, data );

        return data;
    }

    @Override
    public Object visit( ASTProductKeywordDefinition node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(ASTProductKeywordDefinition) not implemented" );
    }

    @Override
    public Object visit( ASTProductKeyword node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(ASTProductKeyword) not implemented" );
    }

    /*
     * Appends the exemplar's value of the keyword, or the column's null value
     * if the keyword is missing or undefined
     */
    @Override
    public Object visit( ASTInputFileKeyword node, Object data ) throws OcaVisitorException {
        // Prefix for the log messages written when a keyword cannot be read from the exemplar.
        final String thisMethod = "SqlVisitor::visit(ASTInputFileKeyword)";
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Checked before any lookup, so a missing exemplar ends the visit with an exception and
        // nothing is appended.
        if( state.getExemplar() == null ) // We can't do much without having
        // something to compare...
        {
            throw new OcaVisitorException( "Null exemplar" );
        }

        // The formatted name is used only for the null-value lookup; the exemplar itself is
        // queried with the raw node name.
        String columnName = SqlVisitorHelper.formatKeyForDB( node.name );
        String value;

        try {
            // The exemplar supplies the value already formatted for SQL, so it is appended without
            // quoting here.
            value = state.getExemplar().getKeywordValueForSQL( node.name );
        } catch( KeywordNotFoundException e ) {
            // A missing keyword is logged at warn level, while an undefined one is only logged at
            // debug level; both fall back to the same null value.
            logger.warn( thisMethod + " - keyword " + node.name + " not found in exemplar" );
            // The null value is looked up for the column in the current select's data source, so
            // the same keyword can yield different text for different selects.
            value = state.getNullValueForColumn( columnName, selectState.dataSource );
        } catch( UndefinedValueException e ) {
            logger.debug( thisMethod + " - keyword " + node.name + " has undefined value in exemplar" );
            value = state.getNullValueForColumn( columnName, selectState.dataSource );
        }

        // Whichever branch ran, exactly one value is appended at the current end of the where
        // clause.
        selectState.whereClause.append( value.toString() );

        return data;

    }

    @Override
    public Object visit( ASTPossiblyEquals node, Object data ) throws OcaVisitorException {
        OcaVisitorState state = (OcaVisitorState)data;
        SelectAssociateState selectState = state.selects.elementAt( state.selects.size() - 1 );

        // Children might be parsed as needing parentheses
        node.jjtGetChild( 0 ).jjtAccept( this, data );
        // Emits the same = operator as plain equality; this visit adds no other handling.
        selectState.whereClause.append( " = " );
        node.jjtGetChild( 1 ).jjtAccept( this, data );

        return data;
    }

    /**
     * Is-expressions have no translation here, so any rule using one cannot be turned into SQL by
     * this visitor.
     */
    @Override
    public Object visit( ASTIs node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(ASTIs) not implemented" );
    }

    /**
     * Type constants throw as well, so an expression containing one stops the visit at this node.
     */
    @Override
    public Object visit( ASTTypeConst node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(ASTTypeConst) not implemented" );
    }

    /**
     * Boolean constants are not written as SQL literals; reaching one throws instead.
     */
    @Override
    public Object visit( ASTBooleanConst node, Object data ) throws OcaVisitorException {
        // Not meant to be called
        throw new OcaVisitorException( "SqlVisitor::visit(ASTBooleanConst) not implemented" );
    }
}
