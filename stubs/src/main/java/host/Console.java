// Part of the stand-in server: its console. Starts a HostServer with the plug-in and reads lines
// from standard input; prints what players and the console were sent, broadcasts and the log.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.entity.EntityDamageEvent;

public final class Console {

    static final String HELP = """
            [host] lines: join NAME [op] | quit NAME | perm NAME [-]NODE | NAME /command args | console command args
            [host]        tab NAME|console /command args | move NAME X Y Z | block X Y Z MATERIAL | jump NAME | hold NAME SLOT
            [host]        use NAME | click NAME SLOT | interact NAME ENTITY-ID | chat NAME text | damage NAME CAUSE [amount]
            [host]        break NAME X Y Z | place NAME X Y Z MATERIAL | hunger NAME LEVEL | die NAME | drag NAME SLOT... | swap NAME
            [host]        gamemode NAME MODE
            [host]        ignite|burn|spread|explode|explode-block X Y Z | block X Y Z | tick N | show NAME | entities | stop""";

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.out.println("usage: java -jar stubs.jar PLUGIN.jar WORK-FOLDER [--papi] [--folia]");
            System.exit(2);
        }
        List<String> flags = List.of(args);
        HostServer server = HostServer.start(new File(args[1]), new File(args[0]), flags.contains("--papi"), flags.contains("--folia"), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean running = true;
        for (String line; running && (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                running = run(server, line.stripLeading());
            } catch (Exception e) {
                System.out.println("[host] could not do that: " + e);
            }
        }
        if (running) server.stop();
        System.exit(0);
    }

    /** Does one console line; false after `stop`. */
    static boolean run(HostServer s, String line) throws Exception {
        String[] w = line.split(" ");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        String rest2 = w.length < 3 ? "" : rest.substring(rest.indexOf(' ') + 1);
        HostPlayer p = w.length > 1 ? s.player(w[1]) : null;
        if (p == null && List.of("perm", "move", "jump", "hold", "use", "click", "interact", "chat", "damage", "show",
                "break", "place", "hunger", "die", "drag", "swap", "gamemode").contains(w[0])
                || p == null && w[0].equals("tab") && !w[1].equals("console")) {
            System.out.println("[host] " + w[1] + " is not online");
            return true;
        }
        switch (w[0]) {
            case "join" -> s.join(w[1], w.length > 2 && w[2].equals("op"));
            case "quit" -> s.quit(w[1]);
            case "perm" -> p.permission(w[2].replaceFirst("^-", ""), !w[2].startsWith("-"));
            case "console" -> s.command(s.console(), rest);
            case "tab" -> System.out.println("[host] completions: " + s.tab(w[1].equals("console") ? s.console() : p, rest2));
            case "move" -> p.move(new Location(s.world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            case "block" -> {
                if (w.length > 4) s.world.setBlock(n(w, 1), n(w, 2), n(w, 3), Material.valueOf(w[4].toUpperCase()));
                else System.out.println("[host] block " + rest + ": " + s.world.typeAt(n(w, 1), n(w, 2), n(w, 3)));
            }
            case "break" -> p.breakBlock(n(w, 2), n(w, 3), n(w, 4));
            case "place" -> p.place(n(w, 2), n(w, 3), n(w, 4), Material.valueOf(w[5].toUpperCase()));
            case "hunger" -> p.hunger(n(w, 2));
            case "die" -> p.die();
            case "drag" -> p.drag(Arrays.stream(w, 2, w.length).mapToInt(Integer::parseInt).toArray());
            case "swap" -> p.swap();
            case "gamemode" -> p.setGameMode(GameMode.valueOf(w[2].toUpperCase()));
            case "ignite" -> s.world.ignite(n(w, 1), n(w, 2), n(w, 3));
            case "burn" -> s.world.burn(n(w, 1), n(w, 2), n(w, 3));
            case "spread" -> s.world.spread(n(w, 1), n(w, 2), n(w, 3));
            case "explode", "explode-block" -> s.world.explode(n(w, 1), n(w, 2), n(w, 3), w[0].equals("explode-block"));
            case "jump" -> p.jump();
            case "hold" -> p.hold(Integer.parseInt(w[2]));
            case "use" -> p.use();
            case "click" -> {
                p.click(Integer.parseInt(w[2]));
                System.out.println("[host] " + (p.view == null ? p.getName() + " has no menu open" : "menu \"" + HostServer.plain(p.view.getTitle()) + "\": " + ((HostInventory) p.view.top).describe()));
            }
            case "interact" -> p.interact(Integer.parseInt(w[2]));
            case "chat" -> p.chat(rest2);
            case "damage" -> p.damage(EntityDamageEvent.DamageCause.valueOf(w[2].toUpperCase()), w.length > 3 ? Double.parseDouble(w[3]) : 1);
            case "tick" -> s.tick(Integer.parseInt(w[1]));
            case "show" -> { for (String l : p.status()) System.out.println("[host] " + p.getName() + " " + l); }
            case "entities" -> {
                System.out.println("[host] " + s.world.status());
                for (HostEntity e : s.world.entities) System.out.println("[host] " + e.describe());
            }
            case "stop" -> { s.stop(); return false; }
            default -> {
                // Any other first word runs the rest of the line as that player's command, when it
                // names an online player and the next word starts with /; anything else prints
                // HELP.
                if (w.length > 1 && w[1].startsWith("/") && s.player(w[0]) != null) s.command(s.player(w[0]), rest);
                else System.out.println(HELP);
            }
        }
        return true;
    }

    static int n(String[] w, int i) { return Integer.parseInt(w[i]); }
}
