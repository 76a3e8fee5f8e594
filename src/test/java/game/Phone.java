package game;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import mlib2.core.Painter;
import mlib2.framework.Dispatcher;
import mlib2.framework.GameCanvas;
import mlib2.framework.GameLoop;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: MicroEmulator's default device and an in-memory record store, headless, set up once;
 * then the game wired as GameMidlet wires it, with the timer's ticks, the phone's keys and the
 * paints sent by hand.
 */
final class Phone {
    // MicroEmulator's default phone
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static {
        System.setProperty("java.awt.headless", "true");
        EmulatorContext context = new EmulatorContext() {
            final DisplayComponent component = new NoUiDisplayComponent();
            final InputMethod input = new J2SEInputMethod();
            final DeviceDisplay display = new J2SEDeviceDisplay(this);
            final FontManager fonts = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return GameState.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        List params = new ArrayList();
        params.add("--rms");
        params.add("memory");
        new Common(context).initParams(params,
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
    }

    final GameMidlet midlet;
    final GameLoop loop;
    final Dispatcher dispatcher;
    final GameCanvas canvas;
    final Screens screens;
    final Image screen = Image.createImage(176, 220);

    /** A phone with no saved stores, the game started on its splash. */
    Phone() {
        this(true);
    }

    /** fresh deletes the saved stores first; without it the game reads what earlier games saved. */
    Phone(boolean fresh) {
        if (fresh) {
            String[] names = {"SAVE_OPS", "HIGHSCORE_SAVE", "LEGENDS_STATUS"};
            for (int i = 0; i < names.length; i++) {
                try {
                    RecordStore.deleteRecordStore(names[i]);
                } catch (Exception missing) {
                }
            }
        }
        midlet = new GameMidlet();
        loop = (GameLoop) get(midlet, "engine");
        screens = (Screens) get(midlet, "screens");
        dispatcher = (Dispatcher) get(loop, "dispatcher");
        canvas = (GameCanvas) get(loop, "canvas");
        // GameLoop.start without the timer: the scene, then the first stage
        set(loop, "running", Boolean.TRUE);
        dispatcher.sceneEvent(canvas.getWidth(), canvas.getHeight());
        dispatcher.enterStage(0);
    }

    /** Runs the splash through to the main menu. */
    Phone atMenu() {
        tick(50, 200);
        return this;
    }

    GameState state() {
        return (GameState) get(screens, "state");
    }

    MenuScreen menu() {
        return (MenuScreen) screens.frameFor(1);
    }

    DunkScreen dunk() {
        return (DunkScreen) screens.frameFor(2);
    }

    Object stage() {
        return get(dispatcher, "stage");
    }

    /** times ticks of ms each, each one painted, as the timer's loop does. */
    void tick(int ms, int times) {
        for (int i = 0; i < times; i++) {
            dispatcher.stageTick(ms);
            dispatcher.paintStage(Painter.wrap(screen.getGraphics()));
        }
    }

    /** Presses and releases phone keys through the game's canvas. */
    void keys(int[] codes) {
        for (int i = 0; i < codes.length; i++) {
            call(canvas, "keyPressed", codes[i]);
            call(canvas, "keyReleased", codes[i]);
            tick(20, 1);
        }
    }

    void key(int code) {
        keys(new int[] {code});
    }

    void key(int code, int times) {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    /**
     * Lets the CPU entries before the human dunk, then picks Hand Switch and the three difficult
     * moves and the first finishing dunk, starts, and waits while the frames load and the key
     * guard runs out.
     */
    void toRunUp() {
        tick(50, 40);
        key(FIRE);
        key(DOWN, 7);
        key(FIRE);
        for (int i = 0; i < 3; i++) {
            key(DOWN);
            key(FIRE);
        }
        key(FIRE);
        key(FIRE);
        key(FIRE);
        tick(10, 150);
    }

    /**
     * Runs, jumps with the meter full or nearly empty, performs each bound move, presses OK for the
     * finishing dunk and waits for the result.
     */
    void dunk(boolean fullMeter) {
        TrickSequencer player = dunk().dunkCard;
        key(FIRE);
        tick(10, fullMeter ? 98 : 0);
        key(FIRE);
        tick(10, 15);
        int[] directions = {UP, DOWN, LEFT, RIGHT};
        byte[] moves = {player.upMove, player.downMove, player.leftMove, player.rightMove};
        for (int i = 0; i < 4; i++) {
            if (moves[i] != 15) {
                key(directions[i]);
                for (int t = 0; t < 100 && player.move >= 0; t++) {
                    tick(10, 1);
                }
            }
        }
        key(FIRE);
        for (int t = 0; t < 1000 && dunk().state == 8; t++) {
            tick(10, 1);
        }
    }

    /** Calls a lifecycle or canvas method the platform calls: startApp, pauseApp, hideNotify... */
    static Object call(Object target, String name, int arg) {
        return invoke(target, name, new Class[] {int.class}, new Object[] {new Integer(arg)});
    }

    static Object call(Object target, String name) {
        return invoke(target, name, new Class[0], new Object[0]);
    }

    static Object invoke(Object target, String name, Class[] types, Object[] args) {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (NoSuchMethodException next) {
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("no method " + name);
    }

    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static Field field(Object target, String name) {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException next) {
            }
        }
        throw new RuntimeException("no field " + name);
    }
}
