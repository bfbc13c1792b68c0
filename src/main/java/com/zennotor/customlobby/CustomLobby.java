/*
 * Starts and stops a lobby plugin on Bukkit-family servers, holding one reference to each
 * subsystem and exposing them through getters and a static instance. On enable it runs fixed
 * stages in order: server type detection, logger, configuration, optional metrics, database,
 * managers and their background tasks, the outgoing proxy channel, commands, listeners, the
 * PlaceholderAPI hook and the update checker, then prints a summary. Most steps sit inside
 * try/catch wrappers, so a failing subsystem is logged and its field left null while later stages
 * still run. On disable it saves, removes and closes subsystems step by step, then shuts down
 * FastStats; reload() re-reads configuration and pushes it into each manager in turn.
 */
package com.zennotor.customlobby;

import com.zennotor.customlobby.commands.AFKCommand;
import com.zennotor.customlobby.commands.AdminGUICommand;
import com.zennotor.customlobby.commands.AnnounceCommand;
import com.zennotor.customlobby.commands.CosmeticsCommand;
import com.zennotor.customlobby.commands.FlyCommand;
import com.zennotor.customlobby.commands.HelpCommand;
import com.zennotor.customlobby.commands.HologramCommand;
import com.zennotor.customlobby.commands.LobbyCommand;
import com.zennotor.customlobby.commands.MainCommand;
import com.zennotor.customlobby.commands.NPCCommand;
import com.zennotor.customlobby.commands.NavigatorCommand;
import com.zennotor.customlobby.commands.ParkourCommand;
import com.zennotor.customlobby.commands.SpawnCommand;
import com.zennotor.customlobby.commands.StatsCommand;
import com.zennotor.customlobby.commands.VanishCommand;
import com.zennotor.customlobby.commands.tab.AFKTabCompleter;
import com.zennotor.customlobby.commands.tab.AnnounceTabCompleter;
import com.zennotor.customlobby.commands.tab.CosmeticsTabCompleter;
import com.zennotor.customlobby.commands.tab.FlyTabCompleter;
import com.zennotor.customlobby.commands.tab.HologramTabCompleter;
import com.zennotor.customlobby.commands.tab.MainTabCompleter;
import com.zennotor.customlobby.commands.tab.NPCTabCompleter;
import com.zennotor.customlobby.commands.tab.NavigatorTabCompleter;
import com.zennotor.customlobby.commands.tab.ParkourTabCompleter;
import com.zennotor.customlobby.commands.tab.SpawnTabCompleter;
import com.zennotor.customlobby.commands.tab.StatsTabCompleter;
import com.zennotor.customlobby.commands.tab.VanishTabCompleter;
import com.zennotor.customlobby.config.ConfigManager;
import com.zennotor.customlobby.config.DatabaseManager;
import com.zennotor.customlobby.config.MessageManager;
import com.zennotor.customlobby.features.afk.AFKListener;
import com.zennotor.customlobby.features.afk.AFKManager;
import com.zennotor.customlobby.features.announce.AnnouncementManager;
import com.zennotor.customlobby.features.bossbar.BossBarManager;
import com.zennotor.customlobby.features.cosmetics.CosmeticsManager;
import com.zennotor.customlobby.features.doublejump.DoubleJumpListener;
import com.zennotor.customlobby.features.doublejump.DoubleJumpManager;
import com.zennotor.customlobby.features.hologram.HologramManager;
import com.zennotor.customlobby.features.hotbar.HotbarManager;
import com.zennotor.customlobby.features.navigator.NavigatorManager;
import com.zennotor.customlobby.features.npc.NPCManager;
import com.zennotor.customlobby.features.parkour.ParkourManager;
import com.zennotor.customlobby.features.scoreboard.ScoreboardManager;
import com.zennotor.customlobby.features.sound.SoundManager;
import com.zennotor.customlobby.features.spawn.SpawnManager;
import com.zennotor.customlobby.features.tablist.TabListManager;
import com.zennotor.customlobby.features.vanish.VanishListener;
import com.zennotor.customlobby.features.vanish.VanishManager;
import com.zennotor.customlobby.features.visibility.VisibilityListener;
import com.zennotor.customlobby.features.visibility.VisibilityManager;
import com.zennotor.customlobby.features.world.WorldManager;
import com.zennotor.customlobby.hooks.PlaceholderAPIHook;
import com.zennotor.customlobby.libs.bstats.bukkit.Metrics;
import com.zennotor.customlobby.libs.bstats.charts.SimplePie;
import com.zennotor.customlobby.libs.faststats.bukkit.BukkitMetrics;
import com.zennotor.customlobby.libs.faststats.core.ErrorTracker;
import com.zennotor.customlobby.libs.faststats.core.data.Metric;
import com.zennotor.customlobby.listeners.GUIListener;
import com.zennotor.customlobby.listeners.HotbarListener;
import com.zennotor.customlobby.listeners.InventoryLockListener;
import com.zennotor.customlobby.listeners.NPCListener;
import com.zennotor.customlobby.listeners.ParkourBuildListener;
import com.zennotor.customlobby.listeners.ParkourListener;
import com.zennotor.customlobby.listeners.PlayerJoinListener;
import com.zennotor.customlobby.listeners.PlayerQuitListener;
import com.zennotor.customlobby.listeners.WorldProtectionListener;
import com.zennotor.customlobby.utils.ErrorHandler;
import com.zennotor.customlobby.utils.FoliaUtils;
import com.zennotor.customlobby.utils.PluginLogger;
import com.zennotor.customlobby.utils.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * CustomLobby - lobby plugin.
 *
 * <p>Features: Scoreboard, TabList, Double Jump, AFK, Announcements, Stats,
 * BossBar, Vanish, Hotbar, NPCs, Navigator, Cosmetics, Visibility, and more.</p>
 */
