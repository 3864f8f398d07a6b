/*
 * Runs a staff-only chat channel as a Bukkit plugin. Startup reads the config, registers this
 * class as a chat listener and binds two command executors. The toggle command adds or removes a
 * player's UUID in a shared set. The async chat handler checks that set to turn normal chat into
 * admin chat. Delivery fills {player} and {message} into the format and sends it to each online op
 * or permission holder and to the console.
 */
package com.example.adminchatplus;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class AdminChatPlus extends JavaPlugin implements Listener {
    /**
     * Concurrent because the async chat event reads this set off the main thread while the toggle
     * command writes to it; the set is held only in memory here.
     */
    private Set<UUID> adminChatToggled = ConcurrentHashMap.newKeySet();
    private String adminChatPrefix;
    private String adminChatFormat;
    private String adminChatPermission;
    private String adminChatTogglePermission;

    @Override
    public void onEnable() {
        // Writes the bundled config only when none exists, so loadConfig below always has a file
        // to read.
        saveDefaultConfig();
        loadConfig();
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("adminchat").setExecutor(new AdminChatCommand());
        getCommand("admintoggle").setExecutor(new AdminToggleCommand());
        getLogger().info("AdminChatPlus has been enabled!");
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        getLogger().info("AdminChatPlus has been disabled!");
    }

    private void loadConfig() {
        // Rereads the file from disk; each missing key falls back to its inline default, and only
        // the two format strings get '&' colour codes translated.
        reloadConfig();
        adminChatPrefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("adminChatPrefix", "&c[AdminChat] &f"));
        adminChatFormat = ChatColor.translateAlternateColorCodes('&', getConfig().getString("adminChatFormat", "&c[AdminChat] &f{player}: &7{message}"));
        adminChatPermission = getConfig().getString("adminChatPermission", "adminchatplus.use");
        adminChatTogglePermission = getConfig().getString("adminChatTogglePermission", "adminchatplus.toggle");
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        if (adminChatToggled.contains(player.getUniqueId())) {
            // Cancelling stops the public broadcast, so toggled players' chat reaches only the
            // admin audience.
            event.setCancelled(true);
            sendAdminMessage(player, event.getMessage());
        }
    }

    private void sendAdminMessage(Player sender, String message) {
        // For sender Steve and message "hi", the default format yields a coloured "[AdminChat]
        // Steve: hi"; {player} is replaced first, so a "{player}" typed in the message stays
        // literal.
        String formattedMessage = adminChatFormat
                .replace("{player}", sender.getName())
                .replace("{message}", message);

        for (Player player : getServer().getOnlinePlayers()) {
            // Ops receive the message even without the permission node.
            if (player.isOp() || player.hasPermission(adminChatPermission)) {
                player.sendMessage(formattedMessage);
            }
        }
        getServer().getConsoleSender().sendMessage(formattedMessage);
    }

    private class AdminChatCommand implements CommandExecutor {
        @Override
        public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
            // Returning true on refusals keeps Bukkit from also printing the command's usage text.
            if (!sender.isOp() && !sender.hasPermission(adminChatPermission)) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use admin chat.");
                return true;
            }

            if (args.length == 0) {
                sender.sendMessage(ChatColor.RED + "Usage: /adminchat <message>");
                return true;
            }

            // Joins args with single spaces and trims the trailing one, e.g. ["need","help"]
            // becomes "need help".
            StringBuilder messageBuilder = new StringBuilder();
            for (String arg : args) {
                messageBuilder.append(arg).append(" ");
            }
            String message = messageBuilder.toString().trim();

            // Any non-player sender, such as the console, is labelled "Console" but reaches the
            // same audience.
            if (sender instanceof Player) {
                sendAdminMessage((Player) sender, message);
            } else {
                // Console sending admin chat
                String consoleMessage = adminChatFormat
                        .replace("{player}", "Console")
                        .replace("{message}", message);

                for (Player player : getServer().getOnlinePlayers()) {
                    if (player.isOp() || player.hasPermission(adminChatPermission)) {
                        player.sendMessage(consoleMessage);
                    }
                }
                getServer().getConsoleSender().sendMessage(consoleMessage);
            }

            return true;
        }
    }

    private class AdminToggleCommand implements CommandExecutor {
        @Override
        public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
            // Toggle state is keyed by player UUID, so non-players have nothing to toggle.
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
                return true;
            }

            Player player = (Player) sender;
            if (!player.isOp() && !player.hasPermission(adminChatTogglePermission)) {
                player.sendMessage(ChatColor.RED + "You don't have permission to toggle admin chat.");
                return true;
            }

            UUID playerId = player.getUniqueId();
            // Each call flips the state, so a second /admintoggle returns the player to public
            // chat.
            if (adminChatToggled.contains(playerId)) {
                adminChatToggled.remove(playerId);
                player.sendMessage(ChatColor.GREEN + "Admin chat mode disabled.");
            } else {
                adminChatToggled.add(playerId);
                player.sendMessage(ChatColor.GREEN + "Admin chat mode enabled.");
            }

            return true;
        }
    }
}
