/*
 * Declares the operations on a relational table or view: builders for insert, select, update and
 * delete statements, a row count, and a check for whether the object is a view.
 */
package com.zennotor.customlobby.libs.mysql.cj.xdevapi;

import java.util.Map;

public interface Table extends DatabaseObject {
    InsertStatement insert();

    InsertStatement insert(String... columnNames);

    InsertStatement insert(Map<String, Object> fieldsAndValues);

    SelectStatement select(String... fields);

    UpdateStatement update();

    DeleteStatement delete();

    long count();

    boolean isView();
}
