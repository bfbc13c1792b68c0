// Part of the stand-in server: the task scheduler (CraftScheduler's place) and, with the Folia
// switch on, Folia's global region and entity schedulers, all on one tick clock.
package host;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class HostScheduler implements BukkitScheduler, GlobalRegionScheduler {

    final HostServer server;
    final List<Task> tasks = new ArrayList<>();
    final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Stand-in Scheduler Thread");
        t.setDaemon(true);
        return t;
    });
    long current;
    int nextId = 1;

    HostScheduler(HostServer server) { this.server = server; }

    /** A scheduled task: runs on the tick it is due, then every period ticks if it repeats. */
    class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final boolean sync;
        final long period;
        final Runnable body;
        long due;
        volatile boolean cancelled, ran;

        Task(Plugin owner, Runnable body, boolean sync, long delay, long period) {
            this.owner = owner;
            this.body = body;
            this.sync = sync;
            this.period = period;
            synchronized (tasks) {
                id = nextId++;
                due = current + Math.max(1, delay);
                tasks.add(this);
            }
        }

        public int getTaskId() { return id; }
        public Plugin getOwner() { return owner; }
        public boolean isCancelled() { return cancelled; }
        public void cancel() { cancelled = true; }

        void run() {
            ran = true;
            try {
                body.run();
            } catch (Throwable t) {
                server.plugins.report("Plugin " + owner.getName() + " generated an exception while executing task " + id, t, owner);
            }
        }
    }

    /** Folia's view of a task. */
    class Folia implements ScheduledTask {
        final Task task;

        Folia(Plugin owner, Consumer<ScheduledTask> body, long delay, long period) {
            task = new Task(owner, () -> body.accept(this), true, delay, period);
        }

        public Plugin getOwningPlugin() { return task.owner; }
        public boolean isCancelled() { return task.cancelled; }

        /**
         * Unlike Folia, cancelling from inside a running task never gives RUNNING or
         * NEXT_RUNS_CANCELLED here.
         */
        public CancelledState cancel() {
            if (task.cancelled) return CancelledState.CANCELLED_ALREADY;
            task.cancelled = true;
            return task.ran && task.period <= 0 ? CancelledState.ALREADY_EXECUTED : CancelledState.CANCELLED_BY_CALLER;
        }
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            List<Task> due = new ArrayList<>();
            synchronized (tasks) {
                current++;
                tasks.removeIf(t -> t.cancelled);
                for (Task t : tasks) if (t.due <= current) due.add(t);
                for (Task t : due) {
                    if (t.period > 0) t.due = current + t.period;
                    else tasks.remove(t);
                }
            }
            for (Task t : due) {
                if (t.cancelled) continue;
                if (t.sync) t.run();
                else workers.execute(t::run);
            }
        }
    }

    void shutdown() {
        synchronized (tasks) { tasks.clear(); }
        workers.shutdown();
        try {
            workers.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Folia rejects the Bukkit scheduler; so does the stand-in with its Folia switch on. */
    private Task bukkit(Plugin plugin, Runnable body, boolean sync, long delay, long period) {
        if (server.folia) throw new UnsupportedOperationException("Folia does not support the Bukkit scheduler");
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task t = new Task(plugin, body, sync, delay, period);
        if (!sync && delay <= 0) {
            synchronized (tasks) { tasks.remove(t); }
            workers.execute(t::run);
        }
        return t;
    }

    // ── BukkitScheduler ──

    public BukkitTask runTask(Plugin p, Runnable r) { return bukkit(p, r, true, 0, 0); }
    public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return bukkit(p, r, true, delay, 0); }
    public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) { return bukkit(p, r, true, delay, Math.max(1, period)); }
    public BukkitTask runTaskAsynchronously(Plugin p, Runnable r) { return bukkit(p, r, false, 0, 0); }

    public void cancelTasks(Plugin plugin) {
        synchronized (tasks) { for (Task t : tasks) if (t.owner == plugin) t.cancelled = true; }
    }

    // ── Folia's GlobalRegionScheduler ──

    public ScheduledTask run(Plugin p, Consumer<ScheduledTask> c) { return new Folia(p, c, 1, 0); }
    /**
     * A delay below one tick is turned into one tick by Task, and a period of zero or less gives a
     * one-off task, while Folia's global region scheduler throws IllegalArgumentException for
     * either.
     */
    public ScheduledTask runDelayed(Plugin p, Consumer<ScheduledTask> c, long delay) { return new Folia(p, c, delay, 0); }
    public ScheduledTask runAtFixedRate(Plugin p, Consumer<ScheduledTask> c, long delay, long period) { return new Folia(p, c, delay, period); }

    /** Folia's per-entity scheduler: a task whose entity is gone runs its retired callback instead. */
    EntityScheduler forEntity(HostEntity entity) {
        return new EntityScheduler() {
            public ScheduledTask run(Plugin p, Consumer<ScheduledTask> c, Runnable retired) { return runDelayed(p, c, retired, 1); }

            public ScheduledTask runDelayed(Plugin p, Consumer<ScheduledTask> c, Runnable retired, long delay) {
                return gone() ? null : new Folia(p, t -> {
                    if (!gone()) c.accept(t);
                    else if (retired != null) retired.run();
                }, delay, 0);
            }

            private boolean gone() { return entity.dead || entity instanceof HostPlayer p && !p.online; }
        };
    }
}
