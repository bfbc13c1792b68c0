package com.zennotor.customlobby.libs.mysql.cj.xdevapi;

/**
 * One of the possible update operations supported by the Update statement in the X Protocol.
 * 
 */
public enum UpdateType {
    /**
     * Reordering these constants changes their ordinal() values and any mapping that relies on
     * them.
     */
    SET, ITEM_REMOVE, ITEM_SET, ITEM_REPLACE, ITEM_MERGE, ARRAY_INSERT, ARRAY_APPEND, MERGE_PATCH
}
