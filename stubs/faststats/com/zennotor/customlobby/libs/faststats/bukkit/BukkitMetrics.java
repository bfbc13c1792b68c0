// Stand-in for FastStats' Bukkit metrics (FastStats is not served here): built through its factory,
// it keeps the metrics and the error tracker and logs what it would send.
package com.zennotor.customlobby.libs.faststats.bukkit;

import com.zennotor.customlobby.libs.faststats.core.ErrorTracker;
import com.zennotor.customlobby.libs.faststats.core.data.Metric;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.plugin.Plugin;

public interface BukkitMetrics {

    static Factory factory() {
        return new Factory();
    }

    void ready();

    void shutdown();

    Optional<ErrorTracker> getErrorTracker();

    final class Factory {
        private String token;
        private ErrorTracker errorTracker;
        private final List<Metric<?>> metrics = new ArrayList<>();

        public Factory token(String token) {
            this.token = token;
            return this;
        }

        public Factory errorTracker(ErrorTracker errorTracker) {
            this.errorTracker = errorTracker;
            return this;
        }

        public Factory addMetric(Metric<?> metric) {
            metrics.add(metric);
            return this;
        }

        public BukkitMetrics create(Plugin plugin) {
            return new BukkitMetricsImpl(plugin, token, errorTracker, metrics);
        }
    }
}
