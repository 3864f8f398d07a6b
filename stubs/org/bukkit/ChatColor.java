// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
    RED, GREEN;

    @Override
    public String toString() { return this == RED ? "\u00a7c" : "\u00a7a"; }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code letter's case, while Bukkit lowercases it.
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
