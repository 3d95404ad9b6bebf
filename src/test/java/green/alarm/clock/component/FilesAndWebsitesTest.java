package green.alarm.clock.component;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;

import green.alarm.clock.creation.FilesAndWebsitesEditor;
import green.alarm.clock.creation.URLFetcher;

import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.Collections;
import java.util.prefs.Preferences;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import jalveRa.JalveRa;

import org.junit.Test;

public class FilesAndWebsitesTest {

    @Test
    public void aWebsiteAddedWhileEditingIsTickedForTheAlarmAndRemembered() throws Exception {
        start();
        final AbstractAlarm alarm = newAlarm(3600, "Web", false);
        onEdt(() -> {
            alarm.jButtonEdit.doClick();
            return null;
        });
        later(() -> mouse(alarm.jTable1, MouseEvent.MOUSE_PRESSED, 5, 1, MouseEvent.BUTTON1));
        final FilesAndWebsitesEditor editor = window(FilesAndWebsitesEditor.class);
        onEdt(() -> {
            mouse(find(editor.fileAndWebPanel1, JTable.class), MouseEvent.MOUSE_PRESSED, 0, 1, MouseEvent.BUTTON1);
            return null;
        });
        final JMenuItem add = shown(JMenuItem.class, "Add website");
        later(add::doClick);
        final URLFetcher fetcher = window(URLFetcher.class);
        onEdt(() -> {
            find(fetcher, JTextField.class).setText("https://example.com/alarm");
            return null;
        });
        click(fetcher, "Ok");
        waitFor(() -> !fetcher.isShowing());
        click(editor, "Ok");
        final URI uri = new URI("https://example.com/alarm");
        waitFor(() -> alarm.getURIs().equals(Collections.singletonList(uri)));
        assertEquals(uri.toString(), Preferences.userNodeForPackage(JalveRa.class).get("0URI", null));
    }
}
