/*
 * Shows a read-only text screen of company information with one back command that returns to the
 * shared main menu instance. A local listener class forwards every command to handleCommand, so
 * all command handling stays in that one public method.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AboutForm extends Form {
    public static AboutForm me = null;
    public String aboutText = 
        "Sample Games制作。\n" +
        "示例软件公司荣誉出品。\n" + 
        "客服电话：\n" + 
        "010-00000000\n" +
        "13800000000。\n" +
        "Email：\n" + 
        "support@sample-games.example。\n" + 
        "网址：\n" + 
        "www.sample-games.example。";

    public AboutForm() {
        super("公司信息");
        class AboutFormListener implements CommandListener { 
            public void commandAction(Command command, Displayable displayable) {
                handleCommand(command, displayable); 
            }
        }
        this.setCommandListener(new AboutFormListener());  
        try {
            setupItems(); 
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void setupItems() throws Exception {
        addCommand(new Command("返回", Command.BACK, 1));
        append(aboutText); 
    }

    /**
     * Only BACK commands act. MainMenu.me is assigned in MainMenu.applyMode, which runs before the
     * menu is first shown, so it is set by the time this form can be reached.
     */
    public void handleCommand(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.BACK) {
            Display.getDisplay(Lamp.me).setCurrent(MainMenu.me); 
        }
    }
}
