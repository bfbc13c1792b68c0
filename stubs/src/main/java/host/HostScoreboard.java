// Part of the stand-in server: scoreboards (CraftScoreboard's place): objectives, scores, the
// display slots, and the scoreboard manager with its main scoreboard.
package host;

import java.util.*;
import org.bukkit.scoreboard.*;

public class HostScoreboard implements Scoreboard {

    final Map<String, Obj> objectives = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, Criteria criteria, String displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Obj o = new Obj(name, displayName);
        objectives.put(name, o);
        return o;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Obj o : objectives.values()) if (o.slot == slot) return o;
        return null;
    }

    public Set<String> getEntries() {
        Set<String> all = new LinkedHashSet<>();
        for (Obj o : objectives.values()) all.addAll(o.scores.keySet());
        return all;
    }

    public void resetScores(String entry) { for (Obj o : objectives.values()) o.scores.remove(entry); }

    /** The sidebar as the player sees it: title, then the entries, highest score first. */
    public List<String> sidebar() {
        Obj o = (Obj) getObjective(DisplaySlot.SIDEBAR);
        if (o == null) return List.of();
        List<String> lines = new ArrayList<>(List.of(HostServer.plain(o.display)));
        // Every score is listed here, equal scores in the order they were first set, whereas the
        // game's sidebar shows at most 15 entries.
        o.scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> lines.add(HostServer.plain(e.getKey()) + " (" + e.getValue() + ")"));
        return lines;
    }

    class Obj implements Objective {
        final String name;
        String display;
        DisplaySlot slot;
        final Map<String, Integer> scores = new LinkedHashMap<>();

        Obj(String name, String display) { this.name = name; this.display = display; }

        public String getName() { return name; }
        public String getDisplayName() { return display; }
        public void setDisplayName(String d) { display = d; }
        public DisplaySlot getDisplaySlot() { return slot; }

        public void setDisplaySlot(DisplaySlot s) {
            for (Obj o : objectives.values()) if (o.slot == s) o.slot = null;
            slot = s;
        }

        public Score getScore(String entry) {
            return new Score() {
                public String getEntry() { return entry; }
                public int getScore() { return scores.getOrDefault(entry, 0); }
                public void setScore(int score) { scores.put(entry, score); }
            };
        }
    }

    /** A scoreboard criterion, known by name only. */
    record Crit(String getName) implements Criteria {}

    static class Manager implements ScoreboardManager {
        final HostScoreboard main = new HostScoreboard();

        public Scoreboard getMainScoreboard() { return main; }
        public Scoreboard getNewScoreboard() { return new HostScoreboard(); }
    }
}
