/*
 * Forwards server exceptions reported by Paper to the owning plugin's error tracker when that
 * plugin is the responsible one. The handler runs at MONITOR priority, so it only observes the
 * event and changes nothing.
 */
package com.zennotor.customlobby.libs.faststats.bukkit;

import com.destroystokyo.paper.event.server.ServerExceptionEvent;
import com.destroystokyo.paper.exception.ServerPluginException;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

record PaperEventListener(BukkitMetricsImpl metrics) implements Listener {

  @EventHandler(priority = EventPriority.MONITOR)
  public void onServerException(ServerExceptionEvent event) {
    // Only track exceptions raised by the plugin that owns these metrics
    if (!(event.getException() instanceof ServerPluginException exception)) return;
    // Exceptions thrown by other plugins are ignored.
    if (!exception.getResponsiblePlugin().equals(this.metrics.plugin())) return;

    // The wrapper's cause is reported when there is one, so the tracked error is the exception
    // itself rather than Paper's wrapper.
    Throwable cause = exception.getCause() != null ? exception.getCause() : exception;
    this.metrics.getErrorTracker().ifPresent(tracker -> tracker.trackError(cause, false));
  }
}
