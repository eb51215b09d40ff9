/*
 * Compares the version text an update endpoint gives for one resource id with the plugin's own.
 * fetch registers this class as a listener, then runs the request as a scheduler task, which logs
 * the result and, on any difference, stores the fetched text. onJoin then shows that text to
 * joining players who hold the given permission.
 */
package net.zalvafen.rankedhelp.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker implements Listener {

    private final JavaPlugin plugin;
    private final int resourceId;
    private final String permission;
    /**
     * Written by the check's thread and read by join events, hence volatile; it stays null while
     * up to date or after a failure.
     */
    private volatile String latestVersion;

    public UpdateChecker(JavaPlugin plugin, int resourceId, String permission) {
        this.plugin = plugin;
        this.resourceId = resourceId;
        this.permission = permission;
    }

    // Players who join are told once the background check has found a newer version.
    public void fetch() {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            String api = System.getProperty("rankedhelp.update-url", "https://api.spigotmc.org");
            try (InputStream in = new URL(api + "/legacy/update.php?resource=" + resourceId).openStream()) {
                String latest = new String(in.readAllBytes()).trim();
                String current = plugin.getDescription().getVersion();
                // Plain equality after trim, so "1.0.0" against "1.0" is reported as a new
                // version.
                if (latest.equals(current)) {
                    plugin.getLogger().info("Up to date: " + current);
                } else {
                    plugin.getLogger().warning("Version " + latest + " is out; you run " + current + ".");
                    latestVersion = latest;
                }
            } catch (IOException e) {
                plugin.getLogger().warning("Could not check for updates: " + e);
            }
        });
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if (latestVersion != null && event.getPlayer().hasPermission(permission)) {
            event.getPlayer().sendMessage(StringUtils.color("&e" + plugin.getDescription().getName() + " " + latestVersion + " is out."));
        }
    }
}
