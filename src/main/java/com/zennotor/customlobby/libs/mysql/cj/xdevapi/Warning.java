package com.zennotor.customlobby.libs.mysql.cj.xdevapi;

/**
 * A {@link Warning} contains information about possible warnings produced during the execution of any given {@link Statement}. This is a subset of the
 * {@link Warning} instances returned by {@link Result#getWarnings()}.
 */
public interface Warning extends com.zennotor.customlobby.libs.mysql.cj.protocol.Warning {
}
