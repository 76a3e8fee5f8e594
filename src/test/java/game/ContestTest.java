/*
 * Runs whole contests through the Phone helper, driving the game with key presses and timed ticks
 * and then reading GameState, MenuScreen and DunkScreen fields directly. The static helpers build
 * a starting point: a chosen mode, a practice run, an all-CPU field or a fixed Quick Play pairing.
 * Each test then uses Phone.toRunUp, Phone.dunk and tick in that order to play a dunk. A second
 * Phone(false) is built only to read back what the first one saved in the record stores.
 */
package game;

import static org.junit.Assert.*;

import mlib2.core.RecordIO;

import org.junit.Test;

/**
 * Jobs 7 to 16: the contest modes, the dunk, the CPU, summaries, the pause menu, records and
 * legends.
 */
public class ContestTest {
    /** Main menu entry: 0 Quick Play, 1 Exhibition, 2 Tournament, 3 Practice. */
    static Phone choose(int entry) {
        // atMenu first spends 200 ticks of 50 ms on the splash, so the DOWN presses count from the
        // top entry of the main menu.
        Phone phone = new Phone().atMenu();
        phone.key(Phone.DOWN, entry);
        phone.key(Phone.FIRE);
        return phone;
    }

    /** Practice with the first player of the list, Chris Anderson. */
    static Phone practice() {
        Phone phone = choose(3);
        phone.key(Phone.FIRE, 2);
        return phone;
    }

