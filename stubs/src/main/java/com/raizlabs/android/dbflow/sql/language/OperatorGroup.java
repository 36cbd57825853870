// Stand-in for DBFlow's OperatorGroup: conditions joined by AND / OR; a group nested in another
// is written in parentheses.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class OperatorGroup implements SQLOperator {
    private static final String AND = "AND";
    private static final String OR = "OR";

    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private final boolean useParentheses;

    protected OperatorGroup(boolean useParentheses) {
        this.useParentheses = useParentheses;
    }

    /** A group that is put in parentheses when nested. */
    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    public static OperatorGroup clause(SQLOperator... conditions) {
        return clause().andAll(conditions);
    }

    /** A group written without parentheses, as a WHERE clause's top level is. */
    public static OperatorGroup nonGroupingClause() {
        return new OperatorGroup(false);
    }

    public static OperatorGroup nonGroupingClause(SQLOperator... conditions) {
        return nonGroupingClause().andAll(conditions);
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
        if (condition != null) {
            conditions.add(condition);
            separators.add(separator);
        }
        return this;
    }

    public OperatorGroup and(SQLOperator condition) {
        return add(AND, condition);
    }

    public OperatorGroup or(SQLOperator condition) {
        return add(OR, condition);
    }

    public OperatorGroup andAll(SQLOperator... conditions) {
        return conditions == null ? this : andAll(Arrays.asList(conditions));
    }

    public OperatorGroup andAll(Collection<? extends SQLOperator> conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }

    public OperatorGroup orAll(SQLOperator... conditions) {
        return conditions == null ? this : orAll(Arrays.asList(conditions));
    }

    public OperatorGroup orAll(Collection<? extends SQLOperator> conditions) {
        for (SQLOperator condition : conditions) {
            or(condition);
        }
        return this;
    }

    public int size() {
        return conditions.size();
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    public List<SQLOperator> getConditions() {
        return new ArrayList<>(conditions);
    }

    /** Whether this group asked to be parenthesised when nested (nested groups always are). */
    public boolean isGrouping() {
        return useParentheses;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        if (conditions.isEmpty()) {
            // An empty group holds for every row.
            queryBuilder.append("1");
            return;
        }
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                queryBuilder.append(' ').append(separators.get(i)).append(' ');
            }
            SQLOperator condition = conditions.get(i);
            // A nested group is always parenthesised, so AND/OR inside it keep their meaning.
            boolean nested = condition instanceof OperatorGroup;
            if (nested) {
                queryBuilder.append('(');
            }
            condition.appendConditionToQuery(queryBuilder);
            if (nested) {
                queryBuilder.append(')');
            }
        }
    }

    @Override
    public String toString() {
        QueryBuilder builder = new QueryBuilder();
        appendConditionToQuery(builder);
        return builder.getQuery();
    }
}
