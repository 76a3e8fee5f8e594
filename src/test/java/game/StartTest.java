/*
 * Drives the game through its startup, exit and pause paths on the test harness's phone. Tests
 * press keys through Phone and read private fields by name with Phone.get, checking menu states,
 * the MIDlet's destroyed flag, the loop's paused flag and the music player's state.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Jobs 1, 2 and 17: the start, leaving the game, and the phone pausing and resuming it.
 */
public class StartTest {
    static Player music(Phone phone) {
        // Slot 13 of the sound player's private array holds the menu music.
        return ((Player[]) Phone.get(phone.state().soundPlayer, "players"))[13];
    }

    @Test
    public void splashLoadsTheSoundsAndReachesTheMainMenu() {
        Phone phone = new Phone();
        assertTrue(phone.stage() instanceof SplashScreen);
        phone.atMenu();
        assertSame(phone.menu(), phone.stage());
        assertEquals(0, phone.menu().state);
        assertEquals(7, phone.menu().mainMenu.count);
        // Fourteen sounds are loaded by the time the menu appears.
        assertEquals(14, ((Integer) Phone.get(phone.state().soundPlayer, "count")).intValue());
        // Music is on at the first start: the menu music plays on a MIDI player.
        assertEquals(Player.STARTED, music(phone).getState());
        // Allocating again drops the sounds: the next one loads into the first slot.
        phone.state().soundPlayer.allocate(14);
        phone.state().soundPlayer.loadSound(phone.state().saveStore, "/menu.mid");
        // The count restarting at 1 shows the earlier sounds were dropped.
        assertEquals(1, ((Integer) Phone.get(phone.state().soundPlayer, "count")).intValue());
    }

    @Test
    public void leftSoftKeyDuringTheSplashEndsTheGame() {
        Phone phone = new Phone();
        phone.tick(50, 30);
        phone.key(Phone.SOFT_LEFT);
        assertTrue(((Boolean) Phone.get(phone.midlet, "destroyed")).booleanValue());
    }

    @Test
    public void exitGameYesEndsTheMidletAndNoStays() {
        Phone phone = new Phone().atMenu();
        // At the main menu the left soft key opens the exit prompt, menu state 15; Fire on the
        // default choice returns to state 0, while moving right first and then Fire ends the
        // MIDlet.
        phone.key(Phone.SOFT_LEFT);
        assertEquals(15, phone.menu().state);
        assertEquals("Exit Game?", phone.menu().exitMenu.labels[0]);
        phone.key(Phone.FIRE);
        assertEquals(0, phone.menu().state);
        assertFalse(((Boolean) Phone.get(phone.midlet, "destroyed")).booleanValue());
        phone.key(Phone.SOFT_LEFT);
        phone.key(Phone.RIGHT);
        phone.key(Phone.FIRE);
        assertTrue(((Boolean) Phone.get(phone.midlet, "destroyed")).booleanValue());
    }

    @Test
    public void destroyingTheGameEndsTheLoopsThread() throws InterruptedException {
        Phone phone = new Phone();
        // The pause lets the loop's thread get running before the MIDlet is destroyed.
        phone.loop.start(0);
        Thread.sleep(200);
        Phone.invoke(phone.midlet, "destroyApp", new Class[] {boolean.class}, new Object[] {Boolean.TRUE});
        boolean looping = true;
        // Polls up to 50 times, 20 ms apart, for any thread whose stack still has a frame in an
        // inner class of GameLoop.
        for (int t = 0; t < 50 && looping; t++) {
            Thread.sleep(20);
            looping = false;
            Thread[] threads = (Thread[]) Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
            for (int i = 0; i < threads.length; i++) {
                StackTraceElement[] stack = threads[i].getStackTrace();
                for (int j = 0; j < stack.length; j++) {
                    looping |= stack[j].getClassName().startsWith("mlib2.framework.GameLoop$");
                }
            }
        }
        assertFalse(looping);
    }

    @Test
    public void phonePauseStopsTheLoopAndTheMusicAndResumeRestartsThem() {
        Phone phone = new Phone().atMenu();
        // Pausing leaves the music prefetched rather than released, so resuming can start it
        // straight away.
        Phone.call(phone.midlet, "pauseApp");
        assertTrue(((Boolean) Phone.get(phone.loop, "paused")).booleanValue());
        assertEquals(Player.PREFETCHED, music(phone).getState());
        Phone.call(phone.midlet, "startApp");
        assertFalse(((Boolean) Phone.get(phone.loop, "paused")).booleanValue());
        assertEquals(Player.STARTED, music(phone).getState());

        // The canvas being hidden during a dunk takes the dunk to its pause menu.
        phone.key(Phone.FIRE);
        // State 8 is the run-up of a dunk.
        phone.toRunUp();
        assertEquals(8, phone.dunk().state);
        Phone.call(phone.canvas, "hideNotify");
        assertEquals(9, phone.dunk().state);
        Phone.call(phone.canvas, "showNotify");
        // Showing the canvas again clears the loop's paused flag while the dunk stays in its pause
        // menu.
        assertFalse(((Boolean) Phone.get(phone.loop, "paused")).booleanValue());
    }
}
