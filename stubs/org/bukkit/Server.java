// Stand-in for the Bukkit server: runs the plug-in that plugin.yml names from console lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final CommandSender console = new CommandSender("Console", List.of("op"));

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Map<String, ?> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, ?>) description.get("commands")).keySet().forEach(name -> server.commands.put(name, new Command()));
        JavaPlugin plugin = (JavaPlugin) Class.forName("" + description.get("main")).getConstructor().newInstance();
        plugin.init(server, new File("plugins/" + description.get("name"), "config.yml"));
        plugin.onEnable();
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");) {
            server.run(line);
        }
        plugin.onDisable();
    }

    private void run(String line) throws Exception {
        String[] words = line.split(" ");
        Player player = players.get(words[0]);
        String text = player == null ? "/" + line : line.substring(words[0].length()).trim();
        if (words[0].equals("join")) {
            players.put(words[1], new Player(words[1], List.of(words).subList(2, words.length)));
        } else if (text.startsWith("/")) {
            String[] args = text.substring(1).split(" ");
            CommandSender sender = player == null ? console : player;
            Command command = commands.get(args[0]);
            if (command == null) {
                sender.sendMessage("Unknown command.");
            } else {
                command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
            }
        } else {
            // Unlike Bukkit, which fires this event off the main thread and only to handlers whose
            // parameter is this type, here every @EventHandler method of every listener gets it
            // synchronously.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    if (method.isAnnotationPresent(EventHandler.class)) {
                        method.invoke(listener, event);
                    }
                }
            }
            if (!event.isCancelled()) {
                // Only players see the broadcast here; Bukkit also shows chat on the console.
                for (Player online : players.values()) {
                    online.sendMessage("<" + player.getName() + "> " + text);
                }
            }
        }
    }

    public Command getPluginCommand(String name) { return commands.get(name); }

    // Also stands in for the plug-in manager.
    public Server getPluginManager() { return this; }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public Iterable<Player> getOnlinePlayers() { return players.values(); }

    public CommandSender getConsoleSender() { return console; }
}
