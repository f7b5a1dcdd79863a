/*
 * Entry point of the application. It builds the icons, the main menu and the lamp canvas, shows
 * two splash images in turn, then shows the main menu. One timer repaints the lamp canvas every
 * second for the life of the app. A separate splash timer moves through the splash stages and is
 * cancelled when the menu appears. Lamp also handles the canvas's options and exit commands.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Lamp extends MIDlet implements CommandListener {
    
    /**
     * Set first in the constructor, because the other screens get the Display through
     * Display.getDisplay(Lamp.me).
     */
    public static Lamp me; 
    
    /**
     * Must be loaded before MainMenu and EffectSettings are built, since they pass these arrays as
     * list images. A failed load leaves the entries from that point on null.
     */
    public static Image[] MenuIcon;
    public static Image[] EffectIcon;

    /**
     * Drives the splash stages; it is replaced for each stage and cancelled when the menu is
     * shown.
     */
    public Timer splashTimer = null;
    
    private Display display;
    
    public SplashCanvas splashCanvas;
    public MainMenu mainMenu;
    /**
     * Read by ClockCanvas.applyLights to choose between full backlight and off; set true in the
     * constructor.
     */
    public boolean lightOn;
    public ClockCanvas clockCanvas;

    public Command options;
    public Command exit;
    
    public Lamp() {
        me = this;
        lightOn = true;
        
        // Main menu
        MenuIcon = new Image[5];
        try {
        	MenuIcon[0] = Image.createImage("/kqdt.png");
        	MenuIcon[1] = Image.createImage("/xgsz.png");
        	MenuIcon[2] = Image.createImage("/bzxx.png");
        	MenuIcon[3] = Image.createImage("/gsxx.png");
        	MenuIcon[4] = Image.createImage("/tccx.png");
        } catch (Exception e) {
        }
        // Effects
        EffectIcon = new Image[3];
        try {
        	EffectIcon[0] = Image.createImage("/cxzm.png");
        	EffectIcon[1] = Image.createImage("/dsss.png");
        	EffectIcon[2] = Image.createImage("/qcnh.png");
        } catch (Exception e) {
        }

        options = new Command("选项", Command.OK, 1);
        exit = new Command("退出", Command.EXIT, 1); 
       
        splashCanvas = new SplashCanvas("/monternet.png", 0); 
        mainMenu = new MainMenu();
        clockCanvas = new ClockCanvas();
        // Get default display
        display = Display.getDisplay(this);

        clockCanvas.addCommand(options);
        clockCanvas.addCommand(exit);
        clockCanvas.setCommandListener(this); 
        // start also sets ClockCanvas.me and loads the saved settings, which must happen before
        // repaints begin and before EffectSettings reads the mode.
        clockCanvas.start(this);

        class RepaintTask extends TimerTask {
            public ClockCanvas cc;
            public void run() {
                this.cc.repaint(); 
            }
            public void setCanvas(ClockCanvas cc) { 
                this.cc = cc;
            }
        }
        RepaintTask tc = new RepaintTask(); 
        tc.setCanvas(clockCanvas);
        // Repaint timer runs on its own and is not cancelled with the splash timer
        new Timer().schedule(tc, 0, 1000);
    }

    /**
     * Shows the splash and schedules advance(stage) after 1.5 s, then every 4 s. Any earlier
     * splash timer is cancelled first, so only one stage timer runs.
     */
    public void showWithTimer(SplashCanvas sc, int stage) {
    	Display.getDisplay(this).setCurrent(sc); 
        class SplashTask extends TimerTask {

            private Lamp parent;
            private int comp;
            void set(Lamp p, int i) {
				parent = p;
				comp = i;
			}
			public void run() {
				parent.advance(comp); 
            }
        }
        SplashTask tc = new SplashTask();
        tc.set(this, stage);
        if (splashTimer != null) {
            splashTimer.cancel(); 
        }
        splashTimer = new Timer();
        splashTimer.schedule(tc, 1500, 4000); 
        
    }

    public void startApp() {
    	showWithTimer(splashCanvas, 0); 
    }
    
    /**
     * Stage 0 moves to the second splash image as stage 1. Stage 1 stops the splash timer and
     * shows the menu in startup mode. A key press on a splash also calls this, so a stage can
     * advance before its timer fires.
     */
    public void advance(int comp) {
    	if (0 == comp) {
            splashCanvas = new SplashCanvas("/bbox50.png", 1);
            showWithTimer(splashCanvas, 1);
    	}
    	if (1 == comp) {
    		splashTimer.cancel();
    		mainMenu.applyMode(0); 
            display.setCurrent(mainMenu);
    	}
    }

    public void pauseApp() { 
    } 

    public void destroyApp(boolean unconditional) {
    } 

    public void commandAction(Command command, Displayable displayable) {
        if (command == exit) {
            this.exitApp();
        }
        // Options reopens the shared menu in mode 1, which swaps its exit command for back.
        if (command == options) {
            MainMenu.me.applyMode(1);
            Display.getDisplay(this).setCurrent(MainMenu.me);
        }
    }

    public void exitApp() {
        this.destroyApp(false);
        this.notifyDestroyed(); 
    }
}
