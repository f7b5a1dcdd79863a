/*
 * Lets the user pick one of the eight palette colors, either for the single lamp color or for one
 * rainbow slot. It writes the choice to ClockCanvas and returns to the caller's screen. initialize
 * must run after construction and before the list is shown, because it records the slot and return
 * screen, preselects the current color and attaches the icons.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class ColorPicker extends List {
    public static ColorPicker me = null;
    /**
     * 0 returns to the lamp canvas; 1 refreshes ColorSettings and returns there.
     */
    public int returnTarget;
    /**
     * -1 for the single color and 0..6 for a rainbow slot; passed unchanged to setColorAt.
     */
    public int slot;
    public ColorPicker() {
        super("颜色选择", Choice.IMPLICIT, ClockCanvas.colorNames, null);
        class ColorPickerListener implements CommandListener {
            public void commandAction(Command command, Displayable displayable) {
                handleCommand(command, displayable);
            }
        }
        this.setCommandListener(new ColorPickerListener()); 
        try {
            this.addBackCommand();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void initialize(int slot, int target) {
        this.slot = slot;
        returnTarget = target;
        me = this;
        if (slot == -1) {
            setSelectedIndex(ClockCanvas.me.colorIndex, true);
        } else {
            setSelectedIndex(ClockCanvas.me.slotColors[slot], true);
        }
        // Icons are immutable copies of ClockCanvas.colorIcons, so ClockCanvas.start must have
        // loaded them first.
        for (int i = 0; i < 8; i++) {
            set(i, this.getString(i), Image.createImage(ClockCanvas.colorIcons[i]));
        }
    }

    private void addBackCommand() throws Exception {
        this.addCommand(new Command("返回", Command.BACK, 1)); 
    }

    /**
     * In an IMPLICIT list, picking an item fires the list's select command, which falls into the
     * else branch and saves the highlighted index.
     */
    public void handleCommand(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.BACK) {
            Display.getDisplay(Lamp.me).setCurrent(ClockCanvas.me);
        } else {
            ClockCanvas.me.setColorAt(this.slot, this.getSelectedIndex());
            if (returnTarget == 1) {
                ColorSettings.me.refreshLabels();
                Display.getDisplay(Lamp.me).setCurrent(ColorSettings.me);
            }
            if (returnTarget == 0) {
                Display.getDisplay(Lamp.me).setCurrent(ClockCanvas.me);
            }
        }
    }
}