public class CustomLobby extends JavaPlugin {

    /**
     * Assigned as the very first step of onEnable and never cleared in this class, so getInstance
     * returns null only before enable has started.
     */
    private static CustomLobby instance;

    /**
     * Error tracker passed to FastStats.
     */
    public static final ErrorTracker ERROR_TRACKER = ErrorTracker.contextAware();

    // ── FastStats Metrics ──
    private BukkitMetrics fastStatsMetrics;

    // ── Core Utilities ──
    private PluginLogger pluginLogger;

    // ── Core Managers ──
    private ConfigManager configManager;
    /**
     * Created in the same try block as configManager and only after loadAll succeeds, so a
     * configuration load failure leaves this null.
     */
    private MessageManager messageManager;
    private DatabaseManager databaseManager;

    // ── Feature Managers ──
    private SpawnManager spawnManager;
    private ScoreboardManager scoreboardManager;
    private TabListManager tabListManager;
    private DoubleJumpManager doubleJumpManager;
    private AFKManager afkManager;
    private AnnouncementManager announcementManager;
    private BossBarManager bossBarManager;
    private VanishManager vanishManager;
    private HotbarManager hotbarManager;
    private NavigatorManager navigatorManager;
    private CosmeticsManager cosmeticsManager;
    private VisibilityManager visibilityManager;
    private WorldManager worldManager;
    private HologramManager hologramManager;
    private NPCManager npcManager;
    private ParkourManager parkourManager;
    // ── Features ──
    private SoundManager soundManager;

    // ── Utilities ──
    private UpdateChecker updateChecker;

    // ── Server Type ──
    private boolean foliaEnabled;
    /**
     * True only when a Paper configuration class can be loaded; see detectServerType.
     */
    private boolean paperEnabled;

