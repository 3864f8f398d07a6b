/*
 * Drives the plug-in end to end through Server.main: check swaps System.in for console lines and
 * System.out for a buffer, then compares the printed transcript with a text block, one
 * "[recipient] message" line per send. Every run first joins alice as an op and carol with no
 * permissions.
 */
package com.example.adminchatplus;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class AdminChatPlusTest {
    private static final File CONFIG = new File("plugins/AdminChatPlus/config.yml");

    @Before
    public void removeConfig() {
        // Removes any config left by an earlier test, so saveDefaultConfig copies the bundled
        // default again; on a missing file delete just returns false.
        CONFIG.delete();
    }

    private static void check(String input, String expected) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(("join alice op\njoin carol\n" + input).getBytes()));
        // Writing and reading as UTF-8 keeps the § colour sign intact for the comparison.
        System.setOut(new PrintStream(out, true, UTF_8));
        Server.main(null);
        assertEquals(expected, out.toString(UTF_8));
    }

    @Test
    public void startAndStop() throws Exception {
        // stop ends the input loop before "adminchat hi" runs, and joins print nothing, so the
        // expected output is empty.
        check("stop\nadminchat hi", "");
    }

    @Test
    public void playerAdminChat() throws Exception {
        check("alice /adminchat hi\ncarol /adminchat hi\nalice /adminchat", """
        [alice] §c[AdminChat] §falice: §7hi
        [Console] §c[AdminChat] §falice: §7hi
        [carol] §cYou don't have permission to use admin chat.
        [alice] §cUsage: /adminchat <message>
        """);
    }

    @Test
    public void consoleAdminChat() throws Exception {
        check("adminchat hi", """
        [alice] §c[AdminChat] §fConsole: §7hi
        [Console] §c[AdminChat] §fConsole: §7hi
        """);
    }

    @Test
    public void toggleRefusals() throws Exception {
        check("admintoggle\ncarol /admintoggle", """
        [Console] §cThis command can only be used by players.
        [carol] §cYou don't have permission to toggle admin chat.
        """);
    }

    @Test
    public void toggledChatGoesToAdminChat() throws Exception {
        // While the toggle is on, alice's plain chat goes to admin chat and the public "<alice>
        // hi" broadcast is suppressed.
        check("alice /admintoggle\nalice hi\nalice /admintoggle\nalice hi", """
        [alice] §aAdmin chat mode enabled.
        [alice] §c[AdminChat] §falice: §7hi
        [Console] §c[AdminChat] §falice: §7hi
        [alice] §aAdmin chat mode disabled.
        [alice] <alice> hi
        [carol] <alice> hi
        """);
    }

    @Test
    public void editedConfig() throws Exception {
        CONFIG.getParentFile().mkdirs();
        Files.writeString(CONFIG.toPath(), "adminChatFormat: '{player}> {message}'\nadminChatPermission: a\nadminChatTogglePermission: t");
        // bob holds only a and t, yet op alice also receives the message, and a format with no
        // colour codes prints unchanged.
        check("join bob a t\nbob /adminchat hi\nbob /admintoggle", """
        [alice] bob> hi
        [bob] bob> hi
        [Console] bob> hi
        [bob] §aAdmin chat mode enabled.
        """);
    }
}
