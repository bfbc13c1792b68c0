// Stand-in for FastStats' error tracker (FastStats is not served here): it keeps the errors it is
// given and writes what it would report to the plug-in's log; it sends nothing anywhere.
package com.zennotor.customlobby.libs.faststats.core;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public final class ErrorTracker {

    private final List<Throwable> errors = new ArrayList<>();
    private Logger logger = Logger.getLogger("FastStats");

    public static ErrorTracker contextAware() {
        return new ErrorTracker();
    }

    public void trackError(Throwable error, boolean handled) {
        errors.add(error);
        logger.info("[FastStats stand-in] would report " + (handled ? "handled" : "unhandled")
                + " error #" + errors.size() + ": " + error);
    }

    /** Set by the metrics that use this tracker, so its lines reach that plug-in's log. */
    public void logTo(Logger logger) {
        this.logger = logger;
    }
}
