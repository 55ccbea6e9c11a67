package com.example.mannequins;

import static org.junit.jupiter.api.Assertions.*;

import host.*;
import java.io.*;
import java.nio.file.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.decoration.ArmorStand;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the host's console, as a user types it; "m" (lines A and B) stands at Op's place. */
class MannequinsTest {
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    @TempDir Path dir;
    Host host = new Host();

    @BeforeAll
    static void services() throws Exception {
        String url = ProfileService.start();
        System.setProperty("mannequins.profileApi", url);
        System.setProperty("mannequins.sessionApi", url);
        System.setOut(new PrintStream(OUT, true));
    }

    @BeforeEach
    void start() throws Exception {
        host.start(dir);
        run("join Op op", "Op /mannequin create m Alex A\\nB");
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    String run(String... lines) {
        OUT.reset();
        for (String line : lines) host.console(line);
        return OUT.toString();
    }

    String config(String json) throws IOException {
        Files.writeString(dir.resolve("config/mannequins.json"), json);
        return run("Op /mannequin reload");
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void modLoadsFromFabricModJson() {
        assertNotNull(Mannequins.MANAGER);
        host.stop();
        assertNull(Mannequins.MANAGER);
    }

    @Test
    void startRebuildsSavedMannequins() throws Exception {
        host.stop();
        host = new Host();
        OUT.reset();
        host.start(dir);
        assertTrue(OUT.toString().contains("Loaded 1 mannequin(s)."));
        assertTrue(run("entities").contains("A hidden"));
    }

    @Test
    void stopSaves() throws Exception {
        Files.delete(dir.resolve("world/mannequins.json"));
        host.stop();
        assertTrue(Files.readString(dir.resolve("world/mannequins.json")).contains("\"id\": \"m\""));
    }

    @Test
    void createAtPlayerRefusesExistingId() {
        String out = run("Op /execute in minecraft:the_nether run tp Op 5 70 5", "Op /mannequin create n Steve",
                "Op /mannequin create m Alex", "entities");
        assertTrue(out.contains("minecraft:mannequin minecraft:the_nether (5.0, 70.0, 5.0) [mannequin, mannequin_id_n,"));
        assertTrue(out.contains("Mannequin m already exists."));
    }

    @Test
    void removeAndUnknownId() throws Exception {
        assertFalse(run("Op /mannequin remove m", "entities").contains("mannequin_id_m"));
        assertTrue(Files.readString(dir.resolve("world/mannequins.json")).contains("[]"));
        assertTrue(run("Op /mannequin remove m").contains("Unknown mannequin m."));
    }

    @Test
    void list() {
        assertTrue(run("Op /mannequin list").contains("1 mannequin(s):\n m (Alex) minecraft:overworld 0.0 64.0 0.0"));
    }

    @Test
    void info() {
        assertTrue(run("Op /mannequin info m").contains("style auto, minecraft:overworld 0.0 64.0 0.0, command ''\n 1: A\n 2: B"));
    }

    @Test
    void textReplacesLines() {
        String out = run("Op /mannequin text m X\\nY\\nZ", "entities");
        assertEquals(3, count(out, "armor_stand"));
        assertTrue(out.contains("Z shown") && !out.contains("A shown"));
    }

    @Test
    void lineAddSetRemoveCountFromOne() {
        assertTrue(run("Op /mannequin line add m C", "Op /mannequin line set m 1 X", "Op /mannequin line remove m 2",
                "Op /mannequin info m").contains("1: X\n 2: C"));
        String out = run("Op /mannequin line set m 3 Y", "Op /mannequin line remove m 0");
        assertTrue(out.contains("No such line.") && out.contains("at least 1"));
    }

    @Test
    void moveHere() {
        String out = run("Op /tp Op 8 64 8", "Op /mannequin movehere m", "entities");
        assertTrue(out.contains("minecraft:mannequin minecraft:overworld (8.0, 64.0, 8.0)"));
        assertEquals(1, count(out, "minecraft:mannequin minecraft"));
    }

    @Test
    void tpAcrossDimensions() {
        assertTrue(run("Op /execute in minecraft:the_nether run tp Op 9 9 9", "Op /mannequin tp m", "Op /mannequin list")
                .contains("[Op in minecraft:overworld at (0.0, 64.0, 0.0)] mannequin list"));
    }

    @Test
    void commandSetAndCleared() {
        assertTrue(run("Op /mannequin command m say hi", "join Bob", "Bob click m")
                .contains("[Bob in minecraft:overworld at (0.0, 64.0, 0.0)] say hi"));
        assertFalse(run("Op /mannequin command m", "Op click m").contains("say hi"));
    }

    @Test
    void skinAndStyle() {
        assertTrue(run("Op /mannequin skin m Steve", "entities").contains("{profile:{name:\"Steve\"}"));
        assertTrue(run("Op /mannequin style m alex", "entities").contains("model:\"slim\""));
        assertFalse(run("Op /mannequin style m auto", "entities").contains("model:"));
    }

    @Test
    void reloadReadsSaveAgain() throws Exception {
        Files.writeString(dir.resolve("world/mannequins.json"), "[{\"id\":\"r\",\"skinName\":\"Alex\",\"y\":64}]");
        String out = run("Op /mannequin reload", "entities");
        assertTrue(out.contains("Reloaded 1 mannequin(s).") && out.contains("mannequin_id_r,"));
    }

    @Test
    void clickRunsOncePerTickThenCooldown() throws Exception {
        run("Op /mannequin command m say hi", "join Bob");
        assertEquals(1, count(run("Bob click m", "Bob click m"), "] say hi"));
        String out = run("tick", "Bob click m");
        assertTrue(out.contains("[to Bob] Please wait 1s.") && !out.contains("] say hi"));
        Thread.sleep(1000);
        assertTrue(run("tick", "Bob click m").contains("] say hi"));
    }

    @Test
    void cooldownWithoutMessage() throws Exception {
        config("{\"showCooldownMessage\":false}");
        String out = run("Op /mannequin command m say hi", "Op click m", "tick", "Op click m");
        assertEquals(1, count(out, "] say hi"));
        assertFalse(out.contains("Please wait"));
    }

    @Test
    void offHandAndLabelsPassedOn() {
        run("Op /mannequin command m say hi");
        assertTrue(run("Op click m offhand").contains("PASS"));
        var label = host.overworld().entities.stream().filter(e -> e instanceof ArmorStand).findFirst().get();
        assertEquals(InteractionResult.PASS, host.click(host.join("Bob", true), label, InteractionHand.MAIN_HAND));
    }

    @Test
    void labelsShowOnlyNearby() {
        assertTrue(run("Op /tp Op 100 64 100", "tick", "entities").contains("A hidden"));
        assertTrue(run("Op /tp Op 3 64 3", "tick", "entities").contains("A shown"));
    }

    @Test
    void rangeZeroOrLessAlwaysShows() throws Exception {
        for (String range : new String[] {"0", "-1"}) {
            config("{\"textViewRange\":" + range + "}");
            assertTrue(run("Op /tp Op 100 64 100", "tick", "entities").contains("A shown"));
        }
    }

    @Test
    void chunkReloadRespawnsWithoutDuplicates() {
        String out = run("unload 0 0", "load 0 0", "tick", "entities");
        assertTrue(out.contains("summon"));
        assertEquals(3, count(out, "mannequin_id_m,"));
    }

    @Test
    void disconnectForgetsRepeatClick() throws Exception {
        config("{\"commandCooldownSeconds\":0}");
        assertEquals(2, count(run("Op /mannequin command m say hi", "join Bob", "Bob click m", "Bob leave", "join Bob",
                "Bob click m"), "] say hi"));
    }

    @Test
    void skinLookupAndUnknownName() throws Exception {
        run("Op /mannequin skin m Notch");
        for (int i = 0; i < 200 && !"Notch".equals(profile().name()); i++) {
            Thread.sleep(20);
            host.tick();
        }
        run("Op /mannequin skin m zz");
        Thread.sleep(300);
        host.tick();
        assertEquals(ProfileService.textures("Notch"), profile().properties().properties().get("textures").iterator().next().value());
    }

    com.mojang.authlib.GameProfile profile() {
        var p = Mannequins.MANAGER.get("m").profile;
        return p == null ? new com.mojang.authlib.GameProfile(null, null, null) : p;
    }

    @Test
    void formatCodes() {
        assertTrue(run("Op /mannequin text m &aA&lB&zC&r D&l&eE", "entities").contains("[GREEN]A[GREEN, BOLD]B&zC D[YELLOW]E shown"));
    }

    @Test
    void nonOpRefused() {
        assertTrue(run("join Bob", "Bob /mannequin list").contains("[to Bob] Unknown or incomplete command"));
    }

    @Test
    void brokenConfigGivesDefaults() throws Exception {
        assertTrue(config("{oops").contains("using defaults"));
        assertTrue(run("Op /tp Op 100 64 100", "tick", "entities").contains("A hidden"));
    }
}
