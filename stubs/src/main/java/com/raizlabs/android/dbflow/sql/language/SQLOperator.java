// Stand-in for DBFlow's SQLOperator: a condition that writes itself into a query, values as bound
// placeholders.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public interface SQLOperator {

    void appendConditionToQuery(QueryBuilder queryBuilder);
}
