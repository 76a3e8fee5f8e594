package game;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The dunk's rules: the meter, the moves, made against missed, and the judges' and arcade scoring.
 */
public class TrickSequencerTest {
    final GameState state = new Phone().state();
    final TrickSequencer player = new TrickSequencer(state, new Ball(state));

    void run(int ms) {
        for (int t = 0; t < ms; t += 10) {
            player.update(10);
        }
    }

    /**
     * One dunk by a player rated 83, 90 and 87: the run-up for runMs, the moves bound left, up,
     * right and down in turn (15 for none), then the finishing dunk unless finish is false. Returns
     * the sum of the five marks.
     */
    int dunk(int seed, int runMs, int[] moves, boolean finish) {
        player.leftMove = (byte) moves[0];
        player.upMove = (byte) moves[1];
        player.rightMove = (byte) moves[2];
        player.downMove = (byte) moves[3];
        player.okMove = 11;
        player.start((byte) 83, (byte) 90, (byte) 87);
        player.onKeyPressed(5);
        run(runMs);
        player.onKeyPressed(18);
        run(200);
        assertEquals(3, player.trickState);
        int[] keys = {2, 0, 3, 1};
        for (int i = 0; i < 4; i++) {
            player.onKeyPressed(keys[i]);
            run(400);
        }
        if (finish) {
            player.onKeyPressed(5);
        }
        state.random.setSeed(seed);
        for (int t = 0; t < 500 && player.trickState != 6; t++) {
            run(10);
        }
        assertEquals(6, player.trickState);
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            assertTrue(state.judgeMarks[i] >= 0 && state.judgeMarks[i] <= 10);
            // praise from 6 up, criticism from 4 down
            assertEquals(state.judgeMarks[i] - 5, state.judgeLeanings[i]);
            sum += state.judgeMarks[i];
        }
        return sum;
    }

    static final int[] NONE = {15, 15, 15, 15};
    static final int[] EASY = {0, 15, 1, 15};
    static final int[] HARD = {8, 15, 10, 15};

    @Test
    public void meterRisesAndFallsAndUnboundDirectionsDoNothing() {
        player.start((byte) 83, (byte) 90, (byte) 87);
        player.onKeyPressed(0);
        assertEquals(0, player.trickState);
        player.onKeyPressed(5);
        run(1000);
        assertEquals(100, player.getHeightPercent());
        assertTrue(player.getHeight() > 300);
        run(300);
        assertEquals(70, player.getHeightPercent());
        // out of room, he jumps by himself
        run(1000);
        assertEquals(3, player.trickState);
        assertTrue(player.getDistance() < 122);
        player.upMove = 15;
        player.onKeyPressed(0);
        assertEquals(-1, player.move);
        player.upMove = 9;
        player.onKeyPressed(0);
        assertEquals(9, player.move);
    }

    @Test
    public void madeBeatsPlainMissedAndHarderMovesScoreMore() {
        int plain = dunk(7, 1000, NONE, true);
        assertTrue(state.dunkMade);
        assertFalse(player.ballVisible);
        int easy = dunk(7, 1000, EASY, true);
        assertEquals(2, player.moveCount);
        int hard = dunk(7, 1000, HARD, true);
        assertTrue(state.dunkMade);
        assertTrue(hard > easy && easy > plain);

        // a weak jump never reaches the rim
        int weak = dunk(7, 100, NONE, true);
        assertFalse(state.dunkMade);
        // no finishing dunk: he lands with the ball
        int none = dunk(7, 1000, HARD, false);
        assertFalse(state.dunkMade);
        assertTrue(player.ballVisible);
        assertTrue(weak < plain && none < plain);

        // all five 10s: the perfect dunk can score 50
        boolean fifty = false;
        for (int seed = 1; seed < 40 && !fifty; seed++) {
            fifty = dunk(seed, 1000, new int[] {8, 9, 10, 7}, true) == 50;
        }
        assertTrue(fifty);
    }

    @Test
    public void allStarJudgesAreTougherThanRookie() {
        int rookie = dunk(3, 1000, EASY, true);
        state.difficulty = 1;
        int allStar = dunk(3, 1000, EASY, true);
        assertEquals(rookie - 5, allStar);
    }

    @Test
    public void arcadeStringsMovesIntoPoints() {
        state.arcadeMode = true;
        dunk(1, 1000, HARD, true);
        // meter 100 gives 200, the moves 100 and 2 * 100, the finishing dunk 300
        assertEquals(800, state.arcadePoints);
        assertEquals("Two Hand Jam", state.moveName);
        dunk(1, 1000, EASY, false);
        assertEquals((200 + 50 + 100) / 2, state.arcadePoints);
        assertEquals("Crossover", state.moveName);
    }
}
