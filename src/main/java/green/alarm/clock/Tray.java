/*
 * Puts the alarm clock's icon in the system tray, with a right-click menu copied from the main
 * window's popup menu and a left-click popup window, and can make the icon blink. All timing runs
 * as CustomAnimation ticks on the event thread: blinker swaps the icon image, and windowOpener
 * holds back a single click long enough for a double click to cancel it. initialize must run
 * before blink or showPopup, because they use the icon, images, menu and dialog it creates; if the
 * system tray is unsupported, these stay null.
 */
package green.alarm.clock;

import green.alarm.clock.animation.CustomAnimation;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import main.MainWindow;

public class Tray {

	private static JPopupMenu menu;
	private static TrayIcon trayIcon;
	private static Image image;
	private static Image empty;
	/**
	 * Runs once per animation tick while registered; the counter flips the icon between the clock
	 * image and the empty image every tenth tick, so each on or off phase lasts ten ticks.
	 */
	private static final Runnable blinker = new Runnable() {
		int i = 0;
		@Override
		public void run() {
			// Blinking was switched off while this task is still registered: it unregisters itself
			// and restores the normal icon so the icon is not left blank.
			if (!isBlinking) {
				CustomAnimation.remove(blinker);
				trayIcon.setImage(image);
				return;
			}
			if ( ++i == 10 ) {
				i = 0;
				if (trayIcon.getImage().equals(image))
					trayIcon.setImage(empty);
				else
					trayIcon.setImage(image);
			}
		}
	};
	private static boolean isBlinking;
	
	public static boolean isBlinking () { return isBlinking; }
	
	public static void blink(boolean b) {
		isBlinking = b;
		if (b)
			CustomAnimation.add(blinker);
		else {
			CustomAnimation.remove(blinker);
			// Queued after the removal that CustomAnimation.remove posts, so it runs once the
			// blinker is out of the list and the clock image stays.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					trayIcon.setImage(image);
				}
			});
		}
	}
	
	public static void showPopup(Point p) {
		// The invisible 5x5 dialog at the click point is the menu's invoker; the menu is shifted
		// up by its own preferred height so it opens above the tray.
		jd.setBounds(p.x, p.y, 5, 5);
		jd.setVisible(true);
		menu.show(jd, 0, (int) -menu.getPreferredSize().getHeight());
		menu.requestFocusInWindow();
	}

	
	private static final PopupMenuListener popupMenuListener = new PopupMenuListener() {

		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			
		}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			
		}

		@Override
		public void popupMenuCanceled(PopupMenuEvent e) {
			// Dismissing the menu without a choice hides the helper dialog; a chosen item hides
			// the dialog in its own mouse handler.
			jd.setVisible(false);
		}

	};
	public static JDialog jd;

	static PopupLeftClickWindow popupLeftClickWindow;
	static Point openAt;
	public static void initialize() {

		if (SystemTray.isSupported()) {
			menu = new JPopupMenu();
			// Copies each item with non-empty text; pressing a copy fires the original item's
			// first action listener with a null event, so every copied item needs at least one
			// listener.
			for (Component c : MainWindow.INSTANCE.jPopupMenu1.getComponents()) {
				if (c instanceof JMenuItem) {
					final JMenuItem j = (JMenuItem) c;
					if (j.getText().isEmpty())
						continue;
					JMenuItem newJ = new JMenuItem(j.getText());
					newJ.addMouseListener(new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							j.getActionListeners()[0].actionPerformed(null);
							jd.setVisible(false);
						};
					});
					menu.add(newJ);
				}
			}
			menu.addPopupMenuListener(popupMenuListener);

			jd = new JDialog(MainWindow.INSTANCE, false);
			jd.setUndecorated(true);
			// Opacity zero keeps the invoker dialog unseen while still giving the menu a window to
			// attach to.
			jd.setOpacity(0);
			
			SystemTray tray = SystemTray.getSystemTray();
			image = Toolkit.getDefaultToolkit().getImage(Tray.class.getResource("/icon/1416979141_time.png"));
			empty = Toolkit.getDefaultToolkit().getImage(Tray.class.getResource("/icon/empty.png"));

			// A throwaway TrayIcon reports the icon size the tray uses; both images are scaled to
			// that width, and a height of -1 keeps their aspect ratio.
			int trayIconWidth = new TrayIcon(image).getSize().width;
		    image = image.getScaledInstance(trayIconWidth, -1, Image.SCALE_SMOOTH);
		    empty = empty.getScaledInstance(trayIconWidth, -1, Image.SCALE_SMOOTH);
			trayIcon = new TrayIcon(image, "Alarm+", null);
			final var windowOpener = new Runnable() {
				int i = 0;
				int intervall = -1;
				@Override
				public void run() {
					// The platform's double-click interval is read on the first tick only.
					if (intervall == -1) {
						intervall = (Integer) Toolkit.getDefaultToolkit()
								.getDesktopProperty("awt.multiClickInterval");;
					}
					// Each tick adds one to i and waits until 20 times i reaches the interval:
					// with 500, the first 25 ticks return and the window opens on the 26th.
					if (20 * (i++) < intervall)
						return;
					if (popupLeftClickWindow == null)
						popupLeftClickWindow = new PopupLeftClickWindow(MainWindow.INSTANCE, false);

					if (popupLeftClickWindow.isVisible()) {
				    	popupLeftClickWindow.requestFocusInWindow();
					} else {
						popupLeftClickWindow.setNextText();
						Point p = openAt;
						// Centers the window horizontally on the click, lifts it by its height
						// plus 25 pixels, and pulls it left if it would pass the default screen's
						// width.
						p.x -= popupLeftClickWindow.getPreferredSize().width / 2;
						p.y -= popupLeftClickWindow.getPreferredSize().height + 25;
						GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
						int width = gd.getDisplayMode().getWidth();
						if ( p.x + popupLeftClickWindow.getPreferredSize().width > width)
							p.x = width - popupLeftClickWindow.getPreferredSize().width;
						popupLeftClickWindow.setLocation(p);
				    	popupLeftClickWindow.setVisible(true);
				    	// Stops ticking once the window is open and resets the count for the next
				    	// click.
				    	CustomAnimation.remove(this);
				    	i = 0;
					}
				}
			};
			// a double click; the tray icon's own action comes on a single click on X11
			final ActionListener doubleClick = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Cancels a pending single-click open before showing the main window.
					CustomAnimation.remove(windowOpener);
					windowOpener.i = 0;
					MainWindow.INSTANCE.setVisible(true);
				}
			};
			trayIcon.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					// While the left-click window is showing, only the right button gets through.
					if (popupLeftClickWindow != null && popupLeftClickWindow.isVisible() && e.getButton() != MouseEvent.BUTTON3)
						return;
					if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
						showPopup(e.getPoint());		
					else if (e.getClickCount() == 1) {
						// A single click within 500 ms of the window's lastVisible time is
						// ignored.
						if (popupLeftClickWindow != null && popupLeftClickWindow.lastVisible != null)
							if (popupLeftClickWindow.lastVisible.getTime() + 500 > new Date().getTime())
								return;
						CustomAnimation.add(windowOpener);
						// add only queues the task on the event thread, so openAt is already set
						// when windowOpener first runs.
						openAt = e.getLocationOnScreen();

					} else if (e.getClickCount() == 2)
						doubleClick.actionPerformed(null);
				}
			});

			try {
				tray.add(trayIcon);
			} catch (AWTException e) {
				// A failed add is only printed, and the application goes on without a tray icon.
				System.err.println(e);
			}
		}
	}

}
