package net.zalvafen.rankedhelp.util;

import me.clip.placeholderapi.PlaceholderAPI;
import net.zalvafen.rankedhelp.PluginMain;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class StringUtils {

    // "&" colour and format codes become the "§" codes that Minecraft shows.
    public static String color(String string) {
        return string.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    public static String[] getRanks() {
        return plugin().getChat().getGroups();
    }

    public static String getPlayerGroup(Player player) {
        return plugin().getChat().getPrimaryGroup(player);
    }

    // PlaceholderAPI is optional, so without it the text stays as it is.
    public static String setPlaceholders(Player player, String text) {
        if (plugin().getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            return PlaceholderAPI.setPlaceholders(player, text);
        }
        return text;
    }

    private static PluginMain plugin() {
        return JavaPlugin.getPlugin(PluginMain.class);
    }
}