    @Override
    public void onEnable() {
        // Set before anything else so getInstance already returns this plugin during every later
        // step of startup.
        instance = this;

        // ── Detect server type ──
        detectServerType();

        // ── Initialize Plugin Logger ──
        pluginLogger = new PluginLogger(this);
        // The banner takes the server type, so detectServerType must have run first; getServerType
        // reads the two flags it sets.
        pluginLogger.printBanner(getDescription().getVersion(), getServerType(), foliaEnabled);

        // ── Configuration ──
        pluginLogger.printLoadingSection("Configuration");
        // If the ConfigManager constructor throws, configManager stays null; if loadAll throws,
        // configManager is set but messageManager stays null. Both cases are logged and startup
        // continues.
        try {
            configManager = new ConfigManager(this);
            configManager.loadAll();
            messageManager = new MessageManager(this);
            pluginLogger.printLoadSuccess("config.yml, messages.yml, holograms.yml, npcs.yml, parkour.yml");
        } catch (Exception e) {
            pluginLogger.printLoadFail("Configuration", e.getMessage());
            ErrorHandler.handleStartup("ConfigManager", e);
        }
        pluginLogger.printSectionEnd();

        // ── Initialize Metrics (FastStats + bStats) ──
        if (configManager != null && configManager.getMain().getBoolean("general.metrics", true)) {
            // Metrics run only when configuration loaded and general.metrics is not false; a
            // missing key counts as true because of the default argument.
            pluginLogger.printLoadingSection("Metrics & Analytics");
            // FastStats
            try {
                // Each supplier reads its field when invoked, not now. hologramManager, npcManager
                // and parkourManager are still null at this point because initManagers runs later,
                // so a read before then yields 0, and the string metrics fall back to "en" and
                // "sqlite".
                fastStatsMetrics = BukkitMetrics.factory()
                    .token("YOUR_FASTSTATS_TOKEN")
                    .errorTracker(ERROR_TRACKER)
                    .addMetric(Metric.number("holograms", () -> hologramManager != null ? hologramManager.getHolograms().size() : 0))
                    .addMetric(Metric.number("npcs", () -> npcManager != null ? npcManager.getNPCs().size() : 0))
                    .addMetric(Metric.number("parkour_courses", () -> parkourManager != null ? parkourManager.getCourses().size() : 0))
                    .addMetric(Metric.string("language", () -> configManager != null ? configManager.getMain().getString("general.language", "en") : "en"))
                    .addMetric(Metric.string("database_type", () -> configManager != null ? configManager.getMain().getString("database.type", "sqlite") : "sqlite"))
                    .create(this);
                // ready() is reached only if create succeeded; an exception from either is caught
                // below and only logged, without going to ErrorHandler as configuration failures
                // do.
                fastStatsMetrics.ready();
                pluginLogger.printLoadSuccess("FastStats");
            } catch (Exception e) {
                pluginLogger.printLoadFail("FastStats", e.getMessage());
            }

            // bStats
            try {
                // bStats has its own try block, so a FastStats failure above does not stop it and
                // the reverse also holds.
                Metrics bStatsMetrics = new Metrics(this, 0 /* bStats plugin id */);
                // SimplePie takes string values, so counts are converted with String.valueOf; for
                // example 3 holograms are reported as the slice "3".
                bStatsMetrics.addCustomChart(new SimplePie("holograms", 
                    () -> String.valueOf(hologramManager != null ? hologramManager.getHolograms().size() : 0)));
                bStatsMetrics.addCustomChart(new SimplePie("npcs", 
                    () -> String.valueOf(npcManager != null ? npcManager.getNPCs().size() : 0)));
                bStatsMetrics.addCustomChart(new SimplePie("parkour_courses", 
                    () -> String.valueOf(parkourManager != null ? parkourManager.getCourses().size() : 0)));
                bStatsMetrics.addCustomChart(new SimplePie("language", 
                    () -> configManager != null ? configManager.getMain().getString("general.language", "en") : "en"));
                bStatsMetrics.addCustomChart(new SimplePie("database_type", 
                    () -> configManager != null ? configManager.getMain().getString("database.type", "sqlite") : "sqlite"));
                pluginLogger.printLoadSuccess("bStats");
            } catch (Exception e) {
                pluginLogger.printLoadFail("bStats", e.getMessage());
            }
            // Printed inside the metrics branch so it pairs with the section start above; when
            // metrics are off neither line is printed.
            pluginLogger.printSectionEnd();
        }

        // ── Initialize Database ──
        pluginLogger.printLoadingSection("Database");
        try {
            databaseManager = new DatabaseManager(this);
            databaseManager.initialize();
            // Only used for the log line, upper-cased so a configured "sqlite" shows as "Connected
            // (SQLITE)".
            String dbType = configManager.getMain().getString("database.type", "sqlite").toUpperCase();
            pluginLogger.printLoadSuccess("Connected (" + dbType + ")");
        } catch (Exception e) {
            pluginLogger.printLoadFail("Database", e.getMessage());
            ErrorHandler.handleStartup("DatabaseManager", e);
        }
        pluginLogger.printSectionEnd();

        // ── Initialize All Managers ──
        pluginLogger.printLoadingSection("Managers & Features");
        // initManagers both constructs the managers and starts their background tasks, so those
        // tasks are already running before commands and listeners are registered below.
        initManagers();
        // The navigator's Connect message goes out on this channel, which the server refuses to
        // send on until it is registered.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        pluginLogger.printSectionEnd();

        // ── Register Commands ──
        pluginLogger.printLoadingSection("Commands & Tab Completers");
        registerCommands();
        pluginLogger.printSectionEnd();

        // ── Register Remaining Global Listeners ──
        pluginLogger.printLoadingSection("Event Listeners");
        registerListeners();
        pluginLogger.printSectionEnd();

        // ── Hook into PlaceholderAPI ──
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // The hook is only built when PlaceholderAPI is present; a failure is logged as a
            // warning and reported, and startup continues.
            try {
                new PlaceholderAPIHook(this).register();
                pluginLogger.success("Hooked into PlaceholderAPI!");
            } catch (Exception e) {
                pluginLogger.warn("Failed to hook into PlaceholderAPI: " + e.getMessage());
                ErrorHandler.handle("PlaceholderAPI hook", e);
            }
        } else {
            pluginLogger.info("PlaceholderAPI not found – placeholders in config will not be processed.");
        }

