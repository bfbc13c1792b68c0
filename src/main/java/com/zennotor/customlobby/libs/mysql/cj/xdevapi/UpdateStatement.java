/*
 * A fluent builder for a table update: each method returns the same statement type, so set, where,
 * orderBy and limit calls chain before the statement yields a Result.
 */
package com.zennotor.customlobby.libs.mysql.cj.xdevapi;

import java.util.Map;

public interface UpdateStatement extends Statement<UpdateStatement, Result> {
    UpdateStatement set(Map<String, Object> updateFields);

    UpdateStatement set(String field, Object value);

    UpdateStatement where(String filter);

    UpdateStatement orderBy(String... sortFields);

    UpdateStatement limit(long numberOfRows);
}
