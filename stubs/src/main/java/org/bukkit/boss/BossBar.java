// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.boss.BossBar.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public interface BossBar {

    void setTitle(String title);

    void setProgress(double progress);

    void addPlayer(Player player);

    void removeAll();
}
