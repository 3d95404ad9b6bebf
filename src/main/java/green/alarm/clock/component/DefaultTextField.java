/*
 * A centered text field that selects all of its text on focus, moves focus on Enter, and fades a
 * hover color in on focus or mouse entry and out on loss or exit. When built with buttons enabled,
 * it also draws up and down arrow icons in a strip at the right edge. Clicks on those halves, or
 * the Up and Down keys, become synthetic mouse wheel events sent to the field's wheel listeners.
 * Mouse motion tracks which region the pointer is in, and that region decides whether a fade frame
 * recolors the whole field or only the arrow half highlighted in paint. The arrow images are
 * static and shared by all instances.
 */
package green.alarm.clock.component;

import green.alarm.clock.animation.CustomAnimation;
import green.alarm.clock.animation.Interpolate;
import green.alarm.clock.utility.Painter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import settings.ColorManager;
import settings.Settings;

public class DefaultTextField extends JTextField {

    /**
     * Read once from the classpath by the first instance built with buttons enabled and reused
     * afterwards; an image stays null if its read throws IOException.
     */
    private static Image up;
    private static Image down;
    private final static Border emptyBorder = new EmptyBorder(0, 3, 0, 3);
    private Runnable animation;

    /**
     * Flashes red. The target swaps between red and the resting background on each exact arrival.
     * After four arrivals the counter exceeds 3 and the runnable unregisters, leaving the resting
     * color.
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
                        target = c.equals(Color.red) ? background : Color.red;
                    }
                    DefaultTextField.super.setBackground(c);
                }
            }
        };
        CustomAnimation.add(animation);
    }
    /**
     * Arrow strip geometry, set on every resize. x is the strip's left edge (field width minus
     * icon width), y is the vertical midpoint dividing up from down, and width is the icon width.
     * For example, a 100 by 30 field with 12-pixel icons gives x 88, y 15 and width 12.
     */
    private int x;
    private int y;
    private int width;
    private Color invisibleHoverColor = AbstractAlarm.invisibleRed;
    private Color hoverColor = AbstractAlarm.visibleRed;

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        if (!enableButtons) {
            return;
        }
        if (!isMouseIn) {
            return;
        }
        if (!isEnabled()) {
            return;
        }

        // The fill uses the fading hover color, so the highlighted half fades with it. With y 15,
        // the up half fills rows 0 to 14, and the down half fills a rectangle 16 high starting at
        // row 15.
        g.setColor(currentHoverColor);
        if (mouseCell == 1) {
            g.fillRect(x, 0, width, y);
        } else if (mouseCell == 2) {
            g.fillRect(x, y, width, y + 1);
        }

