// Stand-in for a Bukkit server run from the console; the README tells its arguments and input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Start {

    public static void main(String[] args) throws Exception {
        run(new File("."), new BufferedReader(new InputStreamReader(System.in)), args);
    }

    public static void run(File folder, BufferedReader input, String... args) throws Exception {
        Server server = new Server();
        PluginManager plugins = server.getPluginManager();
        Map<String, String> groups = new HashMap<>();
        Map<String, Player> players = new HashMap<>();
        List<String> arguments = List.of(args);
        for (String arg : args) {
            String[] parts = arg.split("[=,]");
            if (!arg.startsWith("--")) {
                groups.put(parts[0], parts[1]);
                players.put(parts[0], new Player(server, parts[0], arg.endsWith(",op")));
            }
        }
        if (!arguments.contains("--without=Vault")) {
            // Vault and PlaceholderAPI are bare descriptions with no code, present only to be
            // found.
            plugins.enablePlugin(() -> new PluginDescriptionFile("Vault", "1.7"));
        }
        if (!arguments.contains("--without=Chat")) {
            server.getServicesManager().register(Chat.class, new Chat(groups));
        }
        if (!arguments.contains("--without=PlaceholderAPI")) {
            plugins.enablePlugin(() -> new PluginDescriptionFile("PlaceholderAPI", "2.11"));
        }
        // Only the plugin named in the class path's plugin.yml is loaded; a Bukkit server loads
        // every plugin jar in its plugins folder.
        PluginDescriptionFile description = new PluginDescriptionFile(Start.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(folder, "plugins/" + description.getName()));
        plugins.enablePlugin(plugin);
        for (String line; (line = input.readLine()) != null && !line.equals("stop");) {
            String[] parts = line.split(" ", 2);
            if (players.containsKey(parts[0]) && parts.length > 1) {
                players.get(parts[0]).chat(parts[1]);
            } else {
                server.dispatchCommand(server.getConsoleSender(), line);
            }
        }
        plugins.disablePlugin(plugin);
    }
}
