// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.plugin.PluginDescriptionFile.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/** The fields of a plugin.yml. */
public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final String website;
    private final List<String> authors = new ArrayList<>();
    private final List<String> softDepend;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Object loaded;
        try {
            loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        } catch (YAMLException e) {
            throw new InvalidDescriptionException(e, "plugin.yml is not valid YAML");
        }
        if (!(loaded instanceof Map<?, ?> map)) {
            throw new InvalidDescriptionException("plugin.yml is not a map");
        }
        // Taken as written, unlike Bukkit, which rejects names with characters other than letters,
        // digits, space, _ . - and turns spaces into underscores.
        name = required(map, "name");
        version = required(map, "version");
        // Bukkit also rejects a main class in the org.bukkit package, and this stub doesn't.
        main = required(map, "main");
        website = optional(map, "website");
        if (map.get("author") != null) authors.add(map.get("author").toString());
        authors.addAll(stringList(map, "authors"));
        softDepend = stringList(map, "softdepend");
        // A commands entry or command value that isn't a map is skipped here, where Bukkit throws
        // for the wrong type.
        if (map.get("commands") instanceof Map<?, ?> cmds) {
            for (Map.Entry<?, ?> e : cmds.entrySet()) {
                Map<String, Object> props = new LinkedHashMap<>();
                if (e.getValue() instanceof Map<?, ?> values) {
                    values.forEach((k, v) -> props.put(k.toString(), v));
                }
                commands.put(e.getKey().toString(), Collections.unmodifiableMap(props));
            }
        }
    }

    private static String required(Map<?, ?> map, String key) throws InvalidDescriptionException {
        Object value = map.get(key);
        if (value == null) throw new InvalidDescriptionException(key + " is not defined");
        return value.toString();
    }

    private static String optional(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    private static List<String> stringList(Map<?, ?> map, String key) throws InvalidDescriptionException {
        Object value = map.get(key);
        if (value == null) return List.of();
        if (!(value instanceof List<?> list)) throw new InvalidDescriptionException(key + " is of wrong type");
        List<String> result = new ArrayList<>();
        for (Object o : list) result.add(o.toString());
        return Collections.unmodifiableList(result);
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public String getWebsite() { return website; }
    public List<String> getAuthors() { return Collections.unmodifiableList(authors); }
    public List<String> getSoftDepend() { return softDepend; }
    public Map<String, Map<String, Object>> getCommands() { return Collections.unmodifiableMap(commands); }
}
