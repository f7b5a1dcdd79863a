/*
 * Lists the seven rainbow slots with their current color names and icons. Picking a slot opens a
 * ColorPicker for it, which saves the new color and comes back here. refreshLabels must run before
 * the list is shown, because it fills in the labels and sets the shared me instance that the
 * picker returns to.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class ColorSettings extends List {

    public static final String[] slotLabels = {"颜色一", "颜色二", "颜色三", "颜色四",
                                       "颜色五", "颜色六", "颜色七"};

    public static ColorSettings me = null;
    public ColorSettings() {
        super("颜色设置", Choice.IMPLICIT, slotLabels, null);
        class ColorSettingListener implements CommandListener {
            public void commandAction(Command command, Displayable displayable) {
                handleCommand(command, displayable);
            }
        }
        this.setCommandListener(new ColorSettingListener()); 
        try {
            addBackCommand(); 
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void addBackCommand() throws Exception {
        this.addCommand(new Command("返回", Command.BACK, 1));  
    }

    public void refreshLabels() {
        me = this; 
        for (int i = 0; i < 7; i++) {
            // Each row is the slot label followed by its color name in parentheses, with the
            // matching icon; a slot holding index 2 shows the red name and red icon.
            this.set(i, slotLabels[i] + "(" + ClockCanvas.colorNames[ClockCanvas.me.slotColors[i]] + ")", 
                     Image.createImage(ClockCanvas.colorIcons[ClockCanvas.me.slotColors[i]]));
        }
    }

    public void handleCommand(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.BACK) {
            Display.getDisplay(Lamp.me).setCurrent(ClockCanvas.me);
        } else {
            ColorPicker colorPicker = new ColorPicker(); 
            // The selected row 0..6 becomes the slot, and return target 1 sends the picker back to
            // this list after it saves.
            colorPicker.initialize(this.getSelectedIndex(), 1);
            Display.getDisplay(Lamp.me).setCurrent(colorPicker); 
        }
    }
}
