// Stand-in for Bukkit's Command and PluginCommand.
package org.bukkit.command;

public class Command {

    private final String name;
    private final String permission;
    private String permissionMessage;
    private CommandExecutor executor;

    public Command(String name, String permission) {
        this.name = name;
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(permissionMessage);
        } else {
            // The executor's result is ignored here; Bukkit's PluginCommand sends the usage
            // message when it returns false.
            executor.onCommand(sender, this, label, args);
        }
    }
}
