/*
 * Passes remote-control key presses to whichever screen ScreenManager reports as current, through
 * one shared instance. Up, down, left and right go to the matching handle method of that screen,
 * and every other pressed key goes to handleOtherKey. Nothing is passed on while the handler is
 * blocked or when there is no current screen. Mouse events are accepted and ignored.
 */
package com.dornerel.ui;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import org.dvb.event.UserEvent;
import org.dvb.event.UserEventListener;
import org.havi.ui.event.HRcCapabilities;
import org.havi.ui.event.HRcEvent;

public final class RemoteKeyHandler implements MouseListener, MouseMotionListener, UserEventListener {
    private static RemoteKeyHandler instance;
    /**
     * While true, userEventReceived drops every event; Screen.enter sets it during entry and
     * unblockInput clears it.
     */
    private boolean blocked;

    static {

        int keys[] = new int[4];

        try {

            int r0 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_0).getColor().getRed();
            int g0 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_0).getColor().getGreen();
            int b0 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_0).getColor().getBlue();

            int r1 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_1).getColor().getRed();
            int g1 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_1).getColor().getGreen();
            int b1 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_1).getColor().getBlue();

            int r2 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_2).getColor().getRed();
            int g2 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_2).getColor().getGreen();
            int b2 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_2).getColor().getBlue();

            int r3 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_3).getColor().getRed();
            int g3 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_3).getColor().getGreen();
            int b3 = HRcCapabilities.getRepresentation(HRcEvent.VK_COLORED_KEY_3).getColor().getBlue();

            float[] hsb0 = Color.RGBtoHSB(r0, g0, b0, null);
            float[] hsb1 = Color.RGBtoHSB(r1, g1, b1, null);
            float[] hsb2 = Color.RGBtoHSB(r2, g2, b2, null);
            float[] hsb3 = Color.RGBtoHSB(r3, g3, b3, null);

            keys[Math.round(hsb0[0] * 5f)] = HRcEvent.VK_COLORED_KEY_0;
            keys[Math.round(hsb1[0] * 5f)] = HRcEvent.VK_COLORED_KEY_1;
            keys[Math.round(hsb2[0] * 5f)] = HRcEvent.VK_COLORED_KEY_2;
            keys[Math.round(hsb3[0] * 5f)] = HRcEvent.VK_COLORED_KEY_3;
        } catch (Exception e) {

            keys[0] = HRcEvent.VK_COLORED_KEY_0;
            keys[2] = HRcEvent.VK_COLORED_KEY_1;
            keys[3] = HRcEvent.VK_COLORED_KEY_2;
            keys[1] = HRcEvent.VK_COLORED_KEY_3;
        }
    }

    private RemoteKeyHandler() {
        this.blocked = false;
    }

    /**
     * Created lazily on first call and reused afterwards.
     */
    public static RemoteKeyHandler getInstance() {

        if (instance == null) {

            instance = new RemoteKeyHandler();
        }

        return instance;
    }

    public final void setBlocked(boolean value) {

        blocked = value;
    }

    @Override
    public final void userEventReceived(UserEvent e) {

        // The current screen is looked up again for each dispatch below, so it must not go null
        // between this check and the switch.
        if (this.blocked || ScreenManager.getInstance().getCurrent() == null) {

            return;
        }

        // Only presses are dispatched; a held or released key reaches no handler.
        if (e.getType() == HRcEvent.KEY_PRESSED) {

            switch (e.getCode()) {

                case KeyEvent.VK_LEFT:
                    ScreenManager.getInstance().getCurrent().handleLeftKey(e);
                    break;
                case KeyEvent.VK_RIGHT:
                    ScreenManager.getInstance().getCurrent().handleRightKey(e);
                    break;
                case KeyEvent.VK_UP:
                    ScreenManager.getInstance().getCurrent().handleUpKey(e);
                    break;
                case KeyEvent.VK_DOWN:
                    ScreenManager.getInstance().getCurrent().handleDownKey(e);
                    break;
                // Every non-arrow key code, including OK and the coloured keys, ends up here.
                default:
                    ScreenManager.getInstance().getCurrent().handleOtherKey(e);
                    break;
            }
        }

        if (e.getType() == HRcEvent.KEY_RELEASED) {

            ScreenManager.getInstance().getCurrent();
        }
    }

    /**
     * All mouse callbacks are empty, so pointer input never reaches a screen.
     */
    @Override
    public final void mouseClicked(MouseEvent me) {
    }

    @Override
    public final void mouseEntered(MouseEvent me) {
    }

    @Override
    public final void mouseExited(MouseEvent me) {
    }

    @Override
    public final void mousePressed(MouseEvent me) {
    }

    @Override
    public final void mouseReleased(MouseEvent me) {
    }

    @Override
    public final void mouseDragged(MouseEvent me) {
    }

    @Override
    public final void mouseMoved(MouseEvent me) {
    }
}
