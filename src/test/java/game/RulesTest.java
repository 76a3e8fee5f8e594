/*
 * Checks the game's shared rules against a phone built by the test harness: key codes, line
 * wrapping with a one-pixel-per-character layout, the player roster's order and legend unlocks,
 * the per-mode high-score tables, round totals, multi-tap name entry, the menu gradient and
 * palette-swapped frames. Each test takes a fresh GameState from a new Phone, so no state carries
 * from one test to the next.
 */
package game;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import mlib2.core.KeyMapper;
import mlib2.core.Painter;
import mlib2.core.TextLayout;
import mlib2.utility.LineWrapper;

import org.junit.Test;

/**
 * The rules the jobs rest on: keys, wrapping, the player list, the record tables, round totals,
 * name entry and the palette swap.
 */
public class RulesTest {
    @Test
    public void keyMapperGivesTheFramesCodes() {
        int[] phone = {Phone.UP, Phone.DOWN, Phone.LEFT, Phone.RIGHT, Phone.SOFT_LEFT, Phone.SOFT_RIGHT, '1', '2', '9'};
        // Expected game codes, pair by pair with the phone keys above: the directions and soft
        // keys give 0 to 5, and digit keys count up from 9, so '1' is 9 and '9' is 17.
        int[] game = {0, 1, 2, 3, 4, 5, 9, 10, 17};
        for (int i = 0; i < phone.length; i++) {
            assertEquals(game[i], KeyMapper.mapKey(phone[i]));
        }
        // Fire, '0', '*', '#' and arbitrary codes have no binding and must give -1.
        int[] unknown = {Phone.FIRE, '0', '*', '#', -8, 0};
        for (int i = 0; i < unknown.length; i++) {
            assertEquals(-1, KeyMapper.mapKey(unknown[i]));
        }
    }

    /**
     * With every character one pixel wide, the width argument is simply the number of characters a
     * line may hold.
     */
    static Vector wrap(String text, int width) {
        // one pixel a character
        return new LineWrapper(text, new TextLayout() {
            public int stringWidth(String s, int start, int end) {
                return end - start;
            }
            public int charWidth(char c) {
                return 1;
            }
        }, width).getLines();
    }

    @Test
    public void lineWrapperBreaksAtSpacesNewlinesAndCutsLongWords() {
        // At width 9, "one two " fills 8 and adding "three" would pass 9, so the break falls after
        // the space, which stays on the line.
        Vector lines = wrap("one two three four", 9);
        assertEquals("one two ", lines.elementAt(0));
        assertEquals("three ", lines.elementAt(1));
        assertEquals("four", lines.elementAt(2));
        assertEquals(3, lines.size());

        // Two newlines in a row produce an empty line between "a" and "b".
        lines = wrap("a\n\nb", 9);
        assertEquals(3, lines.size());
        assertEquals("", lines.elementAt(1));

        // A word with no space is cut at the width: 12 letters at width 5 give 5, 5 and 2.
        lines = wrap("abcdefghijkl", 5);
        assertEquals("abcde", lines.elementAt(0));
        assertEquals("fghij", lines.elementAt(1));
        assertEquals("kl", lines.elementAt(2));
    }

    @Test
    public void playerListIsOrderedBySurnameThenFirstName() {
        GameState state = new Phone().state();
        // Each neighbouring pair in ranking order must not be out of order, which proves the whole
        // list is sorted.
        for (int i = 1; i < state.rankCount; i++) {
            assertFalse(state.isEarlier(state.playerNames[state.rankIndex[i]], state.playerNames[state.rankIndex[i - 1]]));
        }
        // Same surname, so the first name decides.
        assertTrue(state.isEarlier("Baron Davis", "Ricky Davis"));
        assertFalse(state.isEarlier("Ricky Davis", "Baron Davis"));
        // an unlocked legend keeps his place and becomes selectable
        assertFalse(state.rankFlags[31]);
        // Unlocking returns true once; the count rises to 59 and slot 31 keeps its name while its
        // flag turns selectable, and a second unlock of the same legend returns false.
        assertTrue(state.unlockLegend(8));
        assertEquals(59, state.rankCount);
        assertEquals("Bernard King", state.playerNames[state.rankIndex[31]]);
        assertTrue(state.rankFlags[31]);
        assertFalse(state.unlockLegend(8));
    }

