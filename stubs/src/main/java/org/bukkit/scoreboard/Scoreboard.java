// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.scoreboard.Scoreboard.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {

    Objective registerNewObjective(String name, Criteria criteria, String displayName);

    Set<String> getEntries();

    void resetScores(String entry);
}
