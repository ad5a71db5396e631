/*
 * Drives the friend-list mod end to end through Main. Before every test the game starts in an
 * empty temporary folder with Alice as the local player, and Bob and alex join. Typed lines are
 * then played while standard output is captured and compared with what the players should see.
 * Lines prefixed "Name:" run for that player on the server, and the rest run as Alice. Starting
 * Main again in the same folder checks what was saved under config/.
 */
package com.oblator.friendsafe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the mod in the stand-in game, as its README does, and reads what the players see. */
class FriendlyFireTest {
    /**
     * Ids from Player.offlineUUID, for writing the friends file by hand and for calling
     * FriendStore directly.
     */
    private static final UUID ALICE = Player.offlineUUID("Alice");
    private static final UUID BOB = Player.offlineUUID("Bob");

    /**
     * JUnit makes a new empty folder for each test, so nothing saved carries over from one test to
     * the next.
     */
    @TempDir
    Path gameDir;

    @BeforeEach
    void start() throws Throwable {
        // The lower-case alex lets tests check that sorting and name lookups ignore case.
        Main.start("Alice", gameDir);
        play("join Bob", "join alex");
    }

    /**
     * Points System.out at a buffer while the lines run and returns all that was printed; the
     * finally restores the console even if a line throws.
     */
    private String play(String... lines) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            for (String line : lines) {
                Main.play(line);
            }
        } finally {
            System.setOut(out);
        }
        return seen.toString();
    }

    /**
     * Writes a config file by hand and restarts in the same folder so the mod reads it; only Alice
     * is online afterwards, so Bob must join again.
     */
    private String restart(String file, String json, String... lines) throws Throwable {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config").resolve(file), json);
        Main.start("Alice", gameDir);
        return play(lines);
    }

    @Test
    void serverAddRefusesYourselfAndRepeats() throws Throwable {
        // A repeated add and an add of oneself get different replies, the latter through the error
        // channel.
        assertEquals("""
                [Bob] Added Alice to your friends.
                [Bob] Alice is already on your friends list.
                [Bob] error: You cannot add yourself.
                """, play("Bob: /friend add Alice", "Bob: /friend add Alice", "Bob: /friend add Bob"));
    }

    @Test
    void serverCommandsNeedAPlayer() {
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        FriendCommands.register(dispatcher, new FriendStore(gameDir));
        // The command is not there for the console, rather than failing to find its player.
        assertEquals("Unknown or incomplete command: friend list", assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("friend list", new class_2168(null))).getMessage());
    }

    @Test
    void serverRemoveAndSortedList() throws Throwable {
        // Ordered ignoring case: compared as written, Alice would come before alex, since
        // upper-case letters sort first.
        assertEquals("""
                [Bob] Your friends list is empty.
                [Bob] Added alex to your friends.
                [Bob] Added Alice to your friends.
                [Bob] Friends: alex, Alice
                [Bob] Removed Alice from your friends.
                [Bob] Alice is not on your friends list.
                [Bob] Friends: alex
                """, play("Bob: /friend list", "Bob: /friend add alex", "Bob: /friend add Alice", "Bob: /friend list",
                "Bob: /friend remove Alice", "Bob: /friend remove Alice", "Bob: /friend list"));
    }

    @Test
    void serverGuardRefusesOnlyMutualFriends() throws Throwable {
        // Dropping the lines that start with [ keeps only the attack results. Bob's one-sided add
        // leaves his hit on alex landing until alex adds him back. Alice never added Bob, so her
        // hit lands, and Rex is not Bob's pet.
        assertEquals("""
                Bob attacks alex: hit
                alex attacks Bob: refused by the server
                Bob attacks alex: refused by the server
                Alice attacks Bob: hit
                Bob attacks Rex: hit
                """, play("Bob: /friend add alex", "Bob: attack alex", "alex: /friend add Bob", "alex: attack Bob",
                "Bob: attack alex", "Bob: /friend add Alice", "attack Bob", "pet Rex", "Bob: attack Rex").replaceAll("\\[.*\n", ""));
    }

    @Test
    void clientAddSuggestsAndFindsLoadedPlayers() throws Throwable {
        // The players after add are suggested in case-insensitive order, and the lookup ignores
        // case, so bob finds Bob.
        assertEquals("""
                [Alice, suggestions] alex, Alice, Bob
                [Alice, suggestions] add, remove, list
                [Alice] Player not found: Nobody
                [Alice] Bob added to your friends.
                [Alice] Bob is already on your friends list.
                """, play("tab /friend add ", "tab /friend ", "/friend add Nobody", "/friend add bob", "/friend add Bob"));
    }

    @Test
    void clientListIsSortedIgnoringCase() throws Throwable {
        // The replaceAll drops the added replies; Bob was added first, yet alex is listed first.
        assertEquals("[Alice] Your friends list is empty.\n[Alice] Friends: alex, Bob\n",
                play("/friend list", "/friend add Bob", "/friend add alex", "/friend list").replaceAll(".*added.*\n", ""));
    }

    @Test
    void clientRemoveByLoadedPlayerOrStoredName() throws Throwable {
        play("/friend add Bob", "/friend add alex");
        assertEquals("""
                [Alice] Bob removed from your friends list.
                [Alice] Bob is not on your friends list.
                [Alice] Friends: alex
                """, play("/friend remove Bob", "/friend remove Bob", "/friend list"));
        // Only Alice is loaded after the restart, so ALEX is matched against the stored name
        // ignoring case.
        Main.start("Alice", gameDir);
        assertEquals("""
                [Alice] ALEX removed from your friends list.
                [Alice] Your friends list is empty.
                """, play("/friend remove ALEX", "/friend list"));
    }

    @Test
    void petProtectionIsKeptAndOnByDefault() throws Throwable {
        // Protection is on with no settings file, stays off across a restart once turned off, and
        // is on again when the file lacks the key.
        assertEquals("[Alice] Pet protection is ON\n", play("/friendlyfire petprotection status"));
        play("/friendlyfire petprotection off");
        Main.start("Alice", gameDir);
        assertEquals("[Alice] Pet protection is OFF\n", play("/friendlyfire petprotection status"));
        assertEquals("[Alice] Pet protection is ON\n",
                restart("friendlyfire-settings.json", "{}", "/friendlyfire petprotection status"));
    }

    @Test
    void keyAddsThePlayerInTheCrosshair() throws Throwable {
        // Each press is one click handled by one tick; nothing, a block and the pet Rex all give
        // the no-player reply.
        assertEquals("""
                [Alice, action bar] Bob added to your friends.
                [Alice, action bar] Bob is already on your friends list.
                [Alice, action bar] No player in your crosshair.
                [Alice, action bar] No player in your crosshair.
                [Alice, action bar] You cannot add yourself.
                [Alice, action bar] No player in your crosshair.
                """, play("look Bob", "press G", "press G", "look nothing", "press G", "look block", "press G",
                "look Alice", "press G", "pet Rex", "look Rex", "press G"));
    }

    @Test
    void clientGuardCancelsAttacksOnFriendsAndOwnPets() throws Throwable {
        // With protection on, Alice's own pet Rex is spared but Bob's pet Fido is not; turning
        // protection off lets Rex be hit.
        assertEquals("""
                Alice attacks Bob: hit
                Alice attacks Bob: cancelled on the client
                Alice attacks Rex: cancelled on the client
                Alice attacks Fido: hit
                Alice attacks Rex: hit
                """, play("attack Bob", "/friend add Bob", "attack Bob", "pet Rex", "pet Fido Bob", "attack Rex",
                "attack Fido", "/friendlyfire petprotection off", "attack Rex").replaceAll("\\[.*\n", ""));
    }

    @Test
    void friendsAreReadBackPerAccount() throws Throwable {
        play("/friend add Bob", "Bob: /friend add Alice");
        Main.start("Alice", gameDir);
        // Bob must join again after the restart; each account then reads back only its own list.
        assertEquals("[Alice] Friends: Bob\n[Bob] Friends: Alice\n", play("join Bob", "/friend list", "Bob: /friend list"));
    }

    @Test
    void malformedFileIsDroppedWholeAndNullListIsEmpty() throws Throwable {
        // One top-level key that is not a UUID makes the whole file unreadable, losing Alice's
        // valid entry too, and the original text is kept as a .bak file.
        String bad = "{\"" + ALICE + "\": {\"" + BOB + "\": \"Bob\"}, \"bad\": {}}";
        assertEquals("[Alice] Your friends list is empty.\n", restart("friendlyfire.json", bad, "/friend list"));
        assertEquals(bad, Files.readString(gameDir.resolve("config/friendlyfire.json.bak")));
        // A null list reads as empty, while Bob's entry in the same file still loads.
        assertEquals("[Alice] Your friends list is empty.\n[Bob] Friends: Alice\n",
                restart("friendlyfire.json", "{\"" + ALICE + "\": null, \"" + BOB + "\": {\"" + ALICE + "\": \"Alice\"}}",
                        "join Bob", "/friend list", "Bob: /friend list"));
    }

    @Test
    void storeSavesANewNameForAKnownFriend() {
        FriendStore store = new FriendStore(gameDir);
        store.addFriend(ALICE, BOB, "Bob");
        // The same name again returns false; a new name for the same id returns true and is what a
        // fresh store reads back.
        assertEquals(false, store.addFriend(ALICE, BOB, "Bob"));
        assertEquals(true, store.addFriend(ALICE, BOB, "Robert"));
        assertEquals(Map.of(BOB, "Robert"), new FriendStore(gameDir).getFriends(ALICE));
    }
}
