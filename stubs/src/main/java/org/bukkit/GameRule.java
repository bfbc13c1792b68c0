// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.GameRule.
package org.bukkit;

/**
 * Only five rules, with no value type kept and no lookup by name, unlike Bukkit's GameRule.
 */
public final class GameRule<T> {

    public static final GameRule<Boolean> ANNOUNCE_ADVANCEMENTS = new GameRule<>("announceAdvancements");
    public static final GameRule<Boolean> DO_DAYLIGHT_CYCLE = new GameRule<>("doDaylightCycle");
    public static final GameRule<Boolean> DO_MOB_SPAWNING = new GameRule<>("doMobSpawning");
    public static final GameRule<Boolean> DO_WEATHER_CYCLE = new GameRule<>("doWeatherCycle");
    public static final GameRule<Boolean> SHOW_DEATH_MESSAGES = new GameRule<>("showDeathMessages");

    private final String name;

    private GameRule(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    @Override
    public String toString() {
        return "GameRule{key=" + name + "}";
    }
}
