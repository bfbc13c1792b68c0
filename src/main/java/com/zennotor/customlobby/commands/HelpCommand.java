/*
 * Serves the /clhelp help menu and its tab completion. onCommand reads the arguments as a page
 * number, or as a category followed by an optional page. It then shows one of three views: an
 * overview of clickable categories, a paginated list of one category's commands, or a guide to
 * link syntax. Command tables are static rows of command, permission and description. showCategory
 * keeps only the rows the sender may use, clamps the page and renders each row. Players get chat
 * components with click and hover actions, while other senders get the same content as plain
 * lines.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.RichTextParser;

import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class HelpCommand implements CommandExecutor, TabCompleter {

    private final CustomLobby plugin;
    /**
     * Rows per category page. The largest table has exactly eight rows, so the tables as they
     * stand never produce a second page.
     */
    private static final int ITEMS_PER_PAGE = 8;

    // ── Entry structure: {command, permission (empty = everyone), description} ──

    private static final String[][] GENERAL = {
            {"/lobby",                           "customlobby.lobby",             "Teleport yourself to the lobby spawn"},
            {"/spawn",                           "customlobby.spawn",             "Teleport to the spawn point"},
            {"/spawn set",                       "customlobby.spawn.set",         "Set spawn to your current location"},
            {"/setspawn",                        "customlobby.spawn.set",         "Alias: set the spawn point instantly"},
            {"/afk",                             "customlobby.afk",               "Toggle your AFK status"},
            {"/stats [player]",                  "customlobby.stats",             "View joins, playtime, coins & level"},
            {"/navigator",                       "customlobby.navigator",         "Open the Server Navigator GUI"},
            {"/cosmetics",                       "customlobby.cosmetics",         "Open the Cosmetics menu"},
    };

    /**
     * Each staff row has its own permission, so a sender holding only one of them sees just that
     * row.
     */
    private static final String[][] STAFF = {
            {"/fly [player]",                    "customlobby.fly",               "Toggle fly mode (for yourself or others)"},
            {"/vanish [player]",                 "customlobby.vanish",            "Toggle invisibility"},
            {"/announce <msg>",                  "customlobby.announce",          "Broadcast an announcement"},
    };

    /**
     * All hologram rows share one admin permission, so a sender sees either the whole category or
     * "No commands available".
     */
    private static final String[][] HOLOGRAM = {
            {"/hologram create <name> [lines..]","customlobby.hologram.admin",    "Create a hologram at your position"},
            {"/hologram delete <name>",          "customlobby.hologram.admin",    "Delete a hologram"},
            {"/hologram list",                   "customlobby.hologram.admin",    "List all holograms"},
            {"/hologram addline <name> <text>",  "customlobby.hologram.admin",    "Append a line"},
            {"/hologram removeline <name> <i>",  "customlobby.hologram.admin",    "Remove line at index"},
    };

    private static final String[][] NPC = {
            {"/npc create <name> [skin] [cmd]",  "customlobby.npc.admin",         "Spawn an NPC here"},
            {"/npc delete <name>",               "customlobby.npc.admin",         "Remove an NPC"},
            {"/npc list",                        "customlobby.npc.admin",         "List all NPCs"},
    };

    /**
     * This table mixes a player permission with an admin one, so ordinary players see only the
     * start and quit rows.
     */
    private static final String[][] PARKOUR = {
            {"/parkour start <name>",            "customlobby.parkour",           "Start a course (or step on start block)"},
            {"/parkour quit",                    "customlobby.parkour",           "Leave the current parkour"},
            {"/parkour create <name>",           "customlobby.parkour.admin",     "Create a course at your location"},
            {"/parkour delete <name>",           "customlobby.parkour.admin",     "Delete a course"},
            {"/parkour checkpoint <name>",       "customlobby.parkour.admin",     "Add a checkpoint here"},
            {"/parkour setfinish <name>",        "customlobby.parkour.admin",     "Set the finish line here"},
    };

    /**
     * The last row has an empty permission and would show to anyone, but onCommand admits only
     * senders with customlobby.admin to this category.
     */
    private static final String[][] ADMIN = {
            {"/customlobby info",                "customlobby.admin",             "Show plugin info & data counts"},
            {"/customlobby reload",              "customlobby.admin",             "Reload all configuration"},
            {"/customlobby debug",               "customlobby.admin",             "Toggle debug mode live"},
            {"/clhelp [category]",               "",                              "This help command"},
    };

    public HelpCommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Computed once and reused both to gate the admin category and to decide whether
        // permission nodes appear in the command rows.
        boolean isAdmin = sender.hasPermission("customlobby.admin");

        // Parse optional args: first arg = category or page number, second = page
        String category = "all";
        int page = 1;

        // If the first argument is an integer, it is taken as the page and the category stays
        // "all". That falls through to the overview, so "/clhelp 2" shows the overview and the
        // page is ignored.
        if (args.length >= 1) {
            try {
                page = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {
                // Lower-casing makes category names case-insensitive. If a second argument is not
                // a number it is ignored and the page stays 1, so "/clhelp npc x" shows page 1.
                category = args[0].toLowerCase();
                if (args.length >= 2) {
                    try { page = Integer.parseInt(args[1]); } catch (NumberFormatException ignored) {}
                }
            }
        }

        // Unknown category names and "all" both fall to the default branch and show the overview.
        switch (category) {
            case "general"  -> showCategory(sender, "General",  GENERAL,  page, isAdmin);
            case "staff"    -> showCategory(sender, "Staff",    STAFF,    page, isAdmin);
            case "hologram" -> showCategory(sender, "Hologram", HOLOGRAM, page, isAdmin);
            case "npc"      -> showCategory(sender, "NPC",      NPC,      page, isAdmin);
            case "parkour"  -> showCategory(sender, "Parkour",  PARKOUR,  page, isAdmin);
            case "links"    -> showLinksHelp(sender);
            // Admin is the only category gated here. The others rely on showCategory's per-row
            // filtering.
            case "admin"    -> {
                if (!isAdmin) { sender.sendMessage(ColorUtils.colorize("&cNo permission.")); return true; }
                // Permission nodes are always shown here, since only admins reach this branch.
                showCategory(sender, "Admin", ADMIN, page, true);
            }
            default         -> showOverview(sender, isAdmin);
        }
        return true;
    }

    // -------------------------------------------------------------------------
    //  OVERVIEW
    // -------------------------------------------------------------------------

    private void showOverview(CommandSender sender, boolean isAdmin) {
        String sep = ColorUtils.colorize("&8&m" + "═".repeat(50));

        sender.sendMessage(sep);
        // The version shown comes from the plugin's description file.
        sender.sendMessage(ColorUtils.colorize("   &6&l✦ CustomLobby Help &8│ &ev"
                + plugin.getDescription().getVersion()));
        sender.sendMessage(sep);
        sender.sendMessage(ColorUtils.colorize(" &7Click a category or type &e/clhelp <category>&7:"));
        sender.sendMessage("");

        // Category entries
        sendCategoryEntry(sender, "general",  "🗺", "General",  "Lobby, spawn, stats, cosmetics");
        sendCategoryEntry(sender, "parkour",  "🏃", "Parkour",  "Start courses, checkpoints, finish");
        sendCategoryEntry(sender, "hologram", "💬", "Hologram", "Create, edit, delete holograms");
        sendCategoryEntry(sender, "npc",      "🧍", "NPC",      "Manage lobby NPCs");

        // The staff entry is listed only for admins or holders of the fly permission.
        if (isAdmin || sender.hasPermission("customlobby.fly"))
            sendCategoryEntry(sender, "staff", "🛡", "Staff", "Fly, vanish, announce");

        // The links guide needs no permission, so this entry is always listed.
        sendCategoryEntry(sender, "links",
                "🔗", "Links", "Clickable link syntax for announcements");

        if (isAdmin)
            sendCategoryEntry(sender, "admin", "⚙", "Admin", "Reload, info, debug");

        sender.sendMessage("");
        sender.sendMessage(sep);
    }

    /**
     * Builds one overview line. For players only the bold category name is clickable, and clicking
     * it runs "/clhelp <id>" straight away. The hover repeats the name and description on two
     * lines.
     */
    private void sendCategoryEntry(CommandSender sender, String id, String icon,
                                   String name, String description) {
        String cmd = "/clhelp " + id;
        if (sender instanceof Player player) {
            TextComponent line = new TextComponent(ColorUtils.colorize("  " + icon + " "));

            TextComponent clickable = new TextComponent(ColorUtils.colorize("&6&l" + name));
            clickable.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, cmd));
            clickable.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new Text(ColorUtils.colorize("&7Click to view &e" + name + " &7commands\n&8» &f" + description))));

            TextComponent desc = new TextComponent(ColorUtils.colorize(" &8─ &7" + description));

            line.addExtra(clickable);
            line.addExtra(desc);
            player.spigot().sendMessage(line);
        } else {
            sender.sendMessage(ColorUtils.colorize("  " + icon + " &6&l" + name + " &8─ &7" + description));
        }
    }

    // -------------------------------------------------------------------------
    //  CATEGORY VIEW (paginated)
    // -------------------------------------------------------------------------

    private void showCategory(CommandSender sender, String name, String[][] entries,
                              int page, boolean isAdmin) {
        // Filter by permission
        List<String[]> visible = new java.util.ArrayList<>();
        // A row with an empty permission is visible to everyone; any other row needs its node. The
        // page count below is therefore based only on rows this sender can use.
        for (String[] e : entries)
            if (e[1].isEmpty() || sender.hasPermission(e[1])) visible.add(e);

        // The page count is the ceiling of visible rows over eight, with a minimum of 1 so an
        // empty list still renders a page. For example, 6 rows give ceil(0.75) = 1 and 9 rows
        // would give 2.
        int totalPages = Math.max(1, (int) Math.ceil(visible.size() / (double) ITEMS_PER_PAGE));
        // Clamping turns any requested page into a valid one: 0 or negative becomes 1, and page 5
        // of 2 becomes 2. This keeps the index range below inside the list.
        page = Math.max(1, Math.min(page, totalPages));

        // start is inclusive and end exclusive. For example, page 2 with 9 rows gives start 8 and
        // end min(16, 9) = 9, so one row is shown.
        int start = (page - 1) * ITEMS_PER_PAGE;
        int end   = Math.min(start + ITEMS_PER_PAGE, visible.size());

        String sep = ColorUtils.colorize("&8&m" + "═".repeat(50));

        sender.sendMessage(sep);
        sender.sendMessage(ColorUtils.colorize("   &6&l✦ " + name + " Commands &8│ &7Page &e"
                + page + "&8/&e" + totalPages));
        sender.sendMessage(sep);

        if (visible.isEmpty()) {
            sender.sendMessage(ColorUtils.colorize(" &7No commands available."));
        } else {
            for (int i = start; i < end; i++) {
                String[] e = visible.get(i);
                sendCommandEntry(sender, e[0], e[1], e[2], isAdmin);
            }
        }

        // After the closing separator come the pagination bar (only with more than one page) and
        // the back button. Pagination gets the lower-cased display name, which matches the ids
        // onCommand switches on, so Prev and Next rerun the same category.
        sender.sendMessage(sep);

        // Pagination
        if (totalPages > 1) sendPagination(sender, name.toLowerCase(), page, totalPages);

        // Back button
        sendBackButton(sender);
    }

    /**
     * Sends two rows per command for every sender. Admins also see the permission node when the
     * row has one: in the hover text for players, or as a third line for console.
     */
    private void sendCommandEntry(CommandSender sender, String cmd, String perm,
                                  String desc, boolean isAdmin) {
        if (sender instanceof Player player) {
            // Clickable command row
            TextComponent line = new TextComponent(ColorUtils.colorize(" &6" + cmd));
            // Suggesting rather than running places the command text, placeholders such as <name>
            // included, in the chat bar so the player can fill them in first.
            line.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, cmd));
            line.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new Text(ColorUtils.colorize("&7" + desc
                            + (isAdmin && !perm.isEmpty() ? "\n&8Permission: &2" + perm : "")
                            + "\n\n&eClick to suggest in chat"))));
            player.spigot().sendMessage(line);

            // Description row
            TextComponent descLine = new TextComponent(
                    ColorUtils.colorize("   &8└ &7" + desc));
            player.spigot().sendMessage(descLine);
        } else {
            // Without clickable text, console output lists the command, its description and, for
            // admins, the permission on separate lines.
            sender.sendMessage(ColorUtils.colorize(" &6" + cmd));
            sender.sendMessage(ColorUtils.colorize("   &8└ &7" + desc));
            if (isAdmin && !perm.isEmpty())
                sender.sendMessage(ColorUtils.colorize("   &8  Permission: &2" + perm));
        }
    }

    /**
     * Prev and Next are always drawn, so the bar keeps its shape. Each gets a click action and
     * hover only when that page exists, and the grey text marks the inactive side. For example, on
     * page 1 of 2 only Next runs "/clhelp <category> 2".
     */
    private void sendPagination(CommandSender sender, String category, int page, int total) {
        if (sender instanceof Player player) {
            TextComponent prev = new TextComponent(ColorUtils.colorize(
                    page > 1 ? " &8[&e◀ Prev&8]" : " &8[&7◀ Prev&8]"));
            if (page > 1) {
                prev.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                        "/clhelp " + category + " " + (page - 1)));
                prev.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new Text(ColorUtils.colorize("&7Go to page &e" + (page - 1)))));
            }

            TextComponent pages = new TextComponent(ColorUtils.colorize(
                    "  &7Page &e" + page + "&8/&e" + total + "  "));

            TextComponent next = new TextComponent(ColorUtils.colorize(
                    page < total ? "&8[&eNext ▶&8]" : "&8[&7Next ▶&8]"));
            if (page < total) {
                next.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                        "/clhelp " + category + " " + (page + 1)));
                next.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new Text(ColorUtils.colorize("&7Go to page &e" + (page + 1)))));
            }

            BaseComponent[] msg = { prev, pages, next };
            player.spigot().sendMessage(msg);
        } else {
            // Non-players get a typed hint instead, e.g. "/clhelp parkour <1-2>".
            sender.sendMessage(ColorUtils.colorize(" &7Navigation: /clhelp " + category + " <1-" + total + ">"));
        }
    }

    /**
     * Only players get the back link. Other senders see nothing here, since they have nothing to
     * click.
     */
    private void sendBackButton(CommandSender sender) {
        if (sender instanceof Player player) {
            TextComponent back = new TextComponent(ColorUtils.colorize("  &8[&7← Back to overview&8]"));
            back.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/clhelp"));
            back.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new Text(ColorUtils.colorize("&7Return to the category overview"))));
            player.spigot().sendMessage(back);
        }
    }

    // -------------------------------------------------------------------------
    //  TAB COMPLETION
    // -------------------------------------------------------------------------

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command,
                                      String alias, String[] args) {
        // The first argument offers the category ids plus the fixed page numbers 1 to 3, whether
        // or not those pages exist. Staff is added for fly or vanish holders and admin for admins;
        // a mutable copy is needed because Arrays.asList cannot grow.
        if (args.length == 1) {
            List<String> opts = new java.util.ArrayList<>(Arrays.asList(
                    "general", "parkour", "hologram", "npc", "links", "1", "2", "3"));
            if (sender.hasPermission("customlobby.fly") || sender.hasPermission("customlobby.vanish"))
                opts.add("staff");
            if (sender.hasPermission("customlobby.admin"))
                opts.add("admin");
            return filter(opts, args[0]);
        }
        if (args.length == 2) {
            // The second argument can only be a page, so only page numbers are offered.
            return filter(Arrays.asList("1","2","3"), args[1]);
        }
        // Beyond two arguments there is nothing to complete.
        return List.of();
    }

    // -------------------------------------------------------------------------
    //  LINKS GUIDE
    // -------------------------------------------------------------------------

    private void showLinksHelp(CommandSender sender) {
        String sep = ColorUtils.colorize("&8&m" + "═".repeat(50));
        sender.sendMessage(sep);
        sender.sendMessage(ColorUtils.colorize("   &6&l❆ Clickable Link Syntax &8│ &7Announcements"));
        sender.sendMessage(sep);
        sender.sendMessage(ColorUtils.colorize(" &7Syntax: &e[Display Text](target)"));
        sender.sendMessage(ColorUtils.colorize(""));

        // Each row holds the raw syntax, a badge printed beside it, and a description. The raw
        // string is shown as text and also parsed for the live preview.
        String[][] examples = {
            {"[Shop](https://store.example.com)",          "&8[&9↗&8]", "Opens URL in browser"},
            {"[/spawn](/spawn)",                           "&8[&a/&8]", "Suggests /spawn in chat bar"},
            {"[Click here](!/clhelp)",                     "&8[&e▶&8]", "Executes command immediately"},
            {"[Discord](Join! :: https://discord.gg/xyz)", "&8[&9↗&8]", "Custom hover + open URL"},
            {"[Shop](https://shop.de :: Visit our shop!)", "&8[&9↗&8]", "URL first (order doesn't matter)"},
        };

        for (String[] ex : examples) {
            String raw   = ex[0];
            String badge = ex[1];
            String desc  = ex[2];

            // Show raw config value
            sender.sendMessage(ColorUtils.colorize(" &8▸ &f" + badge + " &e" + raw));
            sender.sendMessage(ColorUtils.colorize("   &8└ &7" + desc));

            // Live preview row for players
            if (sender instanceof Player player) {
                // Parsed components are appended to a labelled parent so the preview stays on one
                // chat line under its example.
                TextComponent preview = new TextComponent(ColorUtils.colorize("   &8└ &7Preview: "));
                net.md_5.bungee.api.chat.BaseComponent[] components = RichTextParser.parse(raw);
                for (net.md_5.bungee.api.chat.BaseComponent c : components) preview.addExtra(c);
                player.spigot().sendMessage(preview);
            }
        }

        sender.sendMessage(sep);
        sender.sendMessage(ColorUtils.colorize(" &7Links are shown &nunderlined&r&7 in chat so players recognise them."));
        sender.sendMessage(ColorUtils.colorize(" &7Badges: &8[&9↗&8]&7=URL  &8[&a/&8]&7=Suggest  &8[&e▶&8]&7=Run"));
        sender.sendMessage(sep);
    }

    /**
     * A case-insensitive prefix match that keeps each option's original casing. An empty prefix
     * keeps every option.
     */
    private List<String> filter(List<String> list, String prefix) {
        List<String> r = new java.util.ArrayList<>();
        for (String s : list) if (s.toLowerCase().startsWith(prefix.toLowerCase())) r.add(s);
        return r;
    }
}
