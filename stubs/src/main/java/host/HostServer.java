// Part of the stand-in server: stands in for a Paper 1.20.4 server (CraftServer). It loads the
// plug-in, holds the players, the world and the other server state, and shows what the plug-in did.
package host;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.boss.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.*;

/** One running stand-in server. Tests and the Console drive it through the public methods at the top. */
public class HostServer implements Server {

    final File work;
    final boolean folia;
    final Thread mainThread = Thread.currentThread();
    final List<String> log = Collections.synchronizedList(new ArrayList<>());
    final Map<String, HostPlayer> online = new LinkedHashMap<>();
    final Map<String, UUID> known = new HashMap<>();
    final List<HostBossBar> bars = new ArrayList<>();
    final HostWorld world = new HostWorld(this);
    final HostPluginManager plugins = new HostPluginManager(this);
    final HostScheduler scheduler = new HostScheduler(this);
    final HostScoreboard.Manager scoreboards = new HostScoreboard.Manager();
    final HostItemFactory items = new HostItemFactory();
    final Sender console = new Sender();
    final Logger logger = Logger.getLogger("Minecraft");
    int nextEntityId = 1;
    /** Where shown lines go as they happen (the Console prints them); null for tests. */
    public Consumer<String> out;

    HostServer(File work, boolean folia) {
        this.work = work;
        this.folia = folia;
        logger.setUseParentHandlers(false);
        for (Handler h : logger.getHandlers()) logger.removeHandler(h);
        java.util.logging.Formatter format = new SimpleFormatter();
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                String name = r.getLoggerName().equals("Minecraft") ? "" : "[" + r.getLoggerName() + "] ";
                StringBuilder line = new StringBuilder("[" + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + " " + r.getLevel() + "] " + name + format.formatMessage(r));
                if (r.getThrown() != null) line.append('\n').append(trace(r.getThrown()));
                for (String l : line.toString().split("\n")) { log.add(plain(l)); emit(plain(l)); }
            }
            public void flush() {}
            public void close() {}
        });
    }

    // ── Test-facing entry points (the Console uses the same) ──

    /** Starts a server in workFolder, loads the plug-in jar (or classes folder) and enables it. */
    public static HostServer start(File workFolder, File plugin, boolean placeholderApi, boolean folia) {
        return start(workFolder, plugin, placeholderApi, folia, null);
    }

    public static HostServer start(File workFolder, File plugin, boolean placeholderApi, boolean folia, Consumer<String> out) {
        HostServer s = new HostServer(workFolder, folia);
        s.out = out;
        Bukkit.setServer(s);
        me.clip.placeholderapi.PlaceholderAPI.clearExpansions();
        // The stand-in must not reach bStats' servers, so bStats starts switched off here, as an
        // operator would set it (only when the file is absent; bStats itself adds the rest).
        Path bstats = workFolder.toPath().resolve("plugins/bStats/config.yml");
        if (!Files.exists(bstats)) {
            try {
                Files.createDirectories(bstats.getParent());
                Files.writeString(bstats, "enabled: false\n");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        s.logger.info("Starting stand-in Paper server " + s.getVersion() + (folia ? " (Folia)" : ""));
        if (placeholderApi) s.plugins.enable(s.plugins.loadPlaceholderApi());
        s.plugins.enable(s.plugins.load(plugin));
        s.logger.info("Done! The server is ready.");
        return s;
    }

    public HostPlayer join(String name, boolean op) {
        HostPlayer p = new HostPlayer(this, name, op);
        // The PlayerLoginEvent's result is ignored here, so a plug-in that disallows the login
        // still lets the player join, while Paper would turn them away.
        plugins.callEvent(new PlayerLoginEvent(p, "localhost", java.net.InetAddress.getLoopbackAddress()));
        known.put(name.toLowerCase(), p.getUniqueId());
        online.put(name.toLowerCase(), p);
        logger.info(name + " joined the game");
        PlayerJoinEvent join = new PlayerJoinEvent(p, "§e" + name + " joined the game");
        plugins.callEvent(join);
        if (join.getJoinMessage() != null && !join.getJoinMessage().isEmpty()) broadcastMessage(join.getJoinMessage());
        return p;
    }

    public void quit(String name) {
        HostPlayer p = player(name);
        if (p != null) p.leave(null);
    }

    /** Runs "/label args" (the slash is optional) as the given sender, like a typed command. */
    public boolean command(CommandSender sender, String line) {
        String cmd = line.startsWith("/") ? line.substring(1) : line;
        // Only players get a preprocess event here; a console command fires no ServerCommandEvent,
        // unlike on Paper.
        if (sender instanceof HostPlayer p) {
            PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, "/" + cmd);
            plugins.callEvent(e);
            if (e.isCancelled()) return false;
            cmd = e.getMessage().substring(1);
            logger.info(p.getName() + " issued server command: /" + cmd);
        }
        return dispatchCommand(sender, cmd);
    }

    /** The completions the plug-in offers for a partly typed command line. */
    public List<String> tab(CommandSender sender, String line) {
        String[] parts = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        PluginCommand cmd = plugins.command(parts[0]);
        // With no space typed yet this returns nothing, where Paper would offer the matching
        // command names.
        if (cmd == null || parts.length < 2) return List.of();
        try {
            List<String> r = cmd.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            return r == null ? List.of() : r;
        } catch (Throwable t) {
            plugins.report("Exception when " + sender.getName() + " attempted to tab complete " + line, unwrap(t), cmd.getPlugin());
            return List.of();
        }
    }

    /** Advances n ticks, 50 ms of real time each, running the tasks that fall due. */
    public void tick(int n) { scheduler.tick(n); }

    public void stop() {
        logger.info("Stopping server");
        // As on Paper, plug-ins are disabled while the players are still online, then they are kicked.
        plugins.disableAll();
        for (HostPlayer p : new ArrayList<>(online.values())) p.leave("Server closed");
        scheduler.shutdown();
        logger.info("Server stopped");
    }

    public Sender console() { return console; }
    public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }
    public HostWorld world() { return world; }
    public HostPlayer player(String name) { return online.get(name.toLowerCase()); }
    public Plugin plugin(String name) { return plugins.getPlugin(name); }

    // ── Output ──

    /** Strips colour codes (§x) and ANSI escapes, so the text reads plainly. */
    static String plain(String s) {
        return s == null ? null : s.replaceAll("§.", "").replaceAll("\u001b\\[[0-9;]*m", "");
    }

    static String trace(Throwable t) {
        StringBuilder b = new StringBuilder(t.toString());
        StackTraceElement[] st = t.getStackTrace();
        for (int i = 0; i < Math.min(5, st.length); i++) b.append("\n\tat ").append(st[i]);
        if (t.getCause() != null && t.getCause() != t) b.append("\nCaused by: ").append(t.getCause());
        return b.toString();
    }

    /** PluginCommand wraps what the plug-in threw in a CommandException; the report carries the plug-in's own exception. */
    static Throwable unwrap(Throwable t) { return t instanceof CommandException && t.getCause() != null ? t.getCause() : t; }

    /** Calls an event and, unless it was cancelled, applies its outcome; prints one line either way. */
    boolean fire(Cancellable event, String what, Supplier<String> outcome) {
        plugins.callEvent((Event) event);
        emit("[host] " + what + ": " + (event.isCancelled() ? "cancelled" : outcome.get()));
        return !event.isCancelled();
    }

    void emit(String line) {
        Consumer<String> o = out;
        if (o != null) o.accept(line);
    }

    // ── Server ──

    public String getName() { return "Paper"; }
    public String getVersion() { return "git-Paper-stand-in (MC: 1.20.4)"; }
    public String getBukkitVersion() { return "1.20.4-R0.1-SNAPSHOT"; }
    /**
     * Fixed at false here, unlike Paper, where it follows online-mode in server.properties.
     */
    public boolean getOnlineMode() { return false; }
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(online.values()); }
    /**
     * Fixed at 20 here, unlike Paper, where it follows max-players.
     */
    public int getMaxPlayers() { return 20; }
    public Player getPlayerExact(String name) { return player(name); }

    public Player getPlayer(String name) {
        Player p = player(name);
        if (p != null) return p;
        // Paper picks the prefix match closest in length to the name asked for; this takes the
        // first matching online player in the map's order.
        for (HostPlayer q : online.values())
            if (q.getName().toLowerCase().startsWith(name.toLowerCase())) return q;
        return null;
    }

    public Player getPlayer(UUID id) {
        for (HostPlayer p : online.values()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = player(name);
        if (p != null) return p;
        UUID id = known.get(name.toLowerCase());
        // A name that never joined here gets a null getName, unlike Paper, whose offline player
        // keeps the name asked for.
        return new Offline(id != null ? name : null, id != null ? id : uuid(name));
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = getPlayer(id);
        if (p != null) return p;
        for (Map.Entry<String, UUID> e : known.entrySet()) if (e.getValue().equals(id)) return new Offline(e.getKey(), id);
        return new Offline(null, id);
    }

    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Case-sensitive here; Paper looks world names up ignoring case.
     */
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public List<World> getWorlds() { return List.of(world); }
    public Logger getLogger() { return logger; }
    public PluginManager getPluginManager() { return plugins; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public GlobalRegionScheduler getGlobalRegionScheduler() { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboards; }
    public Criteria getScoreboardCriteria(String name) { return new HostScoreboard.Crit(name); }
    public ItemFactory getItemFactory() { return items; }
    public Messenger getMessenger() { return plugins; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public PluginCommand getPluginCommand(String name) { return plugins.command(name); }
    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.split(" ");
        PluginCommand cmd = plugins.command(parts[0]);
        if (cmd == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return cmd.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            plugins.report("Unhandled exception executing command '" + parts[0] + "' in plugin " + cmd.getPlugin().getName(), unwrap(t), cmd.getPlugin());
            return false;
        }
    }

    public int broadcastMessage(String message) {
        emit("[broadcast] " + plain(message));
        // Every online player gets it here; Paper sends it only to those with the
        // bukkit.broadcast.user permission.
        for (HostPlayer p : online.values()) p.messages.add(plain(message));
        console.messages.add(plain(message));
        return online.size();
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // The flags are ignored here, where Paper applies them to the bar.
        HostBossBar bar = new HostBossBar(title, color, style);
        bars.add(bar);
        return bar;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new HostInventory(owner, size, title);
    }

    /** The console: always permitted; records what it was sent. */
    public class Sender implements ConsoleCommandSender {
        final List<String> messages = Collections.synchronizedList(new ArrayList<>());

        public List<String> messages() { synchronized (messages) { return new ArrayList<>(messages); } }
        public void sendMessage(String message) { messages.add(plain(message)); emit("[console] " + plain(message)); }
        public String getName() { return "CONSOLE"; }
        public boolean hasPermission(String node) { return true; }
        public boolean isOp() { return true; }
    }

    /** A player known by name only, as Bukkit.getOfflinePlayer returns for someone not online. */
    record Offline(String getName, UUID getUniqueId) implements OfflinePlayer {
        public boolean isOnline() { return false; }
        /**
         * True only for names that joined this server since it started, unlike Paper, which checks
         * saved player data.
         */
        public boolean hasPlayedBefore() { return getName != null; }
        public Player getPlayer() { return null; }
    }
}
