/*
 * Full-screen splash that draws one image centered. Any key press or repeat calls Lamp.advance
 * with this canvas's stage, which moves on before the splash timer fires.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas {
    public Image image = null;
    public String url;
    /**
     * Stage number passed to Lamp.advance: 0 for the first splash and 1 for the second.
     */
    public int mode; 

    public SplashCanvas(String string, int n) {
    	url = string;
    	mode = n;
        try {
            image = Image.createImage(url);
        } catch (IOException iOException) {
        } 
    }

    public void keyRepeated(int n) {
        this.keyPressed(n); 
    }

    public void keyPressed(int n) {
        this.proceed();
    }

    public void paint(Graphics graphics) { 
        graphics.drawImage(image, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void proceed() {
    	Lamp.me.advance(mode);  
    }
}
