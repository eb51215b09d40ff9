/*
 * Runs the server of standin.Start once per call, with scripted console input, player arguments
 * such as Al=a or Op=a,op and a temporary folder as root, and checks the printed text. A local Web
 * server, started once for the class, answers both the update check and the metrics posts, with
 * its versions map filled by the tests. System.out is swapped for one shared buffer. The buffer,
 * the versions map and the two system properties are static, so they carry over from one run and
 * one test to the next.
 */
package net.zalvafen.rankedhelp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Start;
import standin.Web;

// Each test types lines into the stand-in server, as the README's start does.
class PluginMainTest {

    /**
     * Resource id to version text, looked up by Web on each update request, so a put changes the
     * next run's check.
     */
    static final Map<String, String> versions = new HashMap<>();
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * JUnit gives each test a new empty folder, so neither config file exists at its start.
     */
    @TempDir
    Path folder;

    @BeforeAll
    static void start() throws IOException {
        System.setOut(new PrintStream(out, true, UTF_8));
        // Port 0 lets the system pick a free port, read back from the bound address.
        String web = "http://localhost:" + Web.start(0, versions).getAddress().getPort();
        System.setProperty("rankedhelp.update-url", web);
        System.setProperty("rankedhelp.metrics-url", web);
    }

    // Runs first before each line and leaves out the metrics' lines, which come at any time.
    String run(Runnable first, String input, String... args) throws Exception {
        out.reset();
        // first runs before every read, the first of which comes after the plugin has enabled, so
        // a test can change files between enable and its commands.
        Start.run(folder.toFile(), new BufferedReader(new StringReader(input)) {
            @Override
            public String readLine() throws IOException {
                first.run();
                return super.readLine();
            }
        }, args);
        // Each whole line mentioning bStats, such as "bStats received: {...}", is dropped with its
        // newline.
        return out.toString(UTF_8).replaceAll(".*bStats.*\n", "");
    }

    String run(String input, String... args) throws Exception {
        return run(() -> { }, input, args);
    }

