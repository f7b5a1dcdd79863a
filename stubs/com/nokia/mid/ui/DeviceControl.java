/*
 * Stand-in for Nokia's com.nokia.mid.ui.DeviceControl, which no registry serves.
 * The backlight is a device and is not driven here: the last level set for
 * each light is kept in lights (Integer light number -> Integer level).
 */
package com.nokia.mid.ui;

import java.util.Hashtable;

public class DeviceControl {
    public static final Hashtable lights = new Hashtable();

    public static void setLights(int num, int level) {
        lights.put(new Integer(num), new Integer(level));
    }
}
