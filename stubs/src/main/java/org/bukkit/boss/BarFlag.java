// Stand-in for the Paper/Spigot 1.20.4 API enum org.bukkit.boss.BarFlag.
package org.bukkit.boss;

public enum BarFlag {
    DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG
}