        // The up icon's bottom edge rests on the midpoint, and the down icon starts there.
        g.drawImage(up, x, y - up.getHeight(this), this);
        g.drawImage(down, x, y, this);
    }

    private Color background = Color.white;
    /**
     * Color of the current fade frame. The fades blend from this rather than from the component
     * background, because over the arrows only this value changes.
     */
    private Color currentHoverColor = Color.white;

    @Override
    public void setCursor(Cursor cursor) {
        super.setCursor(cursor);
        // Remembered so the text region can restore it. The mouse handlers switch cursors through
        // the superclass setter so this stored value is not overwritten.
        this.cursor = cursor;
    }

    private Cursor cursor = null;

    @Override
    public void setBackground(Color bg) {
        background = bg;
        super.setBackground(bg);
    }

    /**
     * Updated only by the motion listener installed when buttons are enabled.
     */
    private Point mouseLocation = new Point(-1, -1);
    // 1 = up arrow area, 2 = down arrow area, 3 = text area
    private int mouseCell = -1;
    /**
     * Set by the enter and exit listeners installed only when buttons are enabled; paint draws the
     * arrows only while this is true.
     */
    private boolean isMouseIn = false;

    private void animateToBackground() {
        CustomAnimation.remove(animation);
        animation = new Runnable() {

            @Override
            public void run() {
                // Blends from the current frame, so an exit fade continues from wherever the hover
                // fade stopped. On reaching the resting background, it writes that color to the
                // whole field and unregisters.
                Color c = Interpolate.interpolate(currentHoverColor, background, .42);
                if (c.equals(background)) {
                    DefaultTextField.super.setBackground(c);
                    CustomAnimation.remove(this);
                    repaint();
                    return;
                }
                // Over an arrow, only the arrow highlight fades while the field keeps its
                // background. In the text region, or without buttons, the whole field fades.
                if (mouseCell == 3 || !enableButtons) {
                    DefaultTextField.super.setBackground(c);
                }
                currentHoverColor = c;
                repaint();
            }
        };
        CustomAnimation.add(animation);
    }

    private void animate(final Color target) {
        CustomAnimation.remove(animation);
        animation = new Runnable() {

            @Override
            public void run() {
                Color c = Interpolate.interpolate(currentHoverColor, target, .42);
                // Runs until the blended frame equals the target. The frames before that are
                // applied the same way as in the exit fade.
                if (c.equals(target)) {
                    CustomAnimation.remove(this);
                    repaint();
                    return;
                }
                if (mouseCell == 3 || !enableButtons) {
                    DefaultTextField.super.setBackground(c);
                }
                currentHoverColor = c;
                repaint();
            }
        };
        CustomAnimation.add(animation);
    }

    /**
     * Returns -1 while the shared up image is not loaded. Because the image is static, the value
     * is the same for every instance.
     */
    public int getIconWidth() {
        if (up == null) {
            return -1;
        } else {
            return up.getWidth(this);
        }
    }

    private void init2() {
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Selecting from 0 to the text length highlights all existing text each time the
                // field gains focus.
                setSelectionStart(0);
                setSelectionEnd(getText().length());
            }
        });

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Each key release calls every action listener with a null event, so listeners see
                // edits as they are typed. The listener below moves focus only for a real event,
                // such as the one Enter fires, so plain key releases never move focus.
                for (ActionListener al : getActionListeners()) {
                    al.actionPerformed(null);
                }
            }
        });

        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e != null) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            }
        });

        // Everything in this block depends on enableButtons already being set, which is why the
        // constructors assign it before calling init2.
        if (enableButtons) {
            addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    // -33 means the key is not an arrow. Up gives a wheel rotation of -1 and Down
                    // gives +1. The synthetic event uses this field as its source and the rotation
                    // as its last argument, and every wheel listener receives it, so arrow keys
                    // step the value exactly as scrolling does.
                    int x = -33;
                    if (e.getKeyCode() == KeyEvent.VK_UP) {
                        x = -1;
                    } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        x = 1;
                    }

                    if (x != -33) {
                        for (MouseWheelListener ma : getMouseWheelListeners()) {
                            ma.mouseWheelMoved(new MouseWheelEvent(DefaultTextField.this, 0, 0, 0, 0, 0, 0, false, 0, 0, x));
                        }
                    }
                }
            });
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    int x = -33;
                    // A click in the up half maps to -1 and one in the down half to +1. Clicks in
                    // the text region (3), or before any motion has been seen (-1), send nothing.
                    if (mouseCell == 1) {
                        x = -1;
                    } else if (mouseCell == 2) {
                        x = 1;
                    }
                    if (x != -33) {
                        for (MouseWheelListener ma : getMouseWheelListeners()) {
                            ma.mouseWheelMoved(new MouseWheelEvent(DefaultTextField.this, 0, 0, 0, 0, 0, 0, false, 0, 0, x));
                        }
                    }
                }
            });
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // Reads the width of the shared up image, so that image has to be loaded by
                    // the time a resize arrives.
                    x = getWidth() - up.getWidth(null);
                    y = getHeight() / 2;
                    width = up.getWidth(null);
                }
            });
            addMouseMotionListener(new MouseAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                    // While the field is disabled, the region is forced to text so fades recolor
                    // the whole field.
                    if (!isEnabled()) {
                        mouseCell = 3;
                        return;
                    }

                    mouseLocation = e.getPoint();
                    int cell;
                    // Points right of the strip edge count as arrows, split at the midpoint, and a
                    // point exactly on y counts as down. Everything else is text. With x 88 and y
                    // 15, (90, 10) is up, (90, 15) is down and (40, 10) is text.
                    if (mouseLocation.x > x && mouseLocation.y < y) {
                        cell = 1;
                    } else if (mouseLocation.x > x && mouseLocation.y >= y) {
                        cell = 2;
                    } else {
                        cell = 3;
                    }
                    // Cursor and background change only when the region changes, not on every
                    // motion event.
                    if (cell != mouseCell) {

                        if (cell == 3) {
                            // Entering the text region restores the last cursor given to
                            // setCursor, or the text cursor if none was given, and shows the
                            // current hover frame as the field background.
                            DefaultTextField.super.setCursor(DefaultTextField.this.cursor == null ? Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR) : DefaultTextField.this.cursor);
                            DefaultTextField.super.setBackground(currentHoverColor);
                        } else {
                            // The default cursor is set unless the pointer moves directly between
                            // the two arrow halves, where it is already in place. The field
                            // background returns to white so only the arrow half carries the
                            // highlight.
                            if (cell != 1 || mouseCell != 2) {
                                if (cell != 2 || mouseCell != 1) {
                                    DefaultTextField.super.setCursor(Cursor.getDefaultCursor());
                                }
                            }
                            DefaultTextField.super.setBackground(isEnabled() ? Color.white : background);
                        }
                        mouseCell = cell;
                        repaint();
                    }
                }
            });
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    isMouseIn = true;
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    isMouseIn = false;
                }
            });

            // Only the first instance with buttons enabled reads each image; later instances reuse
            // the static copy.
            if (up == null) {
                try {
                    up = ImageIO.read(Painter.class.getResource("/icon/up.png"));
                } catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (down == null) {
                try {
                    down = ImageIO.read(Painter.class.getResource("/icon/down.png"));
                } catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
            }
            // This goes through the override, so the stored cursor becomes the default one, which
            // the text region later restores.
            setCursor(Cursor.getDefaultCursor());
        }
    }

    public DefaultTextField() {
        initComponents();
        init2();
    }

    public DefaultTextField(boolean enableButtons) {
        initComponents();
        // Assigned after initComponents but before init2, because init2 reads it to decide whether
        // to install the arrow handling. The no-argument constructor leaves it false, so no arrows
        // are drawn.
        this.enableButtons = enableButtons;
        init2();
    }

    public DefaultTextField(String parentName, boolean enableButtons) {
        initComponents();
        setParentName(parentName);
        this.enableButtons = enableButtons;
        init2();
    }
    private boolean enableButtons = false;
    private String parentName;

    public final void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentName() {
        return parentName;
    }

    private void initComponents() {
        setBorder(emptyBorder);
        setOpaque(true);
        setFont(Painter.defaultButtonFont);
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true);

        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // A null parent name uses the "HoverColor" key, and element 2 of the returned
                // array is the color the field fades toward.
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

    public Color getHoverColor() {
        return hoverColor;
    }

    public void setHoverColor(Color hoverColor) {
        // Stores the given color along with a variant that ColorManager derives from it with
        // argument 0. getHoverColor returns the color exactly as given.
        this.invisibleHoverColor = ColorManager.deriveColor(hoverColor, 0);
        this.hoverColor = hoverColor;
    }
}
