// Stand-in for Vault's Chat service: the players' groups that the start gives.
package net.milkbowl.vault.chat;

import java.util.Map;

import org.bukkit.entity.Player;

public class Chat {

    private final Map<String, String> groups;

    public Chat(Map<String, String> groups) {
        this.groups = groups;
    }

    public String getPrimaryGroup(Player player) {
        return groups.get(player.getName());
    }

    public String[] getGroups() {
        return groups.values().stream().distinct().toArray(String[]::new);
    }
}
