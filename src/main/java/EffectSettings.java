/*
 * Lets the user choose the lamp effect, either steady, blinking or rainbow, each with its icon.
 * The list index is saved directly as ClockCanvas.mode, so the item order must match the modes
 * paint handles. Construction preselects the current mode, so ClockCanvas.me must already be set.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class EffectSettings extends List {
    public static EffectSettings me = null; 
    public static String[] effect = {"持续照明", "单色闪烁", "七彩霓虹"};

    public EffectSettings() { 
        super("效果设置", Choice.IMPLICIT, effect, Lamp.EffectIcon);
        class EffectSettingListener implements CommandListener {
            public void commandAction(Command command, Displayable displayable) {
            	handleCommand(command, displayable);
            }
        }
        this.setCommandListener(new EffectSettingListener()); 
        try {
            this.setupItems();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void setupItems() throws Exception {
        this.addCommand(new Command("返回", Command.BACK, 1));
        this.setSelectedIndex(ClockCanvas.me.mode, true); 
    }
    /**
     * Both back and select save the highlighted mode. Selecting mode 0 or 1 goes on to pick the
     * single color (slot -1, returning to the lamp). Selecting mode 2 opens the seven-slot rainbow
     * color list.
     */
    public void handleCommand(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.BACK) {
        	ClockCanvas.me.setMode(this.getSelectedIndex());
            Display.getDisplay(Lamp.me).setCurrent(MainMenu.me);
        } else {
            ClockCanvas.me.setMode(this.getSelectedIndex());
            if (this.getSelectedIndex() == 0 || this.getSelectedIndex() == 1) {
                ColorPicker colorPicker = new ColorPicker();
                colorPicker.initialize(-1, 0);
                Display.getDisplay(Lamp.me).setCurrent(colorPicker);
            } else {
                ColorSettings colorSettings = new ColorSettings();
                colorSettings.refreshLabels();
                Display.getDisplay(Lamp.me).setCurrent(colorSettings);
            }
        }
    }
}
