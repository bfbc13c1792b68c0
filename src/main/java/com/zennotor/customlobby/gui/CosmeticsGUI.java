/*
 * Builds and drives a 54-slot chest menu where a player picks one particle effect and one trail
 * from lists supplied by the plugin's cosmetics manager. open() puts filler in every slot, then
 * places headers, up to ten particle icons, up to ten trail icons, a remove-all barrier and a
 * close pane, and marks the player's current choice green and glowing. handleClick() maps a
 * clicked slot back to a list entry through the same slot arrays and toggles that cosmetic through
 * the manager. It then asks the manager to reopen the menu, so the icons are rebuilt from the new
 * state.
 */
package com.zennotor.customlobby.gui;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.ItemBuilder;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CosmeticsGUI {

    private final CustomLobby plugin;
    private final Player player;
    /**
     * Colour codes are translated once, when the class loads, and every menu instance shares the
     * result.
     */
    private static final String GUI_TITLE = ColorUtils.colorize("&6&lCosmetics");

    public CosmeticsGUI(CustomLobby plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
    }

    public void open() {
        // A null holder gives a plain chest inventory with no owning InventoryHolder.
        Inventory inv = Bukkit.createInventory(null, 54, GUI_TITLE);
        ItemStack filler = ItemBuilder.createFillerItem();
        // Every slot gets the filler first, so the later setItem calls only overwrite chosen slots
        // and all the rest stay filler.
        for (int i = 0; i < 54; i++) {
            inv.setItem(i, filler);
        }

        // Info
        inv.setItem(4, new ItemBuilder(Material.NETHER_STAR)
                .setName("&6&lCosmetics Menu")
                .setLore("&7Choose your effects!", "", "&eParticles &7| &bTrails")
                .build());

        // Particles header
        inv.setItem(9, new ItemBuilder(Material.BLAZE_POWDER)
                .setName("&e&lParticle Effects")
                .setLore("&7Select a particle effect", "&7that follows you around!")
                .build());

        // Particles
        List<String> particles = plugin.getCosmeticsManager().getAvailableParticles();
        // This is null when no particle is active; equals(null) is then false for every name, so
        // no icon is marked active.
        String currentParticle = plugin.getCosmeticsManager().getActiveParticle(player.getUniqueId());
        // Slots 10–16 and 19–21 span two rows. The order must match the copy in handleClick,
        // because index i ties a slot to particles.get(i).
        int[] particleSlots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21};

        // At most ten particles are shown: with 12 available, only indices 0–9 get icons and the
        // last two are never placed.
        for (int i = 0; i < Math.min(particles.size(), particleSlots.length); i++) {
            String particleName = particles.get(i);
            boolean active = particleName.equals(currentParticle);
            Material mat = getParticleMaterial(particleName);

            // When the entry is inactive, the last lore line is an empty string, so the lore
            // always has five lines.
            ItemBuilder builder = new ItemBuilder(mat)
                    .setName((active ? "&a" : "&7") + formatName(particleName))
                    .setLore(
                            "&7Particle: &e" + particleName,
                            "",
                            active ? "&a✔ &aActive" : "&7Click to activate!",
                            "",
                            active ? "&cRight-click to remove" : ""
                    );

            // The glow, together with the green name, is the only visual mark of the active
            // choice.
            if (active) builder.setGlowing(true);
            inv.setItem(particleSlots[i], builder.build());
        }

        // Trails header
        inv.setItem(27, new ItemBuilder(Material.FEATHER)
                .setName("&b&lTrail Effects")
                .setLore("&7Select a trail that", "&7appears while you move!")
                .build());

        // Trails
        List<String> trails = plugin.getCosmeticsManager().getAvailableTrails();
        String currentTrail = plugin.getCosmeticsManager().getActiveTrail(player.getUniqueId());
        int[] trailSlots = {28, 29, 30, 31, 32, 33, 34, 37, 38, 39};

        for (int i = 0; i < Math.min(trails.size(), trailSlots.length); i++) {
            String trailName = trails.get(i);
            boolean active = trailName.equals(currentTrail);
            // Trail names go through the particle icon mapping too, so a trail named FLAME also
            // shows a torch.
            Material mat = getParticleMaterial(trailName);

            ItemBuilder builder = new ItemBuilder(mat)
                    .setName((active ? "&a" : "&7") + formatName(trailName))
                    .setLore(
                            "&7Trail: &e" + trailName,
                            "",
                            active ? "&a✔ &aActive" : "&7Click to activate!",
                            "",
                            active ? "&cRight-click to remove" : ""
                    );

            if (active) builder.setGlowing(true);
            inv.setItem(trailSlots[i], builder.build());
        }

        // Remove all button
        inv.setItem(49, new ItemBuilder(Material.BARRIER)
                .setName("&c&lRemove All Effects")
                .setLore("&7Click to remove", "&7all active cosmetics.")
                .build());

        // Close
        inv.setItem(53, new ItemBuilder(Material.RED_STAINED_GLASS_PANE)
                .setName("&c&lClose")
                .setLore("&7Close this menu")
                .build());

        // The fully built inventory is shown in one step, so the player never sees a half-filled
        // menu.
        player.openInventory(inv);
    }

    /**
     * Checks run in a fixed order: remove-all, close, particle slots, then trail slots. A slot
     * that matches none of them, such as filler, does nothing. This method takes no click type, so
     * every click on an entry is treated the same way.
     */
    public static void handleClick(CustomLobby plugin, Player player, Inventory inv, int slot) {
        String currentParticle = plugin.getCosmeticsManager().getActiveParticle(player.getUniqueId());
        String currentTrail = plugin.getCosmeticsManager().getActiveTrail(player.getUniqueId());

        if (slot == 49) {
            // Each remove call only runs when a cosmetic of that kind is active.
            if (currentParticle != null) plugin.getCosmeticsManager().removeParticle(player);
            if (currentTrail != null) plugin.getCosmeticsManager().removeTrail(player);
            player.closeInventory();
            return;
        }

        if (slot == 53) {
            player.closeInventory();
            return;
        }

        // Particles
        List<String> particles = plugin.getCosmeticsManager().getAvailableParticles();
        int[] particleSlots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21};
        for (int i = 0; i < particleSlots.length; i++) {
            // The size check makes a slot with no entry do nothing. For example, with 3 particles
            // a click on slot 13 (index 3) matches no entry and falls through to the trail loop.
            if (particleSlots[i] == slot && i < particles.size()) {
                String p = particles.get(i);
                // Clicking the active particle removes it, and clicking any other particle
                // replaces it, so at most one particle is active.
                if (p.equals(currentParticle)) {
                    plugin.getCosmeticsManager().removeParticle(player);
                } else {
                    plugin.getCosmeticsManager().setParticle(player, p);
                }
                // The menu is reopened through the manager, so the icons are drawn again from the
                // updated state.
                plugin.getCosmeticsManager().openCosmeticsGUI(player);
                return;
            }
        }

        // Trails
        List<String> trails = plugin.getCosmeticsManager().getAvailableTrails();
        int[] trailSlots = {28, 29, 30, 31, 32, 33, 34, 37, 38, 39};
        for (int i = 0; i < trailSlots.length; i++) {
            if (trailSlots[i] == slot && i < trails.size()) {
                String t = trails.get(i);
                if (t.equals(currentTrail)) {
                    plugin.getCosmeticsManager().removeTrail(player);
                } else {
                    plugin.getCosmeticsManager().setTrail(player, t);
                }
                plugin.getCosmeticsManager().openCosmeticsGUI(player);
                return;
            }
        }
    }

    /**
     * For example, "VILLAGER_HAPPY" becomes ["villager", "happy"] and then "Villager Happy".
     */
    private String formatName(String name) {
        String[] parts = name.toLowerCase().split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Empty parts from doubled, leading or trailing underscores are skipped, so "A__B"
            // gives "A B".
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0)))
                        .append(part.substring(1))
                        .append(" ");
            }
        }
        // trim() drops the space that follows the last word.
        return sb.toString().trim();
    }

    private Material getParticleMaterial(String particleName) {
        // The name is upper-cased, so matching ignores case. Any name not listed gets a firework
        // star.
        return switch (particleName.toUpperCase()) {
            case "FLAME" -> Material.TORCH;
            case "HEART" -> Material.POPPY;
            case "VILLAGER_HAPPY" -> Material.EMERALD;
            case "ENCHANTMENT_TABLE" -> Material.ENCHANTING_TABLE;
            case "CLOUD" -> Material.WHITE_WOOL;
            case "SNOW_SHOVEL", "SNOWFLAKE" -> Material.SNOWBALL;
            case "CRIT" -> Material.IRON_SWORD;
            case "MAGIC_CRIT" -> Material.GOLDEN_SWORD;
            case "REDSTONE" -> Material.REDSTONE;
            case "NOTE" -> Material.NOTE_BLOCK;
            default -> Material.FIREWORK_STAR;
        };
    }
}
