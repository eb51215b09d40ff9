/*
 * Serves rank-based help pages: the player's group is matched against the configured ranks, and
 * that rank's "<rank>-help" list is split into pages of ten lines, each sent after placeholder
 * substitution and color translation. A single argument picks page 1 to 10 or, when it names a
 * loaded plugin, lists that plugin's commands for players with rankedhelp.plugin-help; other
 * arguments get the usage message. The constructor stores the plugin in a static field that the
 * static helpers and zeroArgumentRun read, so an instance must exist before zeroArgumentRun runs.
 */
package net.zalvafen.rankedhelp.commands;

import java.util.ArrayList;
import java.util.List;

import net.zalvafen.rankedhelp.PluginMain;
import net.zalvafen.rankedhelp.util.SoundUtil;
import net.zalvafen.rankedhelp.util.StringUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class HelpCommand implements CommandExecutor {

    /**
     * Static so the static helpers can reach the config; the most recently constructed instance
     * sets it.
     */
    private static PluginMain plugin;

    public HelpCommand(PluginMain plugin) {
        HelpCommand.plugin = plugin;
        // getCommand returns null for a command not declared in the plugin description, so "help"
        // must be declared there.
        plugin.getCommand("help").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("help")) {
            // Non-player senders get scripted lines split between the logger and the sender, never
            // the help list.
            if (!(sender instanceof Player)) {
                plugin.getLogger().info("You!");
                sender.sendMessage("CONSOLE: Me?");
                plugin.getLogger().info("Yes you!");
                sender.sendMessage("CONSOLE: What?");
                plugin.getLogger().warning("You should use \"?\" here to get help!!!!11!!!");
                sender.sendMessage("CONSOLE: Ok man, just don't be angry.");
                return true;
            }
            Player player = (Player) sender;

            // The group is matched case-insensitively against each rank; if none matches, nothing
            // is sent and true is still returned.
            for (String rank : StringUtils.getRanks()) {
                String playerGroup = StringUtils.getPlayerGroup(player);
                if (playerGroup.equalsIgnoreCase(rank)) {
                    // A missing key yields an empty list, in which case only the help-found header
                    // is sent.
                    List<String> list = plugin.getConfig().getStringList(rank + "-help");
                    // Example: 23 entries give three pages holding entries 0–9, 10–19 and 20–22.
                    List<List<String>> partitioned = partitionList(10, list);

                    if (args.length == 0) {
                        configReplaceMessage(player, "messages.help-found", playerGroup);
                        // The size guard keeps partitioned.get(0) from running on an empty list,
                        // which has no pages; for 1 to 10 entries both branches would print the
                        // same lines.
                        if (list.size() <= 10) {
                            for (String send : list) {
                                placeholderedMessage(player, send);
                            }
                        }
                        if (list.size() > 10) {
                            List<String> page = partitioned.get(0);
                            for (String send : page) {
                                placeholderedMessage(player, send);
                            }
                        }
                    } else {
                        if (args.length == 1 && args[0].equalsIgnoreCase("1")) {
                            configReplaceMessage(player, "messages.help-found", playerGroup);
                            if (list.size() <= 10) {
                                for (String send : list) {
                                    placeholderedMessage(player, send);
                                }
                            }
                            if (list.size() > 10) {
                                List<String> page = partitioned.get(0);
                                for (String send : page) {
                                    placeholderedMessage(player, send);
                                }
                            }
                        } else if (args.length == 1 && args[0].equalsIgnoreCase("2")) {
                            // Page n is partitioned.get(n - 1); with 23 entries "2" shows entries
                            // 10–19 and "4" sends no-more-help and returns without the sound.
                            // Pages after the first get no help-found header.
                            if (partitioned.size() <= 1) {
                                configReplaceMessage(player, "messages.no-more-help", playerGroup);
                                return true;
                            }
                            List<String> page = partitioned.get(1);
                            for (String send : page) {
                                placeholderedMessage(player, send);
                            }
                        } else if (args.length == 1 && args[0].equalsIgnoreCase("3")) {
                            if (partitioned.size() <= 2) {
                                configReplaceMessage(player, "messages.no-more-help", playerGroup);
                                return true;
                            }
                            List<String> page = partitioned.get(2);
                            for (String send : page) {
                                placeholderedMessage(player, send);
                            }
                        } else if (args.length == 1 && args[0].equalsIgnoreCase("4")) {
                            if (partitioned.size() <= 3) {
                                configReplaceMessage(player, "messages.no-more-help", playerGroup);
                                return true;
                            }
                            List<String> page = partitioned.get(3);
                            for (String send : page) {
                                placeholderedMessage(player, send);
                            }
                        } else if (args.length == 1 && args[0].equalsIgnoreCase("5")) {
                            if (partitioned.size() <= 4) {
                                configReplaceMessage(player, "messages.no-more-help", playerGroup);
                                return true;
                            }
                            List<String> page = partitioned.get(4);
                            for (String send : page) {
                                placeholderedMessage(player, send);
                            }
                        } else if (args.length == 1 && args[0].equalsIgnoreCase("6")) {
                            if (partitioned.size() <= 5) {
                                configReplaceMessage(player, "messages.no-more-help", playerGroup);
                                return true;
                            }
                            List<String> page = partitioned.get(5);
                            for (String send : page) {
                                placeholderedMessage(player, send);
                            }
                        } else if (args.length == 1 && args[0].equalsIgnoreCase("7")) {
                            if (partitioned.size() <= 6) {
                                configReplaceMessage(player, "messages.no-more-help", playerGroup);
                                return true;
                            }
                            List<String> page = partitioned.get(6);
                            for (String send : page) {
                                placeholderedMessage(player, send);
                            }
                        } else if (args.length == 1 && args[0].equalsIgnoreCase("8")) {
                            if (partitioned.size() <= 7) {
                                configReplaceMessage(player, "messages.no-more-help", playerGroup);
                                return true;
                            }
                            List<String> page = partitioned.get(7);
                            for (String send : page) {
                                placeholderedMessage(player, send);
                            }
                        } else if (args.length == 1 && args[0].equalsIgnoreCase("9")) {
                            if (partitioned.size() <= 8) {
                                configReplaceMessage(player, "messages.no-more-help", playerGroup);
                                return true;
                            }
                            List<String> page = partitioned.get(8);
                            for (String send : page) {
                                placeholderedMessage(player, send);
                            }
                        } else if (args.length == 1 && args[0].equalsIgnoreCase("10")) {
                            if (partitioned.size() <= 9) {
                                configReplaceMessage(player, "messages.no-more-help", playerGroup);
                                return true;
                            }
                            List<String> page = partitioned.get(9);
                            for (String send : page) {
                                placeholderedMessage(player, send);
                            }
                        }
                        // Checked after the page chain, so an argument that is both a page number
                        // and a loaded plugin's name prints the page and then the command list.
                        if (args.length == 1 && plugin.getServer().getPluginManager().getPlugin(args[0]) != null) {
                            Plugin foundPlugin = plugin.getServer().getPluginManager().getPlugin(args[0]);
                            if (player.hasPermission("rankedhelp.plugin-help")) {
                                configReplaceMessage(player, "messages.help-found", foundPlugin.getDescription().getName());
                                // Each command is sent as "&2/" plus its name, still run through
                                // placeholders and color.
                                foundPlugin.getDescription().getCommands().forEach((name, map) -> placeholderedMessage(player, "&2/" + name));
                            } else {
                                placeholderedMessage(player, plugin.getConfig().getString("messages.no-permission"));
                            }
                            return true;
                        }

                        // Any first argument other than 1 to 10 that is not a plugin name ends
                        // here without the sound. With more than one argument and a numeric first
                        // one, no page branch matches, so only the sound plays.
                        if (args.length >= 1 && !args[0].equalsIgnoreCase("1") && !args[0].equalsIgnoreCase("2") && !args[0].equalsIgnoreCase("3")
                                && !args[0].equalsIgnoreCase("4") && !args[0].equalsIgnoreCase("5") && !args[0].equalsIgnoreCase("6")
                                && !args[0].equalsIgnoreCase("7") && !args[0].equalsIgnoreCase("8") && !args[0].equalsIgnoreCase("9")
                                && !args[0].equalsIgnoreCase("10")) {
                            placeholderedMessage(player, plugin.getConfig().getString("messages.usage"));
                            return true;
                        }
                    }
                    // Reached only after the header or a page has been sent.
                    SoundUtil.play(player);
                    return true;
                }
            }
        }
        return true;

    }

    private static void placeholderedMessage(Player player, String message) {
        // Color translation is applied last, to the text after placeholders are set.
        player.sendMessage(plugin.color(StringUtils.setPlaceholders(player, message)));
    }

    private static void configReplaceMessage(Player player, String location, String replace) {
        // replaceAll treats replace as a regex replacement, so a "$" or backslash in the group
        // name is read as a group reference or escape, not literal text.
        placeholderedMessage(player, plugin.getConfig().getString(location).replaceAll("%rank%", replace));
    }

    // Splits the list into pages of at most partitionAmount entries each.
    private static List<List<String>> partitionList(int partitionAmount, List<String> list) {
        final List<List<String>> partitions = new ArrayList<>();
        for (int i = 0; i < list.size(); i += partitionAmount) {
            // subList returns views backed by the list, and the last page is shorter when the size
            // is not a multiple of partitionAmount.
            partitions.add(list.subList(i, Math.min(i + partitionAmount, list.size())));
        }
        return partitions;
    }

    /**
     * Sends the same output as /help with no arguments, for callers outside command dispatch; it
     * relies on the static plugin set by the constructor.
     */
    public static void zeroArgumentRun(Player player) {
        for (String rank : StringUtils.getRanks()) {
            String playerGroup = StringUtils.getPlayerGroup(player);
            if (playerGroup.equalsIgnoreCase(rank)) {
                List<String> list = plugin.getConfig().getStringList(rank + "-help");
                List<List<String>> partitioned = partitionList(10, list);
                configReplaceMessage(player, "messages.help-found", playerGroup);
                if (list.size() <= 10) {
                    for (String send : list) {
                        placeholderedMessage(player, send);
                    }
                }
                if (list.size() > 10) {
                    List<String> page = partitioned.get(0);
                    for (String send : page) {
                        placeholderedMessage(player, send);
                    }
                }
                SoundUtil.play(player);
            }
        }
    }
}
