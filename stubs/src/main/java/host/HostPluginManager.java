// Part of the stand-in server: plug-in loading, the event bus, the plug-in commands, permission
// defaults and plug-in messaging (SimplePluginManager / JavaPluginLoader / StandardMessenger's place).
package host;

import com.destroystokyo.paper.event.server.ServerExceptionEvent;
import com.destroystokyo.paper.exception.ServerPluginException;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.yaml.snakeyaml.Yaml;

public class HostPluginManager implements PluginManager, Messenger {

    static final String FOLIA_MARKER = "io.papermc.paper.threadedregions.RegionizedServer";

    final HostServer server;
    final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    final Map<String, PluginCommand> commands = new HashMap<>();
    final Map<String, String> permissionDefaults = new HashMap<>();
    final Set<String> channels = new HashSet<>();
    final List<Handler> handlers = new CopyOnWriteArrayList<>();
    final ThreadLocal<Boolean> reporting = ThreadLocal.withInitial(() -> false);

    HostPluginManager(HostServer server) { this.server = server; }

    record Handler(Object listener, Method method, Class<?> type, EventPriority priority, boolean ignoreCancelled, Plugin plugin) {}

    /**
     * The plug-in's own class loader: classes found in its jar or folder are loaded here first
     * (so Class.forName inside the plug-in goes through it), everything else by the server. The
     * Folia marker class is hidden unless the Folia switch is on.
     */
    class Loader extends URLClassLoader {
        Loader(URL url) { super(new URL[]{url}, HostServer.class.getClassLoader()); }

        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (name.equals(FOLIA_MARKER) && !server.folia) throw new ClassNotFoundException(name);
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);
                // Any class not in this jar goes straight to the server's loader, while Bukkit's
                // plug-in class loader can also find classes from other loaded plug-ins; this one
                // never does.
                if (c == null) c = findResource(name.replace('.', '/') + ".class") != null ? findClass(name) : getParent().loadClass(name);
                if (resolve) resolveClass(c);
                return c;
            }
        }
    }

    // ── Loading ──

    JavaPlugin load(File file) {
        try {
            Loader loader = new Loader(file.toURI().toURL());
            URL yml = loader.findResource("plugin.yml");
            if (yml == null) throw new IllegalArgumentException("No plugin.yml in " + file);
            PluginDescriptionFile desc;
            try (InputStream in = yml.openStream()) { desc = new PluginDescriptionFile(in); }
            Map<String, Object> raw;
            try (InputStream in = yml.openStream()) { raw = new Yaml().load(in); }
            readPermissions(raw.get("permissions"));
            JavaPlugin plugin = (JavaPlugin) Class.forName(desc.getMain(), true, loader).getDeclaredConstructor().newInstance();
            init(plugin, desc, file, loader);
            for (Map.Entry<String, Map<String, Object>> e : desc.getCommands().entrySet()) addCommand(plugin, e.getKey(), e.getValue());
            return plugin;
        } catch (Exception e) {
            throw new IllegalStateException("Could not load plug-in " + file, e);
        }
    }

    /** The stand-in PlaceholderAPI: a plug-in of that name, so getPlugin("PlaceholderAPI") finds it. */
    JavaPlugin loadPlaceholderApi() {
        String yml = "name: PlaceholderAPI\nversion: 2.11.5\nmain: me.clip.placeholderapi.PlaceholderAPIPlugin\n";
        JavaPlugin plugin = new JavaPlugin() {};
        try {
            init(plugin, new PluginDescriptionFile(new java.io.ByteArrayInputStream(yml.getBytes(StandardCharsets.UTF_8))),
                    new File(server.work, "plugins/PlaceholderAPI.jar"), HostServer.class.getClassLoader());
        } catch (InvalidDescriptionException e) {
            throw new IllegalStateException(e);
        }
        return plugin;
    }

    private void init(JavaPlugin plugin, PluginDescriptionFile desc, File file, ClassLoader loader) {
        invoke(plugin, "init", new Class<?>[]{Server.class, PluginDescriptionFile.class, File.class, File.class, ClassLoader.class},
                server, desc, new File(server.work, "plugins/" + desc.getName()), file, loader);
        plugins.put(desc.getName().toLowerCase(), plugin);
    }

    private void addCommand(Plugin plugin, String name, Map<String, Object> spec) throws ReflectiveOperationException {
        Constructor<PluginCommand> c = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
        c.setAccessible(true);
        PluginCommand cmd = c.newInstance(name, plugin);
        commands.put(name.toLowerCase(), cmd);
        Object aliases = spec.get("aliases");
        List<String> names = new ArrayList<>();
        if (aliases instanceof List<?> list) for (Object a : list) names.add(a.toString());
        else if (aliases != null) names.add(aliases.toString());
        for (String a : names) commands.putIfAbsent(a.toLowerCase(), cmd);
        cmd.setAliases(names);
        if (spec.get("usage") != null) cmd.setUsage(spec.get("usage").toString());
        if (spec.get("description") != null) cmd.setDescription(spec.get("description").toString());
    }

    private void readPermissions(Object section) {
        if (!(section instanceof Map<?, ?> map)) return;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (!(e.getValue() instanceof Map<?, ?> spec)) continue;
            // Only each node's default is kept; a children section is ignored, while Bukkit also
            // grants or denies child nodes along with their parent.
            String node = e.getKey().toString().toLowerCase();
            if (spec.get("default") != null) permissionDefaults.put(node, spec.get("default").toString().toLowerCase().replaceAll("[ _]", ""));
        }
    }

    /** Whether a player with these granted nodes and op status has node: granted, else plugin.yml's default. */
    boolean permitted(Map<String, Boolean> granted, boolean op, String node) {
        node = node.toLowerCase();
        if (granted.containsKey(node)) return granted.get(node);
        String def = permissionDefaults.get(node);
        return op ? def == null || def.equals("true") || def.equals("op") : "true".equals(def) || "notop".equals(def);
    }

    void enable(JavaPlugin plugin) {
        plugin.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
        try {
            invoke(plugin, "setEnabled", new Class<?>[]{boolean.class}, true);
            // Unlike Bukkit's JavaPluginLoader, no PluginEnableEvent is fired once the plug-in is
            // enabled.
            plugin.onEnable();
        } catch (Throwable e) {
            server.logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName() + " (Is it up to date?)", e);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            try {
                invoke((JavaPlugin) plugin, "setEnabled", new Class<?>[]{boolean.class}, false);
                // No PluginDisableEvent is fired here, while Bukkit's loader fires one whenever it
                // disables a plug-in.
                plugin.onDisable();
            } catch (Throwable e) {
                server.logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
            }
        }
        server.scheduler.cancelTasks(plugin);
        handlers.removeIf(h -> h.plugin == plugin);
        channels.removeIf(c -> c.startsWith(plugin.getName() + "\0"));
    }

    void disableAll() {
        List<JavaPlugin> list = new ArrayList<>(plugins.values());
        Collections.reverse(list);
        for (JavaPlugin p : list) disablePlugin(p);
    }

    /** Calls a package-private JavaPlugin hook of the API stand-in, as the server's plug-in loader does. */
    private static void invoke(JavaPlugin plugin, String name, Class<?>[] types, Object... args) {
        try {
            Method m = JavaPlugin.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            m.invoke(plugin, args);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    PluginCommand command(String label) { return commands.get(label.toLowerCase()); }

    /** Logs an exception from a plug-in's handler, command or task, then fires ServerExceptionEvent, as Paper does. */
    void report(String message, Throwable cause, Plugin plugin) {
        server.logger.log(Level.SEVERE, message, cause);
        if (reporting.get()) return;
        reporting.set(true);
        try {
            callEvent(new ServerExceptionEvent(new ServerPluginException(message, cause, plugin)));
        } finally {
            reporting.set(false);
        }
    }

    // ── PluginManager ──

    public Plugin getPlugin(String name) { return plugins.get(name.toLowerCase()); }
    public boolean isPluginEnabled(String name) { Plugin p = getPlugin(name); return p != null && p.isEnabled(); }

    /**
     * There is no check that the plug-in is enabled, while Bukkit's SimplePluginManager throws
     * IllegalPluginAccessException when a disabled plug-in registers listeners.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods()) {
                EventHandler h = m.getAnnotation(EventHandler.class);
                if (h == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
                m.setAccessible(true);
                handlers.add(new Handler(listener, m, m.getParameterTypes()[0], h.priority(), h.ignoreCancelled(), plugin));
            }
        List<Handler> sorted = new ArrayList<>(handlers);
        sorted.sort(Comparator.comparing(Handler::priority));
        handlers.clear();
        handlers.addAll(sorted);
    }

    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.type.isInstance(event)) continue;
            if (h.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                report("Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName() + " v"
                        + h.plugin.getDescription().getVersion(), e.getCause(), h.plugin);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ── Messenger ──

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) { channels.add(plugin.getName() + "\0" + channel); }
    /**
     * Channel names are stored and looked up without the validation Bukkit's StandardMessenger
     * performs, which throws IllegalArgumentException for a malformed channel name.
     */
    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) { return channels.contains(plugin.getName() + "\0" + channel); }
}
