// Stand-in for the Paper 1.20.4 API interface io.papermc.paper.threadedregions.scheduler.EntityScheduler.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;
import org.bukkit.plugin.Plugin;

/** Tasks bound to one entity; they return null and run retired instead when the entity is gone. */
public interface EntityScheduler {

    /**
     * Paper's interface also has run, execute and runAtFixedRate.
     */
    ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired, long delayTicks);
}