    /** Exhibition or Tournament with every entry a CPU, from the players summary on. */
    static Phone allCpu(int entry, int players, int dunksPerRound) {
        Phone phone = choose(entry);
        // Writes the round length straight into the shared state before any dunk starts, instead
        // of going through the options menu.
        phone.state().dunksPerRound = (byte) dunksPerRound;
        if (entry == 1) {
            // Only Exhibition asks for a player count, and it starts at one, so RIGHT pressed
            // players - 1 times gives the count. For example, 3 players means two presses.
            phone.key(Phone.RIGHT, players - 1);
            phone.key(Phone.FIRE);
        }
        // FIRE takes the player under the cursor, and DOWN then FIRE moves on to the players
        // summary. This matches the steps checked in the exhibition test.
        phone.key(Phone.FIRE);
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE);
        // the first entry starts as 1P; left turns it into a CPU
        phone.key(Phone.LEFT);
        phone.key(Phone.FIRE);
        return phone;
    }

    /** Quick Play with Vince Carter against Shaquille O'Neal, the human second after the CPU. */
    static Phone quickPlay() {
        Phone phone = choose(0);
        GameState state = phone.state();
        // Fails early unless the draw put the human in the second row, since the tests using this
        // helper read that row's score as the human's.
        assertEquals(1, state.humanNumbers[1]);
        // Replaces the drawn players with fixed indexes so the human's rating and the CPU's score
        // range are the same on every run.
        state.entrants[0] = 23;
        state.entrants[1] = 30;
        return phone;
    }

    /** The CPU entries of the current dunk score, 200 ms apart. */
    static void cpuDunks(Phone phone) {
        // 36 ticks of 50 ms make 1800 ms. At 200 ms per entry that covers nine entries, one more
        // than the largest field of eight.
        phone.tick(50, 4 * 9);
    }

    @Test
    public void quickPlayDrawsTwoDifferentPlayersStraightIntoTheContest() {
        Phone phone = choose(0);
        GameState state = phone.state();
        assertSame(phone.dunk(), phone.stage());
        // Quick Play skips player selection: the dunk screen is already the stage, in state 0,
        // with two entries.
        assertEquals(0, phone.dunk().state);
        assertEquals(0, state.gameMode);
        assertEquals(2, state.entryCount);
        assertTrue(state.entrants[0] != state.entrants[1]);
        // The two humanNumbers must sum to 1, which holds only when one entry is human and the
        // other is a CPU.
        assertEquals(1, state.humanNumbers[0] + state.humanNumbers[1]);
    }

    @Test
    public void exhibitionChoosesPlayersAndDrawsDistinctOpponents() {
        Phone phone = choose(1);
        MenuScreen menu = phone.menu();
        GameState state = phone.state();
        // State 10 is the player-count step; two RIGHT presses raise the count from 1 to 3.
        assertEquals(10, menu.state);
        phone.key(Phone.RIGHT, 2);
        phone.key(Phone.FIRE);
        assertEquals(3, state.entryCount);
        // The digit key jumps the player list by letter; here it lands on player 28, which FIRE
        // then takes.
        phone.key('3');
        phone.key(Phone.FIRE);
        assertEquals(28, state.entrants[0]);
        assertEquals(13, menu.state);
        phone.key(Phone.DOWN);
        phone.key(Phone.FIRE);
        assertEquals(14, menu.state);
        assertEquals("Players Selected", menu.titleMenu.labels[0]);
        assertEquals(state.playerNames[state.entrants[0]], menu.optionsMenu.labels[0]);
        assertTrue(state.entrants[0] != state.entrants[1] && state.entrants[1] != state.entrants[2]
                && state.entrants[0] != state.entrants[2]);
        // the third entry becomes the second human
        phone.key(Phone.DOWN, 2);
        phone.key(Phone.RIGHT);
        phone.key(Phone.FIRE);
        assertSame(phone.dunk(), phone.stage());
        // Starts past the last player index, so it keeps that value only if no row ended up as the
        // second human.
        byte third = (byte) GameState.playerStats.length;
        // The rows are searched by value rather than by position, because the drawn opponents can
        // sit in any row.
        for (int row = 0; row < 3; row++) {
            if (state.entrants[row] == 28) {
                assertEquals(1, state.humanNumbers[row]);
            } else if (state.humanNumbers[row] == 2) {
                third = state.entrants[row];
            } else {
                assertEquals(0, state.humanNumbers[row]);
            }
        }
        assertEquals(menu.optionsMenu.labels[2], state.playerNames[third]);
    }

    @Test
    public void tournamentHalvesTheFieldOverThreeRoundsToAWinner() {
        Phone phone = allCpu(2, 8, 1);
        DunkScreen dunk = phone.dunk();
        GameState state = phone.state();
        // Each round halves the field: 8 entries, then 4, then 2.
        int[] field = {8, 4, 2};
        for (int round = 0; round < 3; round++) {
            assertEquals(field[round], state.entryCount);
            cpuDunks(phone);
            // From the results, FIRE goes to state 12, then to 13, then into the next round. After
            // the third round the screen stops in state 17.
            phone.key(Phone.FIRE);
            assertEquals(12, dunk.state);
            phone.key(Phone.FIRE);
            assertEquals(13, dunk.state);
            phone.key(Phone.FIRE);
        }
        assertEquals(17, dunk.state);
        // Column 3 of dunkScores holds a player's total, and row 0 must hold the highest of them.
        assertTrue(state.dunkScores[0][3] >= state.dunkScores[1][3]);
        phone.key(Phone.FIRE);
        assertEquals(16, dunk.state);
        assertEquals("Rematch?", dunk.confirmMenu.labels[0]);
    }

    @Test
    public void practiceRepeatsWithoutRecordsAndUnlocksItsLegend() {
        Phone phone = practice();
        DunkScreen dunk = phone.dunk();
        // Simply entering Practice unlocks legend 8 and saves the LEGENDS_STATUS store at once.
        assertTrue(phone.state().legendUnlocked[8]);
        assertTrue(new RecordIO().exists("LEGENDS_STATUS"));
        phone.toRunUp();
        phone.dunk(true);
        // 76 ticks of 100 ms give 7.6 s, enough for the marks and the summary to pass and return
        // to state 0.
        phone.tick(100, 76);
        assertEquals(0, dunk.state);
        // A practice dunk never writes the high-score store.
        assertFalse(new RecordIO().exists("HIGHSCORE_SAVE"));
        phone.key(Phone.FIRE);
        assertEquals(14, dunk.state);
        phone.key(Phone.FIRE);
        phone.key(Phone.FIRE);
        assertEquals(16, dunk.state);
        assertEquals("  Retry?  ", dunk.confirmMenu.labels[0]);
        // RIGHT moves off the first choice of the Retry confirm; FIRE then restarts with the first
        // dunk score cleared to -1.
        phone.key(Phone.RIGHT);
        phone.key(Phone.FIRE);
        assertEquals(0, dunk.state);
        assertEquals(-1, phone.state().dunkScores[0][0]);
        phone.toRunUp();
        assertEquals(8, dunk.state);
    }

    @Test
    public void humanDunkIsJudgedAndRecorded() {
        Phone phone = practice();
        DunkScreen dunk = phone.dunk();
        GameState state = phone.state();
        phone.toRunUp();
        // loadNextFrame has loaded all 46 frames by the time toRunUp returns.
        assertEquals(46, dunk.dunkCard.loadStep);
        assertEquals("Spin Move", dunk.dunkCard.trickNames[0]);
        assertEquals(11, dunk.dunkCard.okMove);
        // dunk(true) runs for about one second before the second FIRE. Since the meter is runTime
        // / 10 % 200, folded back above 100, it is near its peak of 100 at 1000 ms, which gives a
        // full-power jump.
        phone.dunk(true);
        assertEquals(11, dunk.state);
        assertTrue(state.dunkMade);
        // toRunUp binds four moves, one to each direction, and dunk performs each of them, so four
        // are counted.
        assertEquals(4, dunk.dunkCard.moveCount);
        assertTrue(dunk.hoop.frame > 0);
        int sum = 0;
        // judge clamps each mark to 0..10; the dunk score recorded below is the sum of the five
        // marks.
        for (int i = 0; i < 5; i++) {
            assertTrue(state.judgeMarks[i] >= 0 && state.judgeMarks[i] <= 10);
            sum += state.judgeMarks[i];
        }
        phone.tick(100, 76);
        assertEquals(sum, state.dunkScores[0][0]);
        assertEquals(sum, state.bestDunks[0][0]);
    }

    @Test
    public void cpuScoresFollowTheRatingOnNormalAndArcadeScales() {
        for (int arcade = 0; arcade < 2; arcade++) {
            Phone phone = allCpu(1, 8, 1);
            GameState state = phone.state();
            // The mode is switched after setup but before any CPU dunk, so every score is drawn on
            // the chosen scale.
            state.arcadeMode = arcade == 1;
            cpuDunks(phone);
            for (int row = 0; row < 8; row++) {
                int rating = GameState.playerStats[state.entrants[row]][4];
                int score = state.dunkScores[row][0];
                if (arcade == 1) {
                    // Scores must fall within a band around the rating in column 4 of playerStats.
                    // For a rating of 80, arcade allows 700 to 895 and normal allows 35 to 44,
                    // with normal capped at 50.
                    assertTrue(score >= (rating - 10) * 10 && score <= (rating + 9) * 10 + 5);
                } else {
                    assertTrue(score >= (rating - 10) / 2 && score <= Math.min(50, (rating + 9) / 2));
                }
            }
        }
    }

    @Test
    public void twoDunksARoundAreTotalledAndRankedForGameOver() {
        Phone phone = allCpu(1, 3, 2);
        DunkScreen dunk = phone.dunk();
        GameState state = phone.state();
        cpuDunks(phone);
        phone.key(Phone.FIRE);
        assertEquals(12, dunk.state);
        phone.key(Phone.FIRE);
        // With two dunks a round, the second FIRE returns to state 0 with dunkIndex 1 instead of
        // ending the round.
        assertEquals(0, dunk.state);
        assertEquals(1, dunk.dunkIndex);
        cpuDunks(phone);
        phone.key(Phone.FIRE);
        phone.key(Phone.FIRE);
        assertEquals(13, dunk.state);
        for (int row = 0; row < 3; row++) {
            // Column 3 must be the sum of both dunks, and the rows must be sorted by that total
            // from highest to lowest.
            assertEquals(state.dunkScores[row][0] + state.dunkScores[row][1], state.dunkScores[row][3]);
            if (row > 0) {
                assertTrue(state.dunkScores[row - 1][3] >= state.dunkScores[row][3]);
            }
        }
        phone.key(Phone.FIRE);
        assertEquals(16, dunk.state);
    }

    @Test
    public void pauseMenuResumesChangesSoundAndQuitsToTheMainMenu() {
        Phone phone = choose(0);
        DunkScreen dunk = phone.dunk();
        phone.toRunUp();
        // The FIRE press starts the run-up, so the pause comes with trickState 1; Resume must keep
        // that state.
        phone.key(Phone.FIRE);
        phone.key(Phone.SOFT_LEFT);
        assertEquals(9, dunk.state);
        assertEquals("Resume", dunk.pauseMenu.labels[0]);
        phone.key(Phone.FIRE);
        assertEquals(8, dunk.state);
        assertEquals(1, dunk.dunkCard.trickState);
        phone.key(Phone.SOFT_LEFT);
        phone.key(Phone.DOWN, 2);
        phone.key(Phone.FIRE);
        assertEquals(10, dunk.state);
        phone.key(Phone.DOWN);
        phone.key(Phone.RIGHT);
        phone.key(Phone.FIRE);
        assertEquals(9, dunk.state);
        // A fresh game read from the saved stores shows sound effects already off, so the change
        // was saved while the pause menu stayed open.
        assertFalse(new Phone(false).state().soundEffectsEnabled);
        phone.key(Phone.DOWN, 3);
        phone.key(Phone.FIRE);
        assertEquals(18, dunk.state);
        assertEquals("Exit to Main Menu?", dunk.confirmMenu.labels[0]);
        phone.key(Phone.RIGHT);
        phone.key(Phone.FIRE);
        assertSame(phone.menu(), phone.stage());
    }

    @Test
    public void brokenRecordTakesAMultiTapNameIntoTheTables() {
        Phone phone = quickPlay();
        DunkScreen dunk = phone.dunk();
        GameState state = phone.state();
        phone.toRunUp();
        phone.dunk(true);
        phone.tick(100, 76);
        // State 15 is name entry, offered because the human's score made the table.
        assertEquals(15, dunk.state);
        assertTrue(state.newEntryFlags[0]);
        int score = state.dunkScores[1][0];
        // These multi-tap keys must leave BD as the entered name; the lookup below searches for
        // that name.
        phone.keys(new int[] {'2', '2', '3', Phone.RIGHT, '2', Phone.LEFT});
        assertEquals("BD", state.enteredName);
        phone.key(Phone.FIRE);
        assertEquals(0, dunk.state);
        // After the name is stored, the turn passes to playerIndex 2, past both rows.
        assertEquals(2, dunk.playerIndex);
        int rank = 0;
        // The rank depends on how the score compares with the default table, so it is searched for
        // rather than fixed.
        while (!"BD".equals(state.highScoreNames[rank])) {
            rank++;
        }
        assertTrue(rank < 5);
        assertEquals(score, state.highScores[rank]);
        // Reads the high-score store back through a new game to show the entry was saved.
        GameState next = new Phone(false).state();
        assertEquals("BD", next.highScoreNames[rank]);
        assertEquals(score, next.highScores[rank]);
    }

    @Test
    public void quickPlayUnlocksALegendWhoBecomesSelectable() {
        Phone phone = quickPlay();
        DunkScreen dunk = phone.dunk();
        phone.toRunUp();
        phone.dunk(true);
        phone.tick(100, 76);
        // his 45 or more beats the CPU's 39 at most, and breaks a record on the way
        phone.key('2');
        phone.key(Phone.FIRE);
        phone.key(Phone.FIRE);
        assertEquals(12, dunk.state);
        phone.key(Phone.FIRE);
        assertEquals(14, dunk.state);
        assertTrue(dunk.unlocked[9]);
        phone.key(Phone.FIRE);
        assertEquals(13, dunk.state);

        Phone next = new Phone(false).atMenu();
        GameState state = next.state();
        assertTrue(state.legendUnlocked[9]);
        // After the reload, the unlocked legend appears at list row 13 with its flag set. Choosing
        // that row in Practice makes him entrant 56.
        assertEquals("Darryl Dawkins", state.playerNames[state.rankIndex[13]]);
        assertTrue(state.rankFlags[13]);
        next.key(Phone.DOWN, 3);
        next.key(Phone.FIRE);
        next.menu().playerMenu.selected = 13;
        next.key(Phone.FIRE);
        assertEquals(56, state.entrants[0]);
    }
}
