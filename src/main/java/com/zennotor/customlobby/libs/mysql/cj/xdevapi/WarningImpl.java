/*
 * Adapts a protocol-level warning to the xdevapi Warning type by holding it and forwarding every
 * level, code and message read to it unchanged.
 */
package com.zennotor.customlobby.libs.mysql.cj.xdevapi;

public class WarningImpl implements Warning {

    private com.zennotor.customlobby.libs.mysql.cj.protocol.Warning message;

    public WarningImpl(com.zennotor.customlobby.libs.mysql.cj.protocol.Warning warningMessageToWrap) {
        this.message = warningMessageToWrap;
    }

    public int getLevel() {
        return this.message.getLevel();
    }

    public long getCode() {
        return this.message.getCode();
    }

    public String getMessage() {
        return this.message.getMessage();
    }
}
