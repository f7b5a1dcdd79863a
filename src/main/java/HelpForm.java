/*
 * Shows a fixed help text on the three lamp modes and the soft keys, with one back command that
 * returns to the main menu. A local listener class forwards every command to handleCommand.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class HelpForm extends Form {
    public static HelpForm helpForm = null;
    public String help = "" +
        "七彩电筒具有三种工作方式：1.持续照明；2.单色闪烁；3.七彩霓虹。\n" +
        "开启电筒后按左软键进入选项菜单，按右软键退出。在选项菜单中可通过“效果设置”选择电筒的工作方式。";
    public StringItem itemHelp = new StringItem("", ""); 

    public HelpForm() { 
        super("帮助信息");
        class HelpFormListener implements CommandListener {
            public void commandAction(Command command, Displayable displayable) {
                handleCommand(command, displayable); 
            }
        }
        this.setCommandListener(new HelpFormListener()); 
        try {
            this.setupItems();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void setupItems() throws Exception {
        this.addCommand(new Command("返回", Command.BACK, 1));
        this.append(help); 
    }

    /**
     * Only BACK is handled and other commands are ignored. The main menu builds a new form on each
     * visit, so nothing here is kept between visits.
     */
    public void handleCommand(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.BACK) {
            Display.getDisplay(Lamp.me).setCurrent(MainMenu.me);
        }
    }
}
