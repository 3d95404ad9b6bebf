/*
 * Gives a Swing button a flat, padded look and animates its background. Gaining focus or the mouse
 * entering fades it toward a hover color from Settings, losing either fades it back, and blink
 * flashes it red twice. Each fade is a Runnable handed to CustomAnimation, and the animation field
 * keeps the active one so a new fade unregisters it first. The overridden setBackground records
 * the resting color and a darker selected color, and animation frames write through the superclass
 * setter so those records are never replaced by intermediate colors.
 */
package green.alarm.clock.component;

import green.alarm.clock.animation.CustomAnimation;
import green.alarm.clock.animation.Interpolate;
import green.alarm.clock.utility.Painter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import settings.Settings;

public class DefaultButton extends JButton {

    private final static Border emptyBorder = new EmptyBorder(0, 3, 0, 3);
    private static final Color defaultBackground = new Color(240, 240, 240);
    /**
     * Replaced during construction, because initComponents calls the overridden setBackground,
     * which sets this to the darker shade of the default background.
     */
    private Color selectedColor = Painter.getColor(2);

    public DefaultButton() {
        initComponents();
    }
    private Runnable animation;

    /**
     * The target starts at red, and on each exact arrival the counter rises and the target swaps
     * between red and the resting color (the selected color while selected). Arrivals at red,
     * rest, red, rest bring the counter to 4, so the next tick unregisters the runnable and leaves
     * the button at its resting color.
     */
    public void blink() {
        CustomAnimation.remove(animation);
        animation = new Runnable() {
            Color target = Color.red;
            int i = 0;

            @Override
            public void run() {
                if (3 < i) {
                    CustomAnimation.remove(this);
                } else {
                    Color c = Interpolate.interpolate(getBackground(), target, .6);
                    if (c.equals(target)) {
                        i++;
                        target = c.equals(Color.red) ? isSelected() ? selectedColor : background : Color.red;
                    }
                    DefaultButton.super.setBackground(c);
                }
            }
        };
        CustomAnimation.add(animation);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

    @Override
    public void setSelected(boolean b) {
        super.setSelected(b);
        // Jumps straight to the matching color with no fade, so the look follows the new state at
        // once.
        super.setBackground(b ? selectedColor : background);
    }

    private Color background = Color.gray;

    @Override
    public void setBackground(Color bg) {
        background = bg;
        // The selected shade is re-derived from every new background, so setSelected and the fades
        // stay consistent with it.
        selectedColor = bg.darker();
        super.setBackground(bg);
    }

    private void animateToBackground() {
        CustomAnimation.remove(animation);
        animation = new Runnable() {
            @Override
            public void run() {
                // The target is re-read on every tick, so toggling selection mid-fade redirects
                // the fade. Landing exactly on the target writes that color and unregisters the
                // runnable.
                Color c = Interpolate.interpolate(getBackground(), isSelected() ? selectedColor : background, .42);
                if (c.equals(isSelected() ? selectedColor : background)) {
                    DefaultButton.super.setBackground(c);
                    CustomAnimation.remove(this);
                    repaint();
                    return;
                }
                DefaultButton.super.setBackground(c);
            }
        };
        CustomAnimation.add(animation);
    }

    private void animate(final Color target) {
        CustomAnimation.remove(animation);
        animation = new Runnable() {
            @Override
            public void run() {
                Color c = Interpolate.interpolate(getBackground(), target, .42);
                // Ends when another blend step leaves the color unchanged, not by comparing
                // against the target.
                if (c.equals(getBackground())) {
                    CustomAnimation.remove(this);
                    repaint();
                    return;
                }
                DefaultButton.super.setBackground(c);
            }
        };
        CustomAnimation.add(animation);
    }

    private void initComponents() {
        setBorder(emptyBorder);
        // Opacity is set to true after this call so the component still fills its own background,
        // which is the color the fades change.
        setContentAreaFilled(false);
        setBackground(defaultBackground);
        setOpaque(true);
        setFocusPainted(false);
        setFont(Painter.defaultButtonFont);
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.RIGHT);
        setVerticalAlignment(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.CENTER);
        setOpaque(true);

        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // A null parent name falls back to the "HoverColor" key, and element 2 of the
                // returned colors is the hover target.
                animate(Settings.getColor((parentName == null ? "HoverColor" : parentName))[2]);
            }

            @Override
            public void focusLost(FocusEvent e) {
                animateToBackground();
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                animate(Settings.getColor((parentName == null ? "HoverColor" : parentName))[2]);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                animateToBackground();
            }
        });
    }

    private String parentName;

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentName() {
        return parentName;
    }
}
