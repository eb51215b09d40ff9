/*
 * Handles /rhreload: senders holding rankedhelp.reload get the config reloaded from disk and a
 * confirmation, and others get no reply from this method.
 */
package net.zalvafen.rankedhelp.commands;

import net.zalvafen.rankedhelp.PluginMain;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

    private PluginMain plugin;

    public ReloadCommand(PluginMain plugin) {
        this.plugin = plugin;
        plugin.getCommand("rhreload").setExecutor(this);
        // Read and colored once at construction, so a later reload does not change this permission
        // message.
        plugin.getCommand("rhreload").setPermissionMessage(plugin.color(plugin.getConfig().getString("messages.no-permission")));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("rhreload")) {
            if (sender.hasPermission("rankedhelp.reload")) {
                plugin.reloadConfig();
                sender.sendMessage(plugin.color("&aPlugin reloaded successfully!"));
                return true;
            }
        }
        return true;
    }
}
