package com.zennotor.customlobby.libs.mysql.cj.xdevapi;

/**
 * Represents the MySQL data type of a column.
 */
public enum Type {
    /**
     * The order of these constants fixes their ordinal() values, so reordering them changes those
     * values.
     */
    BIT, TINYINT, SMALLINT, MEDIUMINT, INT, BIGINT, FLOAT, DECIMAL, DOUBLE, JSON, STRING, BYTES, TIME, DATE, DATETIME, TIMESTAMP, SET, ENUM, GEOMETRY;
}
