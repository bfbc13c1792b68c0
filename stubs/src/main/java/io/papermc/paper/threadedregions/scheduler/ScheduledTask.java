// Stand-in for the Paper 1.20.4 API interface io.papermc.paper.threadedregions.scheduler.ScheduledTask.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {

    /**
     * Paper's also has getOwningPlugin and getExecutionState.
     */
    CancelledState cancel();

    enum CancelledState {
        CANCELLED_BY_CALLER, CANCELLED_ALREADY, RUNNING, ALREADY_EXECUTED, NEXT_RUNS_CANCELLED, NEXT_RUNS_CANCELLED_ALREADY
    }
}