        // ── Update Checker ──
        safeRun("UpdateChecker", () -> {
            // Runs under safeRun, so a failure here only warns; if the constructor throws,
            // updateChecker stays null and getUpdateChecker returns null.
            updateChecker = new UpdateChecker(this);
            Bukkit.getPluginManager().registerEvents(updateChecker, this);
            updateChecker.check();
        });

        // ── Summary ──
        pluginLogger.printReady(
            hologramManager != null ? hologramManager.getHolograms().size() : 0,
            npcManager != null ? npcManager.getNPCs().size() : 0,
            parkourManager != null ? parkourManager.getCourses().size() : 0,
            Bukkit.getOnlinePlayers().size()
        );
    }

    @Override
    public void onDisable() {
        // Guarded because disable can run without a completed enable, in which case the logger may
        // never have been created.
        if (pluginLogger != null) pluginLogger.printShutdownBanner();

        // Each shutdown step has its own safeRun, so an exception in one is logged and the
        // remaining steps still run; the null checks skip managers whose construction failed.
        // Hologram data is saved before the holograms are removed.
        safeRun("HologramManager.saveAll", () -> { if (hologramManager != null) hologramManager.saveAll(); });
        safeRun("HologramManager.removeAll", () -> { if (hologramManager != null) hologramManager.removeAll(); });
        safeRun("NPCManager.saveAll", () -> { if (npcManager != null) npcManager.saveAll(); });
        safeRun("ParkourManager.saveAll", () -> { if (parkourManager != null) parkourManager.saveAll(); });
        safeRun("ScoreboardManager.disable", () -> { if (scoreboardManager != null) scoreboardManager.disableAll(); });
        safeRun("BossBarManager.disable", () -> { if (bossBarManager != null) bossBarManager.disableAll(); });
        // The database is closed only after every save and disable step above has run.
        safeRun("DatabaseManager.close", () -> { if (databaseManager != null) databaseManager.close(); });

        // FastStats is shut down last; the field is null when metrics were disabled or its
        // creation failed.
        safeRun("FastStats.shutdown", () -> { if (fastStatsMetrics != null) fastStatsMetrics.shutdown(); });

        if (pluginLogger != null) pluginLogger.success("CustomLobby disabled cleanly.");
    }

    /**
     * Folia detection is delegated to FoliaUtils. Paper is detected by trying to load a class from
     * Paper's own package: ClassNotFoundException means it is absent and paperEnabled is false.
     */
    private void detectServerType() {
        foliaEnabled = FoliaUtils.isFolia();
        try {
            Class.forName("io.papermc.paper.configuration.Configuration");
            paperEnabled = true;
        } catch (ClassNotFoundException e) {
            paperEnabled = false;
        }
    }

    /**
     * Folia is checked first because Folia is built on Paper and both flags can be true; in that
     * case the type is reported as "Folia".
     */
    private String getServerType() {
        if (foliaEnabled) return "Folia";
        if (paperEnabled) return "Paper/Purpur";
        return "Spigot";
    }

    // ════════════════════════════════════════════════════
    //  Feature initialisers
    // ════════════════════════════════════════════════════

    private void initManagers() {
        // Each manager is built in its own initManager call, so one throwing constructor leaves
        // only its own field null and the managers after it are still created.
        initManager("SoundManager", () -> soundManager = new SoundManager(this));
        initManager("SpawnManager", () -> spawnManager = new SpawnManager(this));
        initManager("WorldManager", () -> worldManager = new WorldManager(this));
        initManager("DoubleJumpManager", () -> doubleJumpManager = new DoubleJumpManager(this));

        initManager("VanishManager", () -> vanishManager = new VanishManager(this));
        initManager("VisibilityManager", () -> visibilityManager = new VisibilityManager(this));
        initManager("HotbarManager", () -> hotbarManager = new HotbarManager(this));
        initManager("NavigatorManager", () -> navigatorManager = new NavigatorManager(this));
        initManager("CosmeticsManager", () -> cosmeticsManager = new CosmeticsManager(this));

        initManager("AFKManager", () -> afkManager = new AFKManager(this));
        initManager("AnnouncementManager", () -> announcementManager = new AnnouncementManager(this));
        initManager("BossBarManager", () -> bossBarManager = new BossBarManager(this));
        initManager("HologramManager", () -> hologramManager = new HologramManager(this));
        initManager("NPCManager", () -> npcManager = new NPCManager(this));
        initManager("ParkourManager", () -> parkourManager = new ParkourManager(this));

        // Scoreboard and tab list managers are created last
        initManager("ScoreboardManager", () -> scoreboardManager = new ScoreboardManager(this));
        // Created right after the scoreboard manager, as the final construction step before any
        // task is started.
        initManager("TabListManager", () -> tabListManager = new TabListManager(this));

        // Start all background tasks
        safeRun("AFKManager.task", () -> { if (afkManager != null) afkManager.startTask(); });
        // Tasks start only after every manager has been constructed. Each start is wrapped and
        // null-checked like the AFK one above, so a manager whose construction failed is skipped
        // and one failing start does not stop the others.
        safeRun("AnnouncementManager.task", () -> { if (announcementManager != null) announcementManager.startTask(); });
        safeRun("BossBarManager.task", () -> { if (bossBarManager != null) bossBarManager.startTask(); });
        safeRun("ScoreboardManager.task", () -> { if (scoreboardManager != null) scoreboardManager.startTask(); });
        safeRun("TabListManager.task", () -> { if (tabListManager != null) tabListManager.startTask(); });
        safeRun("HologramManager.task", () -> { if (hologramManager != null) hologramManager.startTask(); });
        safeRun("CosmeticsManager.task", () -> { if (cosmeticsManager != null) cosmeticsManager.startTask(); });
    }

    /**
     * Unlike safeRun, it prints a load-success line when init completes and reports failures
     * through ErrorHandler.handleStartup rather than handle.
     */
    private void initManager(String name, Runnable init) {
        try {
            init.run();
            pluginLogger.printLoadSuccess(name);
        } catch (Exception e) {
            pluginLogger.printLoadFail(name, e.getMessage());
            ErrorHandler.handleStartup(name, e);
        }
    }

    /**
     * Logs nothing on success; on failure it warns with the context label and passes the exception
     * to ErrorHandler.handle, then returns normally so the caller continues.
     */
    private void safeRun(String context, Runnable task) {
        try {
            task.run();
        } catch (Exception e) {
            pluginLogger.warn("Error during " + context + ": " + e.getMessage());
            ErrorHandler.handle(context, e);
        }
    }

    // ════════════════════════════════════════════════════
    //  Command registration helper
    // ════════════════════════════════════════════════════

    private void registerCommands() {
        // One instance serves as both executor and tab completer for /clhelp, so HelpCommand
        // implements both interfaces.
        HelpCommand helpCmd = new HelpCommand(this);

        // A null completer makes registerCmd skip setTabCompleter, so /lobby and /lobbyadmin get
        // no completer from this class.
        registerCmd("lobby",      new LobbyCommand(this),      null);
        registerCmd("spawn",      new SpawnCommand(this),      new SpawnTabCompleter());
        registerCmd("fly",        new FlyCommand(this),        new FlyTabCompleter());
        registerCmd("vanish",     new VanishCommand(this),     new VanishTabCompleter());
        registerCmd("announce",   new AnnounceCommand(this),   new AnnounceTabCompleter());
        registerCmd("afk",        new AFKCommand(this),        new AFKTabCompleter());
        registerCmd("navigator",  new NavigatorCommand(this),  new NavigatorTabCompleter());
        registerCmd("cosmetics",  new CosmeticsCommand(this),  new CosmeticsTabCompleter());
        // These three completers receive the plugin, unlike the others, which are built without
        // arguments.
        registerCmd("hologram",   new HologramCommand(this),   new HologramTabCompleter(this));
        registerCmd("npc",        new NPCCommand(this),        new NPCTabCompleter(this));
        registerCmd("parkour",    new ParkourCommand(this),    new ParkourTabCompleter(this));
        registerCmd("stats",      new StatsCommand(this),      new StatsTabCompleter());
        registerCmd("customlobby", new MainCommand(this),      new MainTabCompleter());
        registerCmd("clhelp",     helpCmd,                   helpCmd);
        registerCmd("lobbyadmin", new AdminGUICommand(this), null);

        pluginLogger.printLoadSuccess("15 commands with tab completion registered");
    }

    private void registerCmd(String name, CommandExecutor executor,
                              TabCompleter tabCompleter) {
        try {
            // getCommand returns null when the name is not declared in plugin.yml; that command is
            // then skipped with a warning instead of failing startup.
            PluginCommand cmd = getCommand(name);
            if (cmd == null) {
                pluginLogger.printLoadWarning("/" + name, "Not found in plugin.yml – skipping");
                return;
            }
            cmd.setExecutor(executor);
            // With a null completer the command's completer is left as it was.
            if (tabCompleter != null) cmd.setTabCompleter(tabCompleter);
        } catch (Exception e) {
            pluginLogger.printLoadFail("/" + name, e.getMessage());
            ErrorHandler.handle("Command registration: /" + name, e);
        }
    }

    // ════════════════════════════════════════════════════
    //  Global listener registration helper
    // ════════════════════════════════════════════════════

    private void registerListeners() {
        // Sums the 1 or 0 returned per listener, so the logged total counts only successful
        // registrations; if one of the thirteen throws, the log reports 12.
        int count = 0;
        count += registerEvent(new PlayerJoinListener(this));
        count += registerEvent(new PlayerQuitListener(this));
        count += registerEvent(new WorldProtectionListener(this));
        count += registerEvent(new DoubleJumpListener(this));
        count += registerEvent(new AFKListener(this));
        count += registerEvent(new HotbarListener(this));
        count += registerEvent(new GUIListener(this));
        count += registerEvent(new NPCListener(this));
        count += registerEvent(new ParkourListener(this));
        count += registerEvent(new ParkourBuildListener(this));
        count += registerEvent(new VanishListener(this));
        count += registerEvent(new VisibilityListener(this));
        count += registerEvent(new InventoryLockListener(this));

        pluginLogger.printLoadSuccess(count + " event listeners registered");
    }

    /**
     * Returns 1 on success and 0 on failure so registerListeners can count registrations; a
     * failure is logged by listener class name and reported, and does not stop later listeners.
     */
    private int registerEvent(Listener listener) {
        try {
            Bukkit.getPluginManager().registerEvents(listener, this);
            return 1;
        } catch (Exception e) {
            pluginLogger.printLoadFail(listener.getClass().getSimpleName(), e.getMessage());
            ErrorHandler.handle("Listener registration: " + listener.getClass().getSimpleName(), e);
            return 0;
        }
    }

    // ── Reload ──

    public void reload() {
        // Configuration is reloaded first so each manager after it reads the fresh files. All
        // steps share one try block, so the first exception stops the sequence and the managers
        // after it keep their previous state.
        pluginLogger.info("Reloading CustomLobby...");
        try {
            configManager.loadAll();
            messageManager.reload();
            spawnManager.reload();
            worldManager.reload();
            scoreboardManager.reload();
            tabListManager.reload();
            afkManager.reload();
            announcementManager.reload();
            bossBarManager.reload();
            hotbarManager.reload();
            navigatorManager.reload();
            hologramManager.reload();
            npcManager.reload();
            parkourManager.reload();
            if (soundManager != null) soundManager.reload();
            pluginLogger.success("Reload complete!");
        } catch (Exception e) {
            pluginLogger.error("Reload failed! See below for details.");
            ErrorHandler.handleReload(e);
            // Rethrowing needs no throws clause because nothing in the try block throws a checked
            // exception, so e can only be unchecked; the caller receives it after it has been
            // logged and reported.
            throw e;
        }
    }

    /**
     * Returns null until onEnable has run.
     */
    public static CustomLobby getInstance() {
        return instance;
    }

    public PluginLogger getPluginLogger() { return pluginLogger; }
    public ConfigManager getConfigManager() { return configManager; }
    public MessageManager getMessageManager() { return messageManager; }
    public DatabaseManager getDatabaseManager() { return databaseManager; }
    public SpawnManager getSpawnManager() { return spawnManager; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public TabListManager getTabListManager() { return tabListManager; }
    public DoubleJumpManager getDoubleJumpManager() { return doubleJumpManager; }
    public AFKManager getAfkManager() { return afkManager; }
    public AnnouncementManager getAnnouncementManager() { return announcementManager; }
    public BossBarManager getBossBarManager() { return bossBarManager; }
    public VanishManager getVanishManager() { return vanishManager; }
    public HotbarManager getHotbarManager() { return hotbarManager; }
    public NavigatorManager getNavigatorManager() { return navigatorManager; }
    public CosmeticsManager getCosmeticsManager() { return cosmeticsManager; }
    public VisibilityManager getVisibilityManager() { return visibilityManager; }
    public WorldManager getWorldManager() { return worldManager; }
    public HologramManager getHologramManager() { return hologramManager; }
    public NPCManager getNpcManager() { return npcManager; }
    public ParkourManager getParkourManager() { return parkourManager; }
    public SoundManager getSoundManager() { return soundManager; }
    /**
     * Both flags are set once in detectServerType at the start of onEnable and not changed
     * afterwards.
     */
    public boolean isFoliaEnabled() { return foliaEnabled; }
    public boolean isPaperEnabled() { return paperEnabled; }
    public UpdateChecker getUpdateChecker() { return updateChecker; }
}
