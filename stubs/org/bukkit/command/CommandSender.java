// Stand-in for Bukkit's CommandSender; an op holds "op".
package org.bukkit.command;

import java.util.List;

public class CommandSender {
    private final String name;
    private final List<String> permissions;

    public CommandSender(String name, List<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() { return name; }

    public boolean isOp() { return permissions.contains("op"); }

    /**
     * Bukkit also grants an op every permission that defaults to op; here only listed names count.
     */
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
}
