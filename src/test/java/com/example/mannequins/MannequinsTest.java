/*
 * Tests the mod end to end through the Host console. Each test starts a fresh Host in a temporary
 * folder, joins the operator "Op" and creates mannequin m with skin Alex and the two label lines A
 * and B. It then feeds console lines and checks the captured standard output, the entity dump and
 * the saved JSON files. Standard output goes into one shared buffer that run clears before each
 * batch, so every assertion sees only its own batch.
 */
package com.example.mannequins;

import static org.junit.jupiter.api.Assertions.*;

import host.*;
import java.io.*;
import java.nio.file.*;
import net.minecraft.world.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class MannequinsTest {
    /**
     * Host's static block sends its logger to System.out, so messages such as "Loaded 1
     * mannequin(s)." also land in this buffer.
     */
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    @TempDir Path dir;
    Host host = new Host();

    @BeforeAll
    static void services() throws Exception {
        // Started once per class; it sets the profile and session API properties that the mod's
        // skin lookups read.
        ProfileService.start();
        // Autoflush makes each println reach the buffer at once, before run reads it.
        System.setOut(new PrintStream(OUT, true));
    }

    @BeforeEach
    void start() throws Exception {
        host.start(dir);
        // The doubled backslash gives the command a literal \n, which splits the label into two
        // lines; listAndInfo shows them as 1: A and 2: B.
        run("join Op op", "Op /mannequin create m Alex A\\nB");
    }

    @AfterEach
    void stop() {
        // Stopping fires SERVER_STOPPING, which writes world/mannequins.json again;
        // stopSavesAndStartRebuilds relies on this.
        host.stop();
    }

    String run(String... lines) {
        OUT.reset();
        for (String line : lines) host.console(line);
        return OUT.toString();
    }

    /**
     * Writes the config file and then runs /mannequin reload, returning what the reload printed.
     */
    String config(String json) throws IOException {
        Files.writeString(dir.resolve("config/mannequins.json"), json);
        return run("Op /mannequin reload");
    }

    /**
     * Counts non-overlapping matches: for "abab" and "ab", (4 - 0) / 2 = 2.
     */
    static int count(String text, String part) {
        return (text.length() - text.replace(part, "").length()) / part.length();
    }

    @Test
    void stopSavesAndStartRebuilds() throws Exception {
        // The save file is deleted while the server runs, so only the save at stop can bring m
        // back on the next start.
        Files.delete(dir.resolve("world/mannequins.json"));
        host.stop();
        host = new Host();
        OUT.reset();
        host.start(dir);
        assertTrue(OUT.toString().contains("Loaded 1 mannequin(s).") && run("entities").contains("A hidden"));
    }

    @Test
    void createRemoveAndRefusals() throws Exception {
        // n is created in the nether at 5 7 5, a second m is refused, and non-operator Bob gets an
        // unknown-command reply for /mannequin.
        String out = run("Op /execute in minecraft:the_nether run tp Op 5 7 5", "Op /mannequin create n S",
                "Op /mannequin create m S", "join Bob", "Bob /mannequin remove n", "entities");
        assertTrue(out.contains("m already exists.") && out.contains("the_nether (5.0, 7.0, 5.0) [mannequin, mannequin_id_n")
                && out.contains("[to Bob] Unknown or incomplete command"));
        assertFalse(run("Op /mannequin remove m", "entities").contains("id_m"));
        assertTrue(Files.readString(dir.resolve("world/mannequins.json")).contains("\"n\"") && run("Op /mannequin info m").contains("Unknown mannequin m."));
    }

    @Test
    void listAndInfo() {
        String out = run("Op /mannequin list", "Op /mannequin info m");
        assertTrue(out.contains(" m (Alex) minecraft:overworld 0.0 64.0 0.0\n")
                && out.contains("skin Alex, style auto, minecraft:overworld 0.0 64.0 0.0, command ''\n 1: A\n 2: B"));
    }

    @Test
    void textLinesAndFormatCodes() {
        String out = run("Op /mannequin text m X\\nY", "Op /mannequin line add m C", "Op /mannequin line set m 1 &aA&lB&zC&r D&l&eE",
                "Op /mannequin line remove m 2", "Op /mannequin line set m 3 Y", "entities");
        assertTrue(out.contains("No such line.") && count(out, "armor_stand") == 2);
        assertTrue(out.contains("(0.0, 64.27, 0.0) [mannequin, mannequin_id_m, refresh_entity_misc] [GREEN]A[GREEN, BOLD]B&zC D[YELLOW]E"));
    }

    @Test
    void moveHereAndTpAcrossDimensions() {
        assertTrue(run("Op /tp Op 8 64 8", "Op /mannequin movehere m", "entities").contains("mannequin minecraft:overworld (8.0"));
        assertTrue(run("Op /execute in minecraft:the_nether run tp Op 9 9 9", "Op /mannequin tp m", "Op /mannequin list")
                .contains("[Op in minecraft:overworld at (8.0, 64.0, 8.0)]"));
    }

    @Test
    void skinAndStyle() {
        assertTrue(run("Op /mannequin skin m Steve", "Op /mannequin style m alex", "entities").contains("{name:\"Steve\",model:\"slim\"}"));
        assertFalse(run("Op /mannequin style m auto", "entities").contains("model"));
    }

    @Test
    void clickRunsCommandOncePerTickWithCooldown() throws Exception {
        run("Op /mannequin command m say hi", "join Bob");
        // The second main-hand click in the same tick runs nothing, and the off-hand click prints
        // PASS. After the tick, the click still falls within the one-second cooldown.
        String out = run("Bob click m", "Bob click m", "Bob click m offhand", "tick", "Bob click m");
        assertTrue(count(out, "[Bob in minecraft:overworld at (0.0, 64.0, 0.0)] say hi") == 1 && out.contains("PASS")
                && out.contains("[to Bob] Please wait 1s."));
        assertEquals(InteractionResult.PASS, host.click(host.join("Al", false), host.overworld().entities.get(1), InteractionHand.MAIN_HAND));
        // Waits out the one-second default cooldown.
        Thread.sleep(1000);
        assertTrue(run("tick", "Bob click m").contains("] say hi"));
        config("{\"showCooldownMessage\":false}");
        assertFalse(run("Bob click m", "tick", "Bob click m").contains("wait"));
        config("{\"commandCooldownSeconds\":0}");
        // With the cooldown at 0, leaving and joining again lets a second click in the same tick
        // run its command.
        assertEquals(2, count(run("tick", "Bob click m", "Bob leave", "join Bob", "Bob click m"), "] say hi"));
        // The command with no text clears m's command, so a later click runs nothing.
        assertFalse(run("Op /mannequin command m", "tick", "Bob click m").contains("say"));
    }

    @Test
    void reloadedRangeShowsLabelsNearbyOrAlways() throws Exception {
        // Op stands 100 blocks away, past the default range of 16, so label A stays hidden.
        assertTrue(run("Op /tp Op 100 64 100", "tick", "entities").contains("A hidden"));
        assertTrue(config("{\"textViewRange\":-1}").contains("Reloaded 1 mannequin(s)."));
        assertTrue(run("tick", "entities").contains("A shown"));
        // A malformed config falls back to the defaults, so the range is 16 again.
        assertTrue(config("{oops").contains("using defaults") && run("tick", "entities").contains("A hidden"));
        Files.writeString(dir.resolve("world/mannequins.json"), "[{oops");
        config("{}");
        // A save file that cannot be read is copied unchanged to mannequins.json.bak during the
        // reload.
        assertEquals("[{oops", Files.readString(dir.resolve("world/mannequins.json.bak")));
    }

    @Test
    void chunkReloadRespawnsWithoutDuplicates() {
        String out = run("unload 0 0", "load 0 0", "tick", "entities");
        // Three entities tagged for m remain after the chunk reloads, the same as the body and its
        // two labels.
        assertTrue(out.contains("summon") && count(out, "id_m,") == 3);
    }

    @Test
    void skinLookupKeepsProfileForUnknownName() throws Exception {
        String notch = "value=" + ProfileService.textures("Notch");
        run("Op /mannequin create n Notch");
        // Polls for up to 200 times 20 ms while ticking, so the tasks queued by the lookup can set
        // the profile.
        for (int i = 0; i < 200 && !String.valueOf(Mannequins.MANAGER.get("n").profile).contains(notch); i++) {
            Thread.sleep(20);
            host.tick();
        }
        // The profile service answers 404 for "zz" because it is shorter than three characters, so
        // the failed lookup must keep Notch's textures.
        run("Op /mannequin skin n zz");
        Thread.sleep(300);
        host.tick();
        assertTrue(Mannequins.MANAGER.get("n").profile.toString().contains(notch));
    }
}
