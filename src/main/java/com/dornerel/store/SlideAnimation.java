/*
 * Slides a container vertically over 400 ms on whichever thread runs it, with remote keys blocked,
 * redrawing a fixed area about every 40 ms. It then snaps the container to its end position and
 * either activates the target screen and calls its unblockInput, or deactivates the target,
 * switches to the return screen and moves the container back to its start.
 */
package com.dornerel.store;

import com.dornerel.bluray.MainMenuScreen;
import com.dornerel.ui.Container;
import com.dornerel.ui.RemoteKeyHandler;
import com.dornerel.ui.Screen;
import com.dornerel.ui.ScreenManager;
import com.dornerel.ui.ScreenRenderer;

import java.awt.Rectangle;

public final class SlideAnimation implements Runnable {

private Rectangle area;
private MainMenuScreen owner = null;
private int origin;
private int travel;
private int axisValue;
private int direction;
private String targetName;
private String returnName;
private Container group;
private boolean moving;
private boolean forward = true;
private long durationMs = 0L;

public SlideAnimation(Rectangle area, String targetName, Container group, int origin, int travel, int direction, boolean forward, String returnName, int extra) {
this.area = area;
this.owner = null;
this.targetName = targetName;
this.group = group;
this.origin = origin;
this.travel = travel;
// X is fixed at the group's absolute X at construction time; only Y changes during the slide.
this.axisValue = this.group.getAbsoluteX();
this.direction = direction;
this.moving = false;
this.forward = forward;
this.returnName = returnName;
// The duration is always 400 ms, whatever the constructor is given.
this.durationMs = 400L;
}

public final void run() {
long unusedA = 0L;
long unusedB = 0L;
long endTime = System.currentTimeMillis() + this.durationMs;
RemoteKeyHandler.getInstance().setBlocked(true);
long remaining;
long frameStart;
long frameTime;
double progress;

if (this.direction > 0) {
while ((remaining = endTime - System.currentTimeMillis()) > 0L) {
frameStart = System.currentTimeMillis();
// Progress is elapsed time over duration: with 100 ms left it is (400-100)/400 = 0.75, so a travel
// of 200 moves the container 150 pixels up.
progress = (double)(this.durationMs - remaining) / this.durationMs;
this.group.setLocation(this.axisValue, this.origin - (int)(this.travel * progress));
ScreenRenderer.getInstance().flushRegion(this.area);
// Each frame is padded to 40 ms, so a 15 ms frame sleeps 25 ms; an interrupted sleep is ignored.
if ((frameTime = System.currentTimeMillis() - frameStart) < 40L) {
try {
Thread.sleep(40L - frameTime);
} catch (Exception ex) {
}
}
}
} else {
while ((remaining = endTime - System.currentTimeMillis()) > 0L) {
frameStart = System.currentTimeMillis();
progress = (double)(this.durationMs - remaining) / this.durationMs;
// A non-positive direction moves the container down by the same amount.
this.group.setLocation(this.axisValue, this.origin + (int)(this.travel * progress));
ScreenRenderer.getInstance().flushRegion(this.area);
if ((frameTime = System.currentTimeMillis() - frameStart) < 40L) {
try {
Thread.sleep(40L - frameTime);
} catch (Exception ex) {
}
}
}
}

// The loop can end before progress reaches 1, so the final position is set exactly here.
if (this.direction > 0) {
this.group.setLocation(this.axisValue, this.origin - this.travel);
} else {
this.group.setLocation(this.axisValue, this.origin + this.travel);
}

if (this.forward) {
ScreenManager.getInstance().find(this.targetName).setActive(true, false);
ScreenRenderer.getInstance().flushRegion(this.area);
ScreenManager.getInstance().find(this.targetName).unblockInput();
} else {
ScreenManager.getInstance().find(this.targetName).setActive(false, false);
Screen returnScreen = ScreenManager.getInstance().find(this.returnName);
ScreenManager.getInstance().switchTo(returnScreen);
// After switching back, the container returns to its starting Y.
this.group.setLocation(this.axisValue, this.origin);
}

RemoteKeyHandler.getInstance().setBlocked(false);
}
}
