/*
 * Top-level list with five items: turn on the lamp, effect settings, help, about and quit.
 * applyMode sets the shared me instance, turns the backlight to full and fits the commands to the
 * context: select and exit at startup, and back in place of exit when opened from the lamp's
 * options. Each sub-screen is created fresh whenever it is selected.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MainMenu extends List {
    public static MainMenu me;
    public static final String[] menu = {"开启电筒", "效果设置", "帮助信息", "公司信息", "退出程序"};
    public Command select = new Command("选择", Command.OK, 1);
    public Command back = new Command("返回", Command.BACK, 1); 
    /**
     * back and exit share the BACK type, so handleCommand tells them apart by identity.
     */
    public Command exit = new Command("退出", Command.BACK, 1);

    public MainMenu() {
        super("手机电筒", Choice.IMPLICIT, menu, Lamp.MenuIcon);
        class MenuListener implements CommandListener {
        	
            public void commandAction(Command command, Displayable displayable) {
            	handleCommand(command, displayable);
            }
        }
        this.setCommandListener(new MenuListener()); 
    }

    public void applyMode(int i) {
    	MainMenu.me = this;
        DeviceControl.setLights(0, 100);
        if (0 == i) {
            this.addCommand(select);
            this.addCommand(exit); 
        } else {
            // Mode 1 can run more than once; in MIDP, adding a command that is already present has
            // no effect, so back appears only once.
            if (1 == i) {
                this.removeCommand(exit);
                this.addCommand(back); 
            }
        }
    }
    public void handleCommand(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.BACK) {
            if (command == back) {
                Display.getDisplay(Lamp.me).setCurrent(ClockCanvas.me);
            }
            if (command == exit) {
                Lamp.me.exitApp(); 
            }
        } else {
            // Indices follow the order of the menu array: 0 shows the lamp canvas and 4 quits, the
            // same as exit.
            int nselect = getSelectedIndex(); 
            if (0 == nselect) {
                Display.getDisplay(Lamp.me).setCurrent(ClockCanvas.me);
            } else if (1 == nselect) {
                EffectSettings effectSettings = new EffectSettings(); 
                Display.getDisplay(Lamp.me).setCurrent(effectSettings);
            } else if (2 == nselect) {
                HelpForm helpForm = new HelpForm();
                Display.getDisplay(Lamp.me).setCurrent(helpForm);
            } else if (3 == nselect) {
                AboutForm aboutForm = new AboutForm(); 
                Display.getDisplay(Lamp.me).setCurrent(aboutForm);
            } else if (4 == nselect) {
            	Lamp.me.exitApp();
            }
        }
    }
}