    @Test
    public void highScoresInsertIntoTheirOwnTableOfFive() {
        GameState state = new Phone().state();
        // Arcade High Dunk starts 800, 700, 600, 300, 200
        assertEquals(10, state.findRank((byte) 2, 800));
        assertEquals(12, state.findRank((byte) 2, 650));
        assertEquals(-1, state.findRank((byte) 2, 199));
        assertEquals(5, state.findRank((byte) 1, 1000));
        // With true, the name is shortened to an initial and surname; 600 and 300 slide down one
        // place, 200 falls off, and index 15, the next table's first entry, is untouched.
        state.insertHighScore(true, 12, "Vince Carter", 650);
        assertEquals("V Carter", state.highScoreNames[12]);
        assertEquals(650, state.highScores[12]);
        assertEquals(600, state.highScores[13]);
        assertEquals(300, state.highScores[14]);
        assertEquals(2000, state.highScores[15]);
        String third = state.highScoreNames[12 - 1];
        // With false the name is stored as given, and inserting at 10 moves every entry from 11
        // down by one, so the old index 11 name appears at 12.
        state.insertHighScore(false, 10, "BD", 900);
        assertEquals("BD", state.highScoreNames[10]);
        assertEquals(third, state.highScoreNames[12]);
        assertEquals(650, state.highScores[13]);
    }

    @Test
    public void roundTotalsForOneTwoAndThreeDunks() {
        Phone phone = new Phone();
        GameState state = phone.state();
        DunkScreen dunk = phone.dunk();
        state.entryCount = 1;
        int[][] dunks = {{30, 45, 40}, {30, 30, 40}, {40, 30, 30}, {45, 30, 40}};
        // One dunk counts only the first score, two sum both, three keep the best two: 30, 45, 40
        // give 30, 75 and 45 + 40 = 85.
        int[][] totals = {{30, 75, 85}, {30, 60, 70}, {40, 70, 70}, {45, 75, 85}};
        for (int i = 0; i < dunks.length; i++) {
            for (int perRound = 1; perRound <= 3; perRound++) {
                state.dunksPerRound = (byte) perRound;
                System.arraycopy(dunks[i], 0, state.dunkScores[0], 0, 3);
                dunk.computeScores();
                // Index 3 of a player's row receives the round total.
                assertEquals(totals[i][perRound - 1], state.dunkScores[0][3]);
            }
        }
    }

    @Test
    public void multiTapNameEntry() {
        GameState state = new Phone().state();
        String name = "";
        // '2' cycles A, B, C and back to A
        String[] cycle = {"A", "B", "C", "A"};
        for (int i = 0; i < cycle.length; i++) {
            // Key 10 is '2'; each repeated press replaces the last letter with the next in its
            // cycle.
            name = state.formatName(name, 10, (byte) 12);
            assertEquals(cycle[i], name);
        }
        // Key 17 is '9', a different key, so it appends a new letter instead of cycling.
        name = state.formatName(name, 17, (byte) 12);
        assertEquals("AW", name);
        // right adds a space, which the next letter fills; left and Back delete
        name = state.formatName(name, 3, (byte) 12);
        assertEquals("AW ", name);
        name = state.formatName(name, 15, (byte) 12);
        assertEquals("AWP", name);
        // Keys 2 and 4 are left and the left soft key; each removes one character, taking "AWP" to
        // "A".
        name = state.formatName(name, 2, (byte) 12);
        name = state.formatName(name, 4, (byte) 12);
        assertEquals("A", name);
        // twelve letters at most
        name = "ABCDEFGHIJKL";
        // At the twelve-letter limit, key 11 ('3') leaves the name as it is.
        assertEquals(name, state.formatName(name, 11, (byte) 12));
    }

    @Test
    public void gradientBlendsEachChannelOnItsOwnAcrossTheScreen() {
        Phone phone = new Phone();
        Painter painter = Painter.wrap(phone.screen.getGraphics());
        assertEquals(176, painter.getWidth());
        // At x = 88, 255 * 88 / 176 = 127.5 truncates to 0x7F; at x = 175 it is 253.5, giving
        // 0xFD, while green stays 0 throughout.
        OptionsMenu.fillGradient(painter, 0x000000, 0xFF00FF);
        int[] pixel = new int[1];
        phone.screen.getRGB(pixel, 0, 1, 88, 5, 1, 1);
        // The mask drops the alpha byte so only the colour is compared.
        assertEquals(0x7F007F, pixel[0] & 0xFFFFFF);
        phone.screen.getRGB(pixel, 0, 1, 175, 5, 1, 1);
        assertEquals(0xFD00FD, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void pngLoaderPutsThePlayersColoursIntoTheFrame() {
        GameState state = new Phone().state();
        int[] pixel = new int[1];
        // The theme chosen before loading decides the colours the frame is drawn in: theme 0 takes
        // palette entry 8, theme 1 gives 0x00813E.
        state.applyButtonTheme(0);
        Image frame = state.loadImage("/dunk0.png");
        frame.getRGB(pixel, 0, 1, 5, 5, 1, 1);
        assertEquals(state.palette[8], pixel[0] & 0xFFFFFF);
        state.applyButtonTheme(1);
        state.loadImage("/dunk1.png").getRGB(pixel, 0, 1, 5, 5, 1, 1);
        assertEquals(0x00813E, pixel[0] & 0xFFFFFF);
        // A resource that does not exist yields null instead of an exception.
        assertNull(state.loadImage("/missing.png"));
    }
}
