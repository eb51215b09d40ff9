/*
 * Catches three help commands before the server runs them, cancels each and sends the player
 * HelpCommand's no-argument help.
 */
package net.zalvafen.rankedhelp.commands.manipulated;

import net.zalvafen.rankedhelp.commands.HelpCommand;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

// Shows the rank help in place of Bukkit's own help commands.
public class ManipulateEvent implements Listener {

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // Only the lower-cased first word counts, so "/Bukkit:Help 2" is caught and its page
        // number dropped.
        String command = event.getMessage().split(" ")[0].toLowerCase();
        if (command.equals("/?") || command.equals("/bukkit:?") || command.equals("/bukkit:help")) {
            event.setCancelled(true);
            HelpCommand.zeroArgumentRun(event.getPlayer());
        }
    }
}
