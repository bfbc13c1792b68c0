// Stand-in for the Paper/Spigot 1.20.4 API enum org.bukkit.event.EventPriority.
package org.bukkit.event;

/** Handlers run from LOWEST to MONITOR; MONITOR only watches the outcome. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
