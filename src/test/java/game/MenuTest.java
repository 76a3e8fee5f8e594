/*
 * Walks the menu screens by key presses through the Phone helper: the options screen and its
 * saving, the paged text screens, the record tables and the player list. Options changes are
 * checked twice, once in the running state and once in a new game that reloads the saved store.
 * Back from options is shown to undo changes that were not saved.
 */
package game;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.media.Player;

import mlib2.core.RecordIO;

import org.junit.Test;

/**
 * Jobs 3 to 6: options, text pages, records and the player list.
 */
public class MenuTest {
    @Test
    public void optionsSaveToTheRecordStoreAndBackDiscards() {
        Phone phone = new Phone().atMenu();
        phone.key(Phone.DOWN, 4);
        phone.key(Phone.FIRE);
        // Main menu entry 4 opens the options screen, state 8.
        assertEquals(8, phone.menu().state);
        // Music Off stops the menu music; Sound FX Off, All Star, Arcade, 2 dunks a round
        phone.key(Phone.RIGHT);
        // PREFETCHED means the player has stopped but is still loaded, so music can start again
        // without reloading.
        assertEquals(Player.PREFETCHED, StartTest.music(phone).getState());
        phone.keys(new int[] {Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.RIGHT});
        // The right soft key saves and leaves, writing the SAVE_OPS store checked next.
        phone.key(Phone.SOFT_RIGHT);
        assertEquals(0, phone.menu().state);
        assertTrue(new RecordIO().exists("SAVE_OPS"));

        GameState next = new Phone(false).atMenu().state();
        assertFalse(next.musicEnabled);
        assertFalse(next.soundEffectsEnabled);
        assertEquals(1, next.difficulty);
        assertTrue(next.arcadeMode);
        assertEquals(2, next.dunksPerRound);

        // Music On again starts it; Back drops that change and the Mode change
        phone.key(Phone.DOWN, 4);
        phone.key(Phone.FIRE);
        phone.key(Phone.RIGHT);
        assertEquals(Player.STARTED, StartTest.music(phone).getState());
        phone.key(Phone.DOWN, 3);
        phone.key(Phone.RIGHT);
        // The change shows in the shared state at once, before Back undoes it.
        assertFalse(phone.state().arcadeMode);
        phone.key(Phone.SOFT_LEFT);
        assertEquals(0, phone.menu().state);
        assertTrue(phone.state().arcadeMode);
        // Music stays off even though it played while the screen was open, because Back restored
        // the saved settings.
        assertFalse(phone.state().musicEnabled);
    }

    /** Every page holds at most 15 lines, each no wider than the 156 px the pages wrap to. */
    static void readPages(Phone phone, int state, int back) {
        MenuScreen menu = phone.menu();
        assertEquals(state, menu.state);
        Vector lines = menu.textLines;
        assertTrue(menu.pageCount > 0);
        // pageCount is the index of the last page, not a count: 31 lines give (31 - 1) / 15 = 2,
        // meaning pages 0 to 2. Pressing the right key pageCount times therefore reaches the last
        // page, where it reads Exit.
        assertEquals((lines.size() - 1) / 15, menu.pageCount);
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(phone.state().fontLarge.textWidth((String) lines.elementAt(i)) <= 156);
        }
        assertEquals("Next", phone.state().rightSoftKey);
        phone.key(Phone.SOFT_RIGHT);
        // The test assumes at least two pages, since it turns to page 1 and back.
        assertEquals(1, menu.pageIndex);
        phone.key(Phone.SOFT_LEFT);
        assertEquals(0, menu.pageIndex);
        phone.key(Phone.SOFT_RIGHT, menu.pageCount);
        assertEquals("Exit", phone.state().rightSoftKey);
        phone.key(Phone.SOFT_RIGHT);
        assertEquals(back, menu.state);
    }

    @Test
    public void helpAboutAndShopPagesWrapAndTurn() {
        Phone phone = new Phone().atMenu();
        phone.key(Phone.DOWN, 4);
        phone.key(Phone.FIRE);
        phone.key(Phone.DOWN, 5);
        phone.key(Phone.FIRE);
        // Both pages reached from options return to options, state 8; the one opened from the main
        // menu returns to state 0.
        readPages(phone, 2, 8);
        phone.key(Phone.DOWN, 6);
        phone.key(Phone.FIRE);
        readPages(phone, 1, 8);
        phone.key(Phone.SOFT_LEFT);
        phone.key(Phone.UP);
        phone.key(Phone.FIRE);
        readPages(phone, 3, 0);
    }

    @Test
    public void recordsShowTheDefaultTablesPagedWithLeftAndRight() {
        Phone phone = new Phone().atMenu();
        GameState state = phone.state();
        assertEquals("R Jefferson", state.highScoreNames[0]);
        assertEquals(30, state.highScores[0]);
        assertEquals("B Barry", state.highScoreNames[1]);
        // Index 15 belongs to the last table, which holds the larger arcade-scale scores.
        assertEquals(2000, state.highScores[15]);
        phone.key(Phone.DOWN, 5);
        phone.key(Phone.FIRE);
        assertEquals(9, phone.menu().state);
        phone.key(Phone.RIGHT);
        assertEquals(1, phone.menu().recordsPage);
        assertEquals("< Normal High Round >", phone.menu().titleMenu.labels[0]);
        // The four record pages wrap: LEFT from page 1 goes to 0 and then to 3.
        phone.key(Phone.LEFT, 2);
        assertEquals(3, phone.menu().recordsPage);
        assertEquals("< Arcade High Round >", phone.menu().titleMenu.labels[0]);
        phone.key(Phone.SOFT_LEFT);
        assertEquals(0, phone.menu().state);
    }

    @Test
    public void playerListJumpsByLetterAndOpensStats() {
        Phone phone = new Phone().atMenu();
        phone.key(Phone.DOWN, 3);
        phone.key(Phone.FIRE);
        MenuScreen menu = phone.menu();
        GameState state = phone.state();
        assertEquals(12, menu.state);
        // The list holds 59 rows, including the locked legends.
        assertEquals(59, state.rankCount);
        assertEquals("Chris Anderson", state.playerNames[state.rankIndex[0]]);
        // Legends still locked show as ?????; Larry Nance is unlocked from the start
        assertFalse(state.rankFlags[5]);
        assertEquals("Larry Nance", state.playerNames[state.rankIndex[42]]);
        assertTrue(state.rankFlags[42]);
        // '4' jumps to the G names, '4' again to the H names
        phone.key('4');
        assertEquals("Kevin Garnett", state.playerNames[state.rankIndex[menu.playerMenu.selected]]);
        // Pressing the same letter key again moves on to the next group of names.
        phone.key('4');
        assertEquals("Darvin Ham", state.playerNames[state.rankIndex[menu.playerMenu.selected]]);
        // '1' on a locked legend does nothing, on a player opens his stats card
        menu.playerMenu.selected = 5;
        // Row 5 is a locked legend, so '1' leaves the list in state 12.
        phone.key('1');
        assertEquals(12, menu.state);
        phone.key('2');
        phone.key('1');
        assertEquals(11, menu.state);
        // Opening a player's card also puts him in entrants[0].
        assertEquals(34, state.entrants[0]);
        phone.key(Phone.SOFT_LEFT);
        assertEquals(12, menu.state);
    }
}