    void config(String text) {
        try {
            // plugins/RankedHelp under the root is the data folder Start gives the plugin, so the
            // next run reads this file.
            Files.writeString(Files.createDirectories(folder.resolve("plugins/RankedHelp")).resolve("config.yml"), text);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static boolean await(String text) throws InterruptedException {
        // At most 60 waits of 50 ms, about 3 seconds, because posts come from the timer thread.
        for (int i = 0; i < 60 && !out.toString(UTF_8).contains(text); i++) {
            Thread.sleep(50);
        }
        return out.toString(UTF_8).contains(text);
    }

    @Test
    void enablesWithVault() throws Exception {
        String log = run("", "Al=a");
        assertTrue(log.startsWith("[INFO] [RankedHelp] Hooked into Vault successfully!\n[INFO] [RankedHelp] PlaceholderAPI found!"));
        assertTrue(log.contains("§61.0\n") && log.contains("version: stand-in") && log.endsWith("Plugin disabled!\n"));
        assertTrue(run("", "--without=PlaceholderAPI").contains("PlaceholderAPI cannot be found!"));
    }

    @Test
    void disablesWithoutVaultOrChat() throws Exception {
        for (String without : new String[] {"--without=Vault", "--without=Chat"}) {
            String log = run("help\n", without);
            assertTrue(log.startsWith("[SEVERE] [RankedHelp] Vault or") && log.endsWith("Plugin disabled!\nUnknown command. Type \"/help\" for help.\n"));
        }
    }

    @Test
    void helpShowsTheRankList() throws Exception {
        String page = "[Al] §6Help for §edefault§6:\n[Al] §7Welcome, §fAl§7!\n[Al] §e/spawn §7- back to spawn\n[Al] (sound ENTITY_EXPERIENCE_ORB_PICKUP)\n";
        assertTrue(run("Al /help\nAl /help 1\nBo /help\n", "Al=default", "Bo=b").contains(page + page + "[Bo] §6Help for §eb§6:\n[Bo] (sound"));
    }

    @Test
    void helpPages() throws Exception {
        // With twelve entries, the expected text has page one end at 10, page two hold 11 and 12,
        // and page three give the no-more-help text.
        config("messages: {help-found: '%rank%', no-more-help: None, no-permission: x}\na-help: [1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12]\n");
        String log = run("Al /help\nAl /help 2\nAl /help 3\n", "Al=a");
        assertTrue(log.contains("[Al] 10\n[Al] (sound ENTITY_EXPERIENCE_ORB_PICKUP)\n[Al] 11\n[Al] 12\n[Al] (sound ENTITY_EXPERIENCE_ORB_PICKUP)\n[Al] None\n"));
    }

    @Test
    void pluginHelpNeedsPermissionAndOtherWordsGetUsage() throws Exception {
        assertTrue(run("Op /help RankedHelp\nAl /help RankedHelp\nAl /help x\n", "Op=a,op", "Al=a").contains("[Op] §6Help for §eRankedHelp§6:\n"
                + "[Op] §2/help\n[Op] §2/rhreload\n[Al] §cYou do not have permission.\n[Al] §cUsage: /help [page] or /help <plugin>\n"));
    }

    @Test
    void consoleGetsTheFixedExchange() throws Exception {
        assertTrue(run("help\n").contains("] You!\nCONSOLE: Me?\n[INFO] [RankedHelp] Yes you!\nCONSOLE: What?\n"));
    }

    @Test
    void reloadReadsTheConfigAgain() throws Exception {
        assertTrue(run(() -> config("messages: {help-found: New}\n"), "Op /rhreload\nOp /help\nAl /rhreload\n", "Op=a,op", "Al=a")
                .contains("[Op] §aPlugin reloaded successfully!\n[Op] New\n[Op] (sound ENTITY_EXPERIENCE_ORB_PICKUP)\n[Al] §cYou do not"));
    }

    @Test
    void bukkitHelpIsTakenOver() throws Exception {
        String log = run("Al /?\nAl /bukkit:?\nAl /Bukkit:Help\n", "Al=a");
        // Three lines each show a page, so splitting on "Help for" must give 4 parts.
        assertTrue(log.split("Help for").length == 4 && !log.contains("Unknown"));
        config("manipulate-bukkit-commands: false\nmessages: {no-permission: x}\n");
        // This run reads the new config, so "/?" reaches Server.dispatchCommand as the unknown
        // command "?".
        assertTrue(run("Al /?\n", "Al=a").contains("[Al] Unknown command."));
    }

    @Test
    void updateCheck() throws Exception {
        versions.put("61919", "2.0");
        String log = run("Op /help\nAl /help\n", "Op=a,op", "Al=a");
        // Here runTaskAsynchronously runs the check at once during enable, so Op is told on
        // joining, while Al lacks the permission.
        assertTrue(log.contains("[WARNING] [RankedHelp] Version 2.0 is out; you run 1.0.\n[Op] §eRankedHelp 2.0 is out.") && !log.contains("[Al] §eRankedHelp"));
        versions.put("61919", "1.0");
        assertTrue(run("").contains("[INFO] [RankedHelp] Up to date: 1.0"));
        System.setProperty("rankedhelp.update-url", "http://localhost:1");
        assertTrue(run("").contains("[WARNING] [RankedHelp] Could not check for updates: java.net.ConnectException"));
    }

    @Test
    void metricsSendWhileEnabled() throws Exception {
        run("");
        Path file = folder.resolve("plugins/bStats/config.yml");
        String uuid = Files.readString(file).replaceAll("(?s).*serverUuid: ([\\w-]+).*", "$1");
        assertTrue(await(uuid + "\",\"playerAmount\":0,\"bukkitVersion\":\"stand-in (MC: 1.16.5)\",\"plugins\":[{\"pluginName\":\"RankedHelp\",\"pluginVersion\":\"1.0\"}]}"));
        // The next run sees enabled false and starts no timer, so no post naming "off" arrives
        // within await's wait.
        Files.writeString(file, "enabled: false\nserverUuid: off\n");
        run("");
        assertFalse(await("\"off\""));
    }
}
