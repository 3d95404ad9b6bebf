/*
 * Drives an alarm's files-and-websites editor through the popup menu of its table, as a user
 * would. It adds two websites through the URL dialog, removes the last row through a right-click
 * menu, and cancels a file chooser, checking the count shown in the summary cell after each step.
 * After Ok it checks that the alarm holds only the first address, and that this address was stored
 * under the URICollection and FileAndWebPanel preference nodes. The choose helper opens the menu
 * from row 0 and clicks an item later, because each item opens a modal dialog.
 */
package green.alarm.clock.component;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.creation.FileAndWebPanel;
import green.alarm.clock.creation.FilesAndWebsitesEditor;
import green.alarm.clock.creation.URLFetcher;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.util.Collections;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import jalveRa.URICollection;

import org.junit.Test;

public class FilesAndWebsitesTest {

    @Test
    public void websitesAddedWhileEditingAreTickedAndCountedARemovedOneIsNotAndTheAlarmKeepsTheRest() throws Exception {
        start();
        // An hour ahead, so the alarm cannot ring while the editor is in use.
        final AbstractAlarm alarm = newAlarm(3600, "Web", false);
        onEdt(() -> {
            alarm.jButtonEdit.doClick();
            return null;
        });
        // Sent later, because the press opens the modal editor and onEdt would block until it
        // closed.
        later(() -> mouse(alarm.jTable1, MouseEvent.MOUSE_PRESSED, 5, 1, MouseEvent.BUTTON1));
        final FilesAndWebsitesEditor editor = window(FilesAndWebsitesEditor.class);
        final JTable table = find(editor.fileAndWebPanel1, JTable.class);
        // the second address is longer than a Preferences key
        for (String site : new String[]{"https://example.com/alarm", "https://example.com/other/a/page/whose/address/is/longer/than/a/preferences/key"}) {
            choose(table, "Add website");
            final URLFetcher fetcher = window(URLFetcher.class);
            onEdt(() -> {
                find(fetcher, JTextField.class).setText(site);
                return null;
            });
            click(fetcher, "Ok");
            waitFor(() -> !fetcher.isShowing());
        }
        // Row 0, column 1 holds the summary, and both new sites count as selected, including the
        // one whose address is longer than a Preferences key.
        assertEquals("2 items selected", onEdt(() -> table.getValueAt(0, 1)));
        onEdt(() -> {
            // The move makes the last row the hovered one before the right-button release opens
            // its menu.
            mouse(table, MouseEvent.MOUSE_MOVED, table.getRowCount() - 1, 0, MouseEvent.NOBUTTON);
            mouse(table, MouseEvent.MOUSE_RELEASED, table.getRowCount() - 1, 1, MouseEvent.BUTTON3);
            return null;
        });
        final JMenuItem remove = shown(JMenuItem.class, "Remove item");
        onEdt(() -> {
            remove.doClick();
            // the hovered row is gone
            mouse(table, MouseEvent.MOUSE_MOVED, 0, 1, MouseEvent.NOBUTTON);
            return null;
        });
        assertEquals("1 item selected", onEdt(() -> table.getValueAt(0, 1)));

        // a file highlighted in the chooser and cancelled is not added
        choose(table, "Add file");
        final JFileChooser chooser = shown(JFileChooser.class, null);
        // Taken before the cancel so the row count can be compared after it.
        final int rows = onEdt(table::getRowCount);
        onEdt(() -> {
            chooser.setSelectedFile(new File("pom.xml").getAbsoluteFile());
            chooser.cancelSelection();
            return null;
        });
        assertEquals(rows, (int) onEdt(table::getRowCount));
        click(editor, "Ok");
        final URI uri = new URI("https://example.com/alarm");
        // Polled, because Ok applies the change later; the removed second address must be gone and
        // the first kept.
        waitFor(() -> alarm.getURIs().equals(Collections.singletonList(uri)));
        // The first stored entry of the collection is read under the key "0URI".
        assertEquals(uri.toString(), Preferences.userNodeForPackage(URICollection.class).get("0URI", null));
        assertTrue(Preferences.userNodeForPackage(FileAndWebPanel.class).getBoolean("uriSelected" + uri, false));
    }

    private static void choose(JTable table, String item) throws Exception {
        onEdt(() -> {
            // A left press on row 0, column 1 opens the menu that holds the item.
            mouse(table, MouseEvent.MOUSE_PRESSED, 0, 1, MouseEvent.BUTTON1);
            return null;
        });
        final JMenuItem menuItem = shown(JMenuItem.class, item);
        // Later, because the item's action opens a modal URL dialog or file chooser that would
        // block onEdt.
        later(() -> {
            // A click on the item closes its menu before it acts
            MenuSelectionManager.defaultManager().clearSelectedPath();
            menuItem.doClick();
        });
    }
}
