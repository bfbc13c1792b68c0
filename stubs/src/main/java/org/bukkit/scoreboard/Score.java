// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.scoreboard.Score.
package org.bukkit.scoreboard;

public interface Score {

    void setScore(int score);
}
