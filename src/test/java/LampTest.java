/*
 * Drives the Lamp MIDlet inside MicroEmulator's headless emulator and checks each screen it shows.
 * Before each test the MIDlet is launched afresh with in-memory record stores. Each test then
 * passes the two splash screens, chooses implicit-list items and presses commands by label, as the
 * soft keys would. Every screen read goes through current(), which first waits for the display's
 * serial queue so earlier events have been handled. Saved settings are read as nine ints from the
 * "LampConf" record store, and painted output is checked by painting ClockCanvas into an image.
 * The backlight level comes from the DeviceControl stub's lights table.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

/** Each job of ../shared/jobs.md, run in MicroEmulator's headless emulator. */
public class LampTest {
    /**
     * Wall-clock second during which paintLight last painted; blink and rainbow checks compare
     * against it.
     */
    int second;

    @Before
    public void start() {
        // Cleared before launching so the previous test's MIDlet instance does not carry over.
        Lamp.me = null;
        // Record stores are kept in memory rather than in files, and the MIDlet class launched is
        // Lamp.
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "Lamp"});
    }

    /** The screen shown once the emulator has handled the events queued so far. */
    Displayable current() throws InterruptedException {
        CountDownLatch handled = new CountDownLatch(1);
        // callSerially runs the countdown only after the events already queued on the display are
        // processed.
        Display.getDisplay(Lamp.me).callSerially(handled::countDown);
        // A five-second limit makes a stuck event queue fail the test instead of hanging it.
        assertTrue(handled.await(5, TimeUnit.SECONDS));
        return Display.getDisplay(Lamp.me).getCurrent();
    }

    Vector commands() throws Exception {
        // getCommands is not part of the MIDP Displayable API, so it is reached by reflection to
        // list the commands added to the screen.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return (Vector) getCommands.invoke(current());
    }

    String labels() throws Exception {
        // Labels are joined with spaces in the order the screen holds them and trimmed, giving
        // strings such as "选择 退出".
        String labels = "";
        for (Object command : commands()) {
            labels += ((Command) command).getLabel() + " ";
        }
        return labels.trim();
    }

    /** Presses the command with this label on the current screen, as its soft key does. */
    void press(String label) throws Exception {
        for (Object command : commands()) {
            if (((Command) command).getLabel().equals(label)) {
                // Dispatches through the emulator's display access so the MIDlet's own command
                // listener receives the first command with a matching label.
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) command, current());
                return;
            }
        }
        // Reached only when no command carries the label; the failure names the screen shown.
        fail(label + " not on " + current());
    }

    /** Chooses an item of the current implicit list. */
    void choose(int index) throws Exception {
        List list = (List) current();
        // Implicit lists report a choice as SELECT_COMMAND, so the index is set first and then
        // that command is sent.
        list.setSelectedIndex(index, true);
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(List.SELECT_COMMAND, list);
    }

    /**
     * Each key press ends one splash, so two presses reach the main menu.
     */
    void skipSplashes() throws Exception {
        ((SplashCanvas) current()).keyPressed(0);
        ((SplashCanvas) current()).keyPressed(0);
        assertSame(MainMenu.me, current());
    }

    int[] saved() throws Exception {
        // Record 1 holds nine ints: mode at 0, main colour index at 1, and the seven rainbow slots
        // at 2 to 8.
        RecordStore store = RecordStore.openRecordStore("LampConf", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        int[] values = new int[9];
        for (int i = 0; i < 9; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    /** Paints the light into an image within one second; returns that image's RGB pixels. */
    int[] paintLight() {
        Image image = Image.createImage(ClockCanvas.me.getWidth(), ClockCanvas.me.getHeight());
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        // Paints again if the clock ticked during painting, so second matches the second the paint
        // used; a tick from 41 to 42 mid-paint repeats the loop.
        do {
            second = Calendar.getInstance().get(Calendar.SECOND);
            ClockCanvas.me.paint(image.getGraphics());
        } while (second != Calendar.getInstance().get(Calendar.SECOND));
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // Alpha is masked off so pixels compare directly with 0xRRGGBB values.
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    static int colour(int index) {
        int[] p = ClockCanvas.palette;
        // The palette holds three ints per colour; index 2 packs p[6], p[7] and p[8] as red, green
        // and blue.
        return (p[index * 3] << 16) | (p[index * 3 + 1] << 8) | p[index * 3 + 2];
    }

    static int light() {
        // Level last set for light number 0.
        return ((Integer) DeviceControl.lights.get(new Integer(0))).intValue();
    }

    @Test
    public void startShowsTwoSplashesThenTheMenu() throws Exception {
        assertEquals("/monternet.png", ((SplashCanvas) current()).url);
        assertNotNull(((SplashCanvas) current()).image);
        // Polls until the first splash leaves mode 0, after which the second image is expected.
        while (current() instanceof SplashCanvas && ((SplashCanvas) current()).mode == 0) {
            Thread.sleep(50);
        }
        assertEquals("/bbox50.png", ((SplashCanvas) current()).url);
        assertNotNull(((SplashCanvas) current()).image);
        while (current() instanceof SplashCanvas) {
            Thread.sleep(50);
        }
        List menu = (List) current();
        assertSame(MainMenu.me, menu);
        assertEquals("手机电筒", menu.getTitle());
        for (int i = 0; i < 5; i++) {
            assertEquals(MainMenu.menu[i], menu.getString(i));
            assertNotNull(Lamp.MenuIcon[i]); // MicroEmulator's implicit List drops constructor icons
        }
        assertEquals("选择 退出", labels());
    }

    @Test
    public void lightShowsTheTimeInTheInverseColourEverySecond() throws Exception {
        skipSplashes();
        choose(0);
        assertSame(ClockCanvas.me, current());
        assertEquals("选项 退出", labels());
        int[] rgb = paintLight();
        // The corner pixel shows the fill, and at least one black pixel shows the drawn time.
        assertEquals(0xFFFFFF, rgb[0]);
        assertTrue(java.util.Arrays.stream(rgb).anyMatch(p -> p == 0));
        assertEquals(100, light());
        // After forcing the level to -1, the light is back at 100 within 1.2 seconds, so the
        // canvas sets the backlight again each second.
        DeviceControl.setLights(0, -1);
        Thread.sleep(1200);
        assertEquals(100, light());
    }

    @Test
    public void optionsOnTheLightShowTheMenuWithBack() throws Exception {
        skipSplashes();
        choose(0);
        press("选项");
        assertSame(MainMenu.me, current());
        assertEquals("选择 返回", labels());
        press("返回");
        assertSame(ClockCanvas.me, current());
    }

    @Test
    public void effectSettingsSelectsAndSavesTheMode() throws Exception {
        skipSplashes();
        // Mode is set before the effects list opens so that list starts on index 2.
        ClockCanvas.me.setMode(2);
        choose(1);
        List effects = (List) current();
        assertEquals("效果设置", effects.getTitle());
        assertEquals(2, effects.getSelectedIndex());
        // Highlighting index 1 and going back saves mode 1; choosing index 0 later saves straight
        // away.
        effects.setSelectedIndex(1, true);
        press("返回");
        assertSame(MainMenu.me, current());
        assertEquals(1, saved()[0]);
        choose(1);
        choose(0);
        assertEquals(0, saved()[0]);
    }

    @Test
    public void colourChoiceSavesAndShowsTheLightInIt() throws Exception {
        skipSplashes();
        choose(1);
        choose(1);
        List colours = (List) current();
        assertEquals("颜色选择", colours.getTitle());
        // Colour index 7 is highlighted before any choice is made.
        assertEquals(7, colours.getSelectedIndex());
        for (int i = 0; i < 8; i++) {
            assertEquals(ClockCanvas.colorNames[i], colours.getString(i));
            assertNotNull(colours.getImage(i));
        }
        // Choosing a colour goes straight to the light, saves index 2 at offset 1 and fills with
        // that colour.
        choose(2);
        assertSame(ClockCanvas.me, current());
        assertEquals(2, saved()[1]);
        assertEquals(colour(2), paintLight()[0]);
        press("选项");
        choose(1);
        choose(0);
        ((List) current()).setSelectedIndex(4, true);
        press("返回");
        assertSame(ClockCanvas.me, current());
        assertEquals(2, saved()[1]);
    }

    @Test
    public void rainbowSlotsTakeTheChosenColours() throws Exception {
        skipSplashes();
        choose(1);
        choose(2);
        List slots = (List) current();
        assertEquals("颜色设置", slots.getTitle());
        // Each slot row shows its colour name in parentheses.
        assertEquals("颜色四(橙色)", slots.getString(3));
        choose(3);
        // Opening slot 3 shows the colour list with that slot's current colour highlighted.
        assertEquals(3, ((List) current()).getSelectedIndex());
        choose(4);
        assertSame(slots, current());
        assertEquals("颜色四(绿色)", slots.getString(3));
        assertNotNull(slots.getImage(3));
        // The chosen colour 4 returns to the slot list, relabels slot 3 and is saved at offset 2 +
        // 3.
        assertEquals(4, saved()[2 + 3]);
    }

    @Test
    public void lightFillsWithTheModesColour() throws Exception {
        skipSplashes();
        for (int slot = 0; slot < 7; slot++) {
            // Slot s gets colour 6 - s, so the rainbow colour differs from the slot number.
            ClockCanvas.me.setColorAt(slot, 6 - slot);
        }
        ClockCanvas.me.setColorAt(-1, 3);
        for (int mode = 0; mode < 2; mode++) {
            ClockCanvas.me.setMode(mode);
            assertEquals(colour(3), paintLight()[0]);
        }
        ClockCanvas.me.setMode(2);
        int fill = paintLight()[0];
        // Mode 2 uses slot second % 7; at second 45 that is slot 3, which holds colour 3.
        assertEquals(colour(6 - second % 7), fill);
    }

    @Test
    public void blinkTurnsTheLightOffOnOddSeconds() throws Exception {
        skipSplashes();
        for (int mode = 0; mode < 2; mode++) {
            ClockCanvas.me.setMode(mode);
            boolean odd = false, even = false;
            // Paints until both an odd and an even second are seen; only mode 1 turns light 0 off
            // on odd seconds.
            while (!(odd && even)) {
                paintLight();
                assertEquals(mode == 1 && second % 2 == 1 ? 0 : 100, light());
                odd |= second % 2 == 1;
                even |= second % 2 == 0;
            }
        }
    }

    @Test
    public void setColorAtTakesTheMainColourOrASlotOnly() throws Exception {
        skipSplashes();
        // -1 sets the main colour and 6 is the last slot; 7 and -2 change nothing, so slot 6
        // becomes 5 and the other slots keep their defaults of 0 to 5.
        ClockCanvas.me.setColorAt(-1, 3);
        ClockCanvas.me.setColorAt(6, 5);
        ClockCanvas.me.setColorAt(7, 1);
        ClockCanvas.me.setColorAt(-2, 1);
        assertArrayEquals(new int[]{0, 3, 0, 1, 2, 3, 4, 5, 5}, saved());
    }

    @Test
    public void settingsAreReadBackFromTheRecordStore() throws Exception {
        skipSplashes();
        ClockCanvas.me.setMode(2);
        ClockCanvas.me.setColorAt(-1, 4);
        ClockCanvas.me.setColorAt(0, 6);
        // A new canvas reads mode, main colour and slots back from the record store written above.
        ClockCanvas next = new ClockCanvas();
        next.start(Lamp.me);
        assertEquals(2, next.mode);
        assertEquals(4, next.colorIndex);
        assertArrayEquals(new int[]{6, 1, 2, 3, 4, 5, 6}, next.slotColors);

        RecordStore store = RecordStore.openRecordStore("LampConf", false);
        // Replacing record 1 with a 301-byte record makes the next start show the 无法访问记录 alert.
        store.setRecord(1, new byte[301], 0, 301);
        store.closeRecordStore();
        new ClockCanvas().start(Lamp.me);
        assertEquals("无法访问记录", ((Alert) current()).getTitle());
    }

    @Test
    public void helpAndCompanyShowTheirTextsAndGoBack() throws Exception {
        skipSplashes();
        // Title and text prefix of the forms opened by menu items 2 and 3.
        String[][] forms = {{"帮助信息", "七彩电筒具有三种工作方式"}, {"公司信息", "Sample Games制作"}};
        for (int i = 0; i < 2; i++) {
            choose(2 + i);
            Form form = (Form) current();
            assertEquals(forms[i][0], form.getTitle());
            assertTrue(((StringItem) form.get(0)).getText().startsWith(forms[i][1]));
            press("返回");
            assertSame(MainMenu.me, current());
        }
    }

    @Test
    public void exitEndsTheMidletFromMenuAndLight() throws Exception {
        skipSplashes();
        // Exit is checked from the menu, from the light, and through menu item 4, with start()
        // relaunching the MIDlet between cases.
        press("退出");
        assertNotSame(Lamp.me, MIDletBridge.getCurrentMIDlet());
        start();
        skipSplashes();
        choose(0);
        press("退出");
        assertNotSame(Lamp.me, MIDletBridge.getCurrentMIDlet());
        start();
        skipSplashes();
        choose(4);
        assertNotSame(Lamp.me, MIDletBridge.getCurrentMIDlet());
    }
}
