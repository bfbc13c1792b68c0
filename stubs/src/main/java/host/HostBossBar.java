// Part of the stand-in server: a boss bar made with createBossBar (CraftBossBar's place).
package host;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class HostBossBar implements BossBar {

    String title;
    final BarColor color;
    final BarStyle style;
    double progress = 1.0;
    final List<Player> players = new ArrayList<>();

    HostBossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    public double getProgress() { return progress; }

    public void setProgress(double p) {
        if (p < 0 || p > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + p + ")");
        progress = p;
    }

    /**
     * This accepts null, unlike CraftBossBar, which throws.
     */
    public void addPlayer(Player p) { if (!players.contains(p)) players.add(p); }
    public void removePlayer(Player p) { players.remove(p); }
    public void removeAll() { players.clear(); }
    /**
     * This is a changeable copy, while CraftBossBar returns an immutable list.
     */
    public List<Player> getPlayers() { return new ArrayList<>(players); }

    public String toString() {
        return "\"" + HostServer.plain(title) + "\" " + color + " " + style + " " + Math.round(progress * 100) + "%";
    }
}
