// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    public Player(String name, List<String> permissions) { super(name, permissions); }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(getName().getBytes()); }
}
