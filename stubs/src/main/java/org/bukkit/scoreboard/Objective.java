// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.scoreboard.Objective.
package org.bukkit.scoreboard;

public interface Objective {

    void setDisplayName(String displayName);

    void setDisplaySlot(DisplaySlot slot);

    Score getScore(String entry);
}
