/*
 * Opens the New alarm dialog before each test and works its SoundPanel through the sound table.
 * Row 0 opens a file chooser, while later rows list the sounds by name in column 1. The tests
 * cover previewing a sound, deriving play times and minutes from the sound's length, and keeping
 * the earlier selection when the chooser is cancelled. They also cover adding a file of the user's
 * own, which stays listed after a reload until it is removed, while a bundled sound can be neither
 * removed nor offered a menu.
 */
package green.alarm.clock.creation;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.utility.MediaPlayerWrapper;
import green.alarm.clock.utility.SimpleMath;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;

import mp3Collection.Mp3Collection;

import org.junit.Before;
import org.junit.Test;

public class SoundPanelTest {

    private AlarmCreation dialog;
    private SoundPanel panel;
    private JTable table;

    @Before
    public void startWithTheNewAlarmDialog() throws Exception {
        start();
        menu("New alarm");
        dialog = window(AlarmCreation.class);
        panel = find(dialog, SoundPanel.class);
        table = find(panel, JTable.class);
    }

    /**
     * A linear search of column 1 that returns -1 when the name is absent. It reads the table, so
     * callers run it inside onEdt.
     */
    private int row(String sound) {
        for (int i = 0; i < table.getRowCount(); i++) {
            if (sound.equals(table.getValueAt(i, 1))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theListPreviewsASoundAndStopsIt() throws Exception {
        final int bell = onEdt(() -> row("bell2"));
        // Row 0 is the chooser row, so any sound lies below it.
        assertTrue(0 < bell);
        assertTrue(onEdt(() -> {
            // A press on column 0 starts the preview and a second press stops it. Both run in one
            // event-thread task, so the playing state can be read between them.
            mouse(table, MouseEvent.MOUSE_PRESSED, bell, 0, MouseEvent.BUTTON1);
            boolean playing = MediaPlayerWrapper.isPlaying("bell2");
            mouse(table, MouseEvent.MOUSE_PRESSED, bell, 0, MouseEvent.BUTTON1);
            return playing && !MediaPlayerWrapper.isPlaying("bell2");
        }));
    }

    @Test
    public void playTimeInMinutesAndTimesComeFromTheSoundsLengthAndTheNewAlarmKeepsThem() throws Exception {
        // The assertion puts the sound at about 1.5 seconds, which is roughly 0.025 minutes.
        final double minutes = SoundPanel.getDurationWithMp3Spi(Mp3Collection.search("Tip toe"));
        assertEquals(1.5, minutes * 60, 0.2);
        onEdt(() -> {
            table.getSelectionModel().setSelectionInterval(row("Tip toe"), row("Tip toe"));
            // With repeat times off, the text is given in minutes and the number of plays is
            // derived from it.
            panel.setRepeatTimes(false);
            panel.setPlayTimeTextUsingMinutes(10);
            return null;
        });
        // For example, 10 / 0.025 = 400, rounded up, so enough plays to fill at least 10 minutes.
        int times = SimpleMath.roof(10 / minutes);
        assertEquals(times, (int) onEdt(panel::getPlayTimes));
        // The minutes shown are plays × length rounded down, for example 400 × 0.025 = 10.
        assertEquals(SimpleMath.floor(times * minutes), (int) onEdt(panel::getPlayTimeInMinutes));
        onEdt(() -> {
            panel.setRepeatTimes(true);
            panel.setPlayTimeTextUsingTimes(100);
            return null;
        });
        assertEquals(100, (int) onEdt(panel::getPlayTimes));
        // For example, 100 × 0.025 = 2.5, which rounds down to 2.
        assertEquals(SimpleMath.floor(100 * minutes), (int) onEdt(panel::getPlayTimeInMinutes));

        onEdt(() -> {
            panel.setPlayTimeTextUsingTimes(3);
            return null;
        });
        // createAlarm presses Done on this dialog, and the alarm must keep the 3 plays.
        final AbstractAlarm alarm = createAlarm(dialog, 3600, "Three times", false);
        assertEquals(3, (int) onEdt(alarm::getPlayTimes));
    }

    @Test
    public void theFirstRowOpensAFileChooserAndKeepsTheSoundSelectedBefore() throws Exception {
        // Each sound gets a press and a release, so bell1 ends up selected after Glockenspiel.
        for (final String sound : new String[]{"Glockenspiel", "bell1"}) {
            onEdt(() -> {
                mouse(table, MouseEvent.MOUSE_PRESSED, row(sound), 1, MouseEvent.BUTTON1);
                mouse(table, MouseEvent.MOUSE_RELEASED, row(sound), 1, MouseEvent.BUTTON1);
                return null;
            });
        }
        // Later, because the press on row 0 opens a modal chooser.
        later(() -> mouse(table, MouseEvent.MOUSE_PRESSED, 0, 1, MouseEvent.BUTTON1));
        final JFileChooser chooser = shown(JFileChooser.class, null);
        onEdt(() -> {
            chooser.cancelSelection();
            return null;
        });
        // Cancelling leaves the sound selected before the chooser opened, not row 0.
        assertEquals(Mp3Collection.search("bell1").getPath(), onEdt(() -> panel.getmp3().getPath()));
    }

    @Test
    public void anAddedSoundIsListedAfterAReloadUntilItIsRemovedButABundledOneStays() throws Exception {
        // A copy of bell1 under target, with a space in its name, stands for a file of the user's
        // own.
        final File own = new File("target/own sound.mp3").getAbsoluteFile();
        Files.copy(Mp3Collection.search("bell1").toPath(), own.toPath(), StandardCopyOption.REPLACE_EXISTING);
        later(() -> mouse(table, MouseEvent.MOUSE_PRESSED, 0, 1, MouseEvent.BUTTON1));
        final JFileChooser chooser = shown(JFileChooser.class, null);
        onEdt(() -> {
            chooser.setSelectedFile(own);
            chooser.approveSelection();
            return null;
        });
        // A new SoundPanel reloads the list, and the added sound is expected at row
        // getMp3s().size().
        assertTrue(onEdt(() -> find(new SoundPanel(AlarmCreation.class), JTable.class).getValueAt(Mp3Collection.getMp3s().size(), 1).equals("own sound")));

        onEdt(() -> {
            // A right-click on bundled bell1 must open no menu.
            mouse(table, MouseEvent.MOUSE_RELEASED, row("bell1"), 1, MouseEvent.BUTTON3);
            return null;
        });
        // An empty selected path means no popup is open.
        assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);
        onEdt(() -> {
            mouse(table, MouseEvent.MOUSE_RELEASED, row("own sound"), 1, MouseEvent.BUTTON3);
            return null;
        });
        final JMenuItem remove = shown(JMenuItem.class, "Remove sound");
        onEdt(() -> {
            remove.doClick();
            return null;
        });
        // Removing the sound drops the file from the collection.
        assertFalse(Mp3Collection.getMp3s().contains(own));
        // The selection moves to a row that is neither the chooser row nor past the end, and the
        // panel's sound is still in the collection.
        assertTrue(onEdt(() -> row("own sound") == -1 && table.getSelectedRow() > 0 && table.getSelectedRow() < table.getRowCount()
                && Mp3Collection.getMp3s().contains(panel.getmp3())));
        // Removing a bundled sound leaves it in the collection.
        Mp3Collection.remove(Mp3Collection.search("bell1"));
        assertTrue(Mp3Collection.getMp3s().contains(Mp3Collection.search("bell1")));
    }
}
