/*
 * Bootstraps the plugin: enabling requires a Vault chat provider, then sets up metrics, the
 * default config, the help and reload commands, an optional command-manipulating listener and an
 * optional update check. The Chat provider found during setup is kept in a field and exposed
 * through getChat. Without a provider the plugin disables itself before any command or listener is
 * registered.
 */
package net.zalvafen.rankedhelp;

import net.milkbowl.vault.chat.Chat;
import net.zalvafen.rankedhelp.commands.HelpCommand;
import net.zalvafen.rankedhelp.commands.ReloadCommand;
import net.zalvafen.rankedhelp.commands.manipulated.ManipulateEvent;
import net.zalvafen.rankedhelp.util.MetricsLite;
import net.zalvafen.rankedhelp.util.StringUtils;
import net.zalvafen.rankedhelp.util.UpdateChecker;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin {

    public String color(String string) {
        return StringUtils.color(string);
    }
    private Chat chat = null;

    @Override
    public void onEnable() {
        // Runs first so a missing Vault or chat provider stops enabling early; disablePlugin does
        // not end this method by itself, hence the return.
        if (!setupChat()) {
            getLogger().severe(
                    "Vault or Vault provider (such as LP, PEX, etc.) cannot be found. Please get these and restart your server");
            getLogger().severe("Plugin disabled!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        getLogger().info("Hooked into Vault successfully!");
        if (this.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            getLogger().info("PlaceholderAPI found!");
        } else {
            getLogger().warning("PlaceholderAPI cannot be found! You cannot use his cool placeholders!");
        }
        new MetricsLite(this);
        // Must precede the command constructors and manipulatedCommands, which read keys such as
        // messages.no-permission and manipulate-bukkit-commands.
        saveDefaultConfig();
        new HelpCommand(this);
        new ReloadCommand(this);
        manipulatedCommands();
        this.getServer().getConsoleSender().sendMessage(color("\n" +
                "&3  _____  _    _ \n" +
                "&3 |  __ \\| |  | |\n" +
                "&3 | |__) | |__| |   Developer: &9ExampleDev\n" +
                "&3 |  _  /|  __  |   &2Stable version: &6" + getDescription().getVersion() + "\n" +
                "&3 | | \\ \\| |  | |   Plugin running on Spigot version: " + this.getServer().getVersion() + "\n" +
                "&3 |_|  \\_\\_|  |_|\n"));
        if (getConfig().getBoolean("update-check")) {
            new UpdateChecker(this, 61919, "rankedhelp.updatenotify").fetch();
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("Plugin disabled!");
    }

    /**
     * Returns false when Vault is not loaded, no Chat service is registered, or the registration
     * yields a null provider.
     */
    private boolean setupChat() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
        if (rsp == null) {
            return false;
        }
        chat = rsp.getProvider();
        return chat != null;
    }

    private void manipulatedCommands() {
        // Read only during enable, so changing this key and running rhreload does not add or
        // remove the listener.
        if (getConfig().getBoolean("manipulate-bukkit-commands")) {
            this.getServer().getPluginManager().registerEvents(new ManipulateEvent(), this);
        }
    }

    public Chat getChat() {
        return chat;
    }
}
