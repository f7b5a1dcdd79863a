/*
 * Fills the screen with a lamp color, draws a digital HH:MM:SS clock and drives the backlight; an
 * outside timer repaints it once per second. The settings are the effect mode, one single color
 * index and seven rainbow slot colors. They live in fields that other screens reach through the
 * static me instance, and they are stored as one record of nine ints in a record store. start must
 * run before painting so the icons and saved settings are loaded. Each paint reads the time, works
 * out the blink phase from the mode, sets the lights, then fills the background and draws the time
 * in the inverse color.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class ClockCanvas extends Canvas {
    /**
     * Shared instance, assigned in start; the settings screens read and change settings through it
     * and switch back to the lamp with it.
     */
    public static ClockCanvas me = null;
    /**
     * 1 on odd seconds in blink mode, otherwise 0; while it is 1, applyLights turns the backlight
     * off.
     */
    public int blinkPhase = 0;
    /**
     * dx and dy shift the clock text from its base point (28, 20).
     */
    public int dx = 0; 
    public int dy = -3; 

    public int mar = 3; 
    public Lamp parent;
    /**
     * Effect mode: 0 is steady, 1 blinks, 2 steps through slotColors. The values match the item
     * order of the EffectSettings list.
     */
    public int mode = 0;

    /**
     * Palette index (0..7) used in modes 0 and 1; the default 7 is the last palette entry.
     */
    public int colorIndex = 7;
    /**
     * Seven palette indices for mode 2, shown one per second in turn.
     */
    public int[] slotColors = new int[]{0, 1, 2, 3, 4, 5, 6};
    public static final String[] colorNames = {
        "蓝色", "紫色", "红色", "橙色", "绿色", "青色", "粉色", "白色"
    };

    /**
     * Flattened RGB triples: color i takes entries 3*i to 3*i+2, so index 7 reads 255, 255, 255.
     */
    public static int[] palette = {
        0, 0, 255,    // Blue
        255, 0, 255,  // Magenta
        255, 0, 0,    // Red
        255, 128, 0,  // Orange
        0, 255, 0,    // Green
        64, 128, 128, // Teal
        255, 128, 255,// Pink
        255, 255, 255 // White
    };

    /**
     * Filled from /0.png to /7.png in start; an entry stays null if its image fails to load.
     */
    public static Image[] colorIcons = new Image[8];

    public String store;

    public ClockCanvas() {
        store = "LampConf";
        mode = 0;
        blinkPhase = 0;
        dx = 0;
        dy = -3;
        mar = 3; 
        // Screens taller than 54 pixels move the text to (40, 40); smaller ones draw it at (28,
        // 17).
        if (this.getHeight() > 54) {
            dx = 12;
            dy = 20; 
            mar = 0; 
        }
    }

    public void start(Lamp lamp) {
        me = this;
        parent = lamp; 
        for (int i = 0; i < 8; i++) {
            try {
                colorIcons[i] = Image.createImage("/" + Integer.toString(i) + ".png");
            } catch (Exception exception) {
                colorIcons[i] = null; 
            }
        }
        this.loadSettings();
    }

    /**
     * Reads record 1 as mode, colorIndex and seven slot colors, in the same order saveSettings
     * writes them. An empty store keeps the field defaults. Any exception replaces the screen with
     * a warning alert that stays until dismissed.
     */
    private void loadSettings() {
        RecordStore recordStore = null;  
        try {
            recordStore = RecordStore.openRecordStore(store, true);
            RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, false);
            if (recordEnumeration.numRecords() == 0) {
                recordEnumeration.destroy();
                return;
            }
            recordEnumeration.destroy(); 
            if (recordStore.getNumRecords() == 0) {
                return; 
            }

            // getRecord copies record 1 into this fixed buffer; the nine ints take 36 bytes of it.
            byte[] byArray = new byte[300];
            ByteArrayInputStream byArrayIn = new ByteArrayInputStream(byArray);
            DataInputStream dataIn = new DataInputStream(byArrayIn); 
            recordStore.getRecord(1, byArray, 0);  
            mode = dataIn.readInt(); 
            colorIndex = dataIn.readInt(); 

            for (int i = 0; i < 7; i++) {
                slotColors[i] = dataIn.readInt(); 
            }
            byArrayIn.close();
            dataIn.close(); 
            recordStore.closeRecordStore();
        }
        catch (Exception exception) {
            Alert alert = new Alert("无法访问记录", exception.toString(), null, AlertType.WARNING);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(Lamp.me).setCurrent(alert); 
        } 
    }

    /**
     * Writes the nine ints (36 bytes). It overwrites record 1 when any record exists and adds one
     * otherwise, so the store keeps a single settings record. Called after every mode or color
     * change.
     */
    private void saveSettings() {
        RecordStore recordStore = null; 
        try {
            recordStore = RecordStore.openRecordStore(this.store, true);
            ByteArrayOutputStream byArrayOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byArrayOut);
            dataOut.writeInt(mode);
            dataOut.writeInt(colorIndex); 
            for (int i = 0; i < 7; i++) {
                dataOut.writeInt(slotColors[i]);
            }
            byArrayOut.flush();     
            byte[] byArray = byArrayOut.toByteArray();
            RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, false);
            int nums = recordEnumeration.numRecords();

            if (nums > 0) {
                recordStore.setRecord(1, byArray, 0, byArray.length);
            } else {
                recordStore.addRecord(byArray, 0, byArray.length); 
            }
            recordEnumeration.destroy();
            byArrayOut.close();       
            dataOut.close();      
            recordStore.closeRecordStore();
        }
        catch (Exception exception) {
            Alert alert = new Alert("无法访问记录", exception.toString(), null, AlertType.WARNING); 
            alert.setTimeout(Alert.FOREVER); 
            Display.getDisplay(Lamp.me).setCurrent(alert);
        } 
    }

    public void paint(Graphics graphics) {
        Calendar calendar = Calendar.getInstance(); 
        String hourText;

        // HOUR runs 0..11, so a PM hour gets 12 added to give 24-hour form; 3 PM becomes 15.
        if (calendar.get(Calendar.AM_PM) <= 0) {
            hourText = Integer.toString(calendar.get(Calendar.HOUR));
        } else {
            hourText = Integer.toString(calendar.get(Calendar.HOUR) + 12); 
        }
        String minuteText = Integer.toString(calendar.get(Calendar.MINUTE)); 
        int second = calendar.get(Calendar.SECOND); 
        String secondText = Integer.toString(second);
        
        // In blink mode the phase follows the parity of the second: second 37 gives 1, and the
        // backlight is off for that frame.
        if (this.mode == 1) {
            blinkPhase = second % 2; 
        } else {
            blinkPhase = 0;
        }
        
        this.applyLights();
        
        // Pads each field to two digits, so 9:05:07 is drawn as 09:05:07.
        if (1 == hourText.length()) {
            hourText = "0" + hourText;
        }
        if (1 == minuteText.length()) {
            minuteText = "0" + minuteText;
        }
        if (1 == secondText.length()) {
            secondText = "0" + secondText;
        }
        int nRed = 0;
        int nGreen = 0;
        int nBlue = 0;

        // Rainbow mode switches to the next slot color every second
        if (mode == 2) {
            // At second 23 the slot is 23 % 7 = 2; the palette index in slotColors[2], times 3,
            // finds its red entry.
            nRed = palette[slotColors[second % 7] * 3 + 0];
            nGreen = palette[slotColors[second % 7] * 3 + 1];
            nBlue = palette[slotColors[second % 7] * 3 + 2];
        } else {
            nRed = palette[colorIndex * 3 + 0];
            nGreen = palette[colorIndex * 3 + 1];
            nBlue = palette[colorIndex * 3 + 2];
        }
        
        graphics.setColor(nRed, nGreen, nBlue);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

        // The text uses the complement of the background so it stays readable; blue 0,0,255 gives
        // yellow 255,255,0.
        graphics.setColor(255 - nRed, 255 - nGreen, 255 - nBlue);
        graphics.drawString(hourText + ":" + minuteText + ":" + secondText, dx + 28, dy + 20, Graphics.TOP | Graphics.LEFT); 
        
        graphics.setColor(255 - nRed, 255 - nGreen, nBlue); 
        graphics.setColor(255 - nRed, 255 - nGreen, 255 - nBlue);
    }

    /**
     * Saves at once; the new mode shows on the next timer repaint.
     */
    public void setMode(int nm) {
        this.mode = nm; 
        saveSettings();
    }

    /**
     * Slot -1 sets the single color and slots 0..6 set a rainbow slot. Any other slot returns
     * without changing or saving anything.
     */
    public void setColorAt(int slot, int index) {

        if (slot > 6 || slot < -1) return; 
        if (slot == -1) { 
            colorIndex = index;
        } else { 
            slotColors[slot] = index;
        }
        saveSettings(); 
    }

    /**
     * The backlight goes off during a blink-off phase or when the owning Lamp has lightOn false,
     * and is at full level otherwise. parent must have been set by start.
     */
    public void applyLights() {
        if (blinkPhase == 1) {
            DeviceControl.setLights(0, 0); 
        } else if (parent.lightOn) {
            DeviceControl.setLights(0, 100); 
        } else {
            DeviceControl.setLights(0, 0);
        }
    }
}
