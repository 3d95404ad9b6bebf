/*
 * Runs the program end to end to check what happens when an alarm goes off: the AlarmTimer dialog
 * with the alarm's text, the opened website and file, the sound and the blinking tray, snoozing
 * with its counter, and the note left by an alarm nobody answers. It also checks that the creation
 * dialog refuses a time in the past. Each test starts the program first, and Swing components are
 * read and changed inside onEdt calls.
 */
package green.alarm.clock;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.component.OneTimeAlarm;
import green.alarm.clock.component.Snooze;
import green.alarm.clock.creation.AlarmCreation;
import green.alarm.clock.creation.FileAndWebPanel;
import green.alarm.clock.utility.MediaPlayerWrapper;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jalveRa.URICollection;

import main.MainWindow;

import org.junit.Before;
import org.junit.Test;

public class AlarmGoesOffTest {

    private MainWindow window;

    @Before
    public void startTheProgram() throws Exception {
        window = start();
    }

    private static Date inSeconds(int s) {
        // The long factor keeps s * 1000 from overflowing int, and a negative s gives a past time,
        // so inSeconds(-60) is a minute ago.
        return new Date(System.currentTimeMillis() + s * 1000L);
    }

    /**
     * The stand-in desktop's opener records what it opens in $OPENED: a
     * website's URI, a file's path.
     */
    @Test
    public void aNewAlarmGoesOffWithItsTextSoundWebsiteAndFileAndStopRemovesIt() throws Exception {
        final Path opened = Paths.get(System.getenv("OPENED"));
        // Deleting the record first means that only what this run's alarm opens can satisfy the
        // check below.
        Files.deleteIfExists(opened);
        final File file = new File("target/alarm-note.txt");
        Files.write(file.toPath(), "Wake up".getBytes());
        final URI website = new URI("http://localhost/alarm");
        // Both the website and the file are added to URICollection and ticked under
        // FileAndWebPanel's preferences before the alarm is created.
        for (URI ticked : Arrays.asList(website, file.toURI())) {
            URICollection.add(ticked);
            Preferences.userNodeForPackage(FileAndWebPanel.class).putBoolean("uriSelected" + ticked, true);
        }
        final AbstractAlarm alarm = newAlarm(5, "Wake up", false);
        assertTrue(alarm instanceof OneTimeAlarm);
        // The new alarm must be on and registered with AlarmTimer, which getTime shows by
        // returning a non-null time.
        assertTrue(onEdt(() -> alarm.isOn() && AlarmTimer.getTime(alarm) != null));

        final AlarmTimer dialog = window(AlarmTimer.class);
        assertEquals("Wake up", onEdt(() -> find(dialog, JTextArea.class).getText()));
        waitFor(() -> {
            // The record may not exist until the alarm opens something, so an empty list is read
            // until then. The website is recorded as its URI text and the file as its absolute
            // path.
            List<String> lines = Files.exists(opened) ? Files.readAllLines(opened) : Arrays.asList();
            return lines.contains(website.toString()) && lines.contains(file.getAbsolutePath());
        });
        // While the dialog is open the sound plays and the tray blinks. Stop! must end both and
        // remove the one-time alarm from the main panel.
        assertTrue(MediaPlayerWrapper.isPlaying(alarm) && Tray.isBlinking());
        click(dialog, "Stop!");
        waitFor(() -> window.jPanel1.getComponentCount() == 0);
        assertFalse(MediaPlayerWrapper.isPlaying(alarm) || Tray.isBlinking());
    }

    @Test
    public void aTimeInThePastIsRefused() throws Exception {
        menu("New alarm");
        final AlarmCreation dialog = window(AlarmCreation.class);
        onEdt(() -> {
            find(dialog, AbstractButton.class, "Recurring").doClick();
            find(dialog, AnalogClock.class).setTime(inSeconds(60), null);
            return null;
        });
        // Done is first seen enabled for a time a minute ahead, so its later disabling can come
        // only from the time being a minute in the past.
        waitFor(() -> find(dialog, AbstractButton.class, "Done").isEnabled());
        onEdt(() -> {
            find(dialog, AnalogClock.class).setTime(inSeconds(-60), null);
            return null;
        });
        waitFor(() -> !find(dialog, AbstractButton.class, "Done").isEnabled());
        click(dialog, "Cancel");
    }

    @Test
    public void snoozeAddsASnoozeThatGoesOffAndCountsOn() throws Exception {
        newAlarm(5, "Wake up", false);
        final AlarmTimer dialog = window(AlarmTimer.class);
        final JTextField minutes = find(dialog, JTextField.class);
        onEdt(() -> {
            minutes.setText("61");
            return null;
        });
        // 61 minutes is over the limit and brings up the Max 60 m label. Text that is not a number
        // leaves the button at its default of 5 minutes.
        waitFor(() -> find(dialog, JLabel.class, "Max 60 m"));
        onEdt(() -> {
            minutes.setText("abc");
            return null;
        });
        waitFor(() -> find(dialog, AbstractButton.class, "Snooze 5 minutes"));
        snooze(dialog, minutes);
        // Snoozing replaces the alarm in the panel with a Snooze whose text counts the snoozes.
        // 0.05 minutes is 3 seconds, so its time must be within a second of inSeconds(3).
        final Snooze first = waitFor(() -> (Snooze) window.jPanel1.getComponent(0));
        assertEquals("(Snooze 1) Wake up", onEdt(first::getAlarmText));
        assertTrue(onEdt(() -> Math.abs(first.getAlarmTime().getTime() - inSeconds(3).getTime()) < 1000));

        waitFor(() -> !dialog.isShowing());
        // When the snooze goes off a new AlarmTimer shows. Snoozing that one replaces the first
        // Snooze with another and raises the count to 2, while the panel still holds a single
        // component.
        final AlarmTimer again = window(AlarmTimer.class);
        assertEquals("(Snooze 1) Wake up", onEdt(() -> find(again, JTextArea.class).getText()));
        snooze(again, find(again, JTextField.class));
        waitFor(() -> window.jPanel1.getComponentCount() == 1 && window.jPanel1.getComponent(0) != first);
        assertEquals("(Snooze 2) Wake up", onEdt(((Snooze) window.jPanel1.getComponent(0))::getAlarmText));
        waitFor(() -> !again.isShowing());
        click(window(AlarmTimer.class), "Stop!");
        waitFor(() -> window.jPanel1.getComponentCount() == 0);
    }

    private static void snooze(final AlarmTimer dialog, final JTextField minutes) throws Exception {
        onEdt(() -> {
            minutes.setText("0.05");
            return null;
        });
        // The click looks the button up by its label, so the label must first show the typed 0.05
        // minutes.
        waitFor(() -> find(dialog, AbstractButton.class, "Snooze 0.05 minutes"));
        click(dialog, "Snooze 0.05 minutes");
    }

    @Test
    public void anUnansweredAlarmLeavesANote() throws Exception {
        final AbstractAlarm alarm = newAlarm(5, "Meeting", false);
        onEdt(() -> {
            // With the play count set to one, the test expects a notification that names the alarm
            // type and shows its text, and the alarm to leave the panel.
            alarm.setPlayTimes(1);
            return null;
        });
        final AlarmNotification note = window(AlarmNotification.class);
        assertTrue(onEdt(() -> find(note, JLabel.class, "A One-time alarm went off at") != null
                && "Meeting".equals(find(note, JTextArea.class).getText())));
        waitFor(() -> window.jPanel1.getComponentCount() == 0);
    }
}
