// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.scoreboard.Criteria.
package org.bukkit.scoreboard;

import org.bukkit.Bukkit;

public interface Criteria {

    Criteria DUMMY = Bukkit.getScoreboardCriteria("dummy");
}
