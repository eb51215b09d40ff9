/*
 * Plays the experience-orb pickup sound to one player where they stand.
 */
package net.zalvafen.rankedhelp.util;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class SoundUtil {

    public static void play(Player player) {
        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
    }
}
