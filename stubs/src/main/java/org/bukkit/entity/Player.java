// Stand-in for Bukkit's Player: an op holds every permission, others none.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final boolean op;

    public Player(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public Location getLocation() {
        // A fixed point with no world, unlike Bukkit, which gives the player's current location.
        return new Location(0, 64, 0);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Prints instead of playing the sound, and ignores the volume, pitch and location.
        System.out.println("[" + name + "] (sound " + sound + ")");
    }

    // A player's first line makes them join.
    public void chat(String line) throws ReflectiveOperationException {
        if (!server.getOnlinePlayers().contains(this)) {
            server.getOnlinePlayers().add(this);
            server.getPluginManager().callEvent(new PlayerJoinEvent(this));
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, line);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            server.dispatchCommand(this, line.replaceFirst("^/", ""));
        }
    }
}
