// Stand-in for FastStats' Bukkit metrics implementation (FastStats is not served here). With an
// error tracker it registers PaperEventListener, so the plug-in's uncaught errors reach the tracker.
package com.zennotor.customlobby.libs.faststats.bukkit;

import com.zennotor.customlobby.libs.faststats.core.ErrorTracker;
import com.zennotor.customlobby.libs.faststats.core.data.Metric;

import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Sends nothing, unlike the library: ready and shutdown only log each metric's id and its
 * supplier's current value, and the list is copied, so metrics added to the factory later are not
 * seen.
 */
final class BukkitMetricsImpl implements BukkitMetrics {

    private final Plugin plugin;
    private final String token;
    private final ErrorTracker errorTracker;
    private final List<Metric<?>> metrics;

    BukkitMetricsImpl(Plugin plugin, String token, ErrorTracker errorTracker, List<Metric<?>> metrics) {
        this.plugin = plugin;
        this.token = token;
        this.errorTracker = errorTracker;
        this.metrics = List.copyOf(metrics);
        if (errorTracker != null) {
            errorTracker.logTo(plugin.getLogger());
            Bukkit.getPluginManager().registerEvents(new PaperEventListener(this), plugin);
        }
    }

    Plugin plugin() {
        return plugin;
    }

    @Override
    public void ready() {
        plugin.getLogger().info("[FastStats stand-in] ready (token " + token + "): would send " + values());
    }

    @Override
    public void shutdown() {
        plugin.getLogger().info("[FastStats stand-in] shutdown: would send " + values());
    }

    @Override
    public Optional<ErrorTracker> getErrorTracker() {
        return Optional.ofNullable(errorTracker);
    }

    private String values() {
        StringJoiner joiner = new StringJoiner(", ", "{", "}");
        for (Metric<?> metric : metrics) joiner.add(metric.id() + "=" + metric.supplier().get());
        return joiner.toString();
    }
}
