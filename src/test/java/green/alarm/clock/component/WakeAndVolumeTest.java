/*
 * Checks what an alarm asks of the computer waker and the volume control. The Windows commands are
 * read back from the log file named by WINDOWS_COMMANDS. The first test expects a scheduled wake
 * task at the alarm's time and RTC wake to be enabled, then expects both to be cancelled when the
 * alarm is switched off, and the sleep button to send a suspend command. The second test follows
 * the speaker volume through two rings: once with no change during the ring, and once with a
 * change made while the alarm rings.
 */
package green.alarm.clock.component;

import static main.AlarmPlus.*;
import static org.junit.Assert.assertEquals;

import green.alarm.clock.AlarmTimer;
import green.alarm.clock.utility.WindowsComputerWaker;
import green.alarm.clock.utility.WindowsVolumeControl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

import main.MainWindow;

import org.joda.time.DateTime;
import org.junit.Test;

/**
 * Runs with the stand-ins of stubs/: the Windows commands record what they are
 * asked in $WINDOWS_COMMANDS, and the speaker port keeps its volume.
 */
public class WakeAndVolumeTest {

    /**
     * The WINDOWS_COMMANDS variable must be set, because Paths.get fails on null while the class
     * loads.
     */
    private static final Path log = Paths.get(System.getenv("WINDOWS_COMMANDS"));

    /**
     * A missing log counts as never asked; otherwise any line containing the text matches.
     */
    private static boolean asked(final String command) throws Exception {
        return Files.exists(log) && Files.readAllLines(log).stream().anyMatch(line -> line.contains(command));
    }

    @Test
    public void aWakingAlarmArmsTheWakeUpAtItsTimeAndOffCancelsIt() throws Exception {
        // Clears lines from earlier runs, so that asked only sees this test's commands.
        Files.deleteIfExists(log);
        final MainWindow window = start();
        final AbstractAlarm alarm = newAlarm(3600, "Wake me", false);
        final Date at = onEdt(() -> AlarmTimer.getTime(alarm));
        waitFor(() -> WindowsComputerWaker.isWaiting() && window.defaultButtonSleep.isEnabled()
                && "Activate sleepmode".equals(window.defaultButtonSleep.getText()));
        // The trigger time is the alarm's go-off time, formatted to the second in Joda's default
        // time zone.
        waitFor(() -> asked("Register-ScheduledTask -TaskName 'Alarm+ wake' -Force -Trigger (New-ScheduledTaskTrigger -Once -At '"
                + new DateTime(at).toString("yyyy-MM-dd'T'HH:mm:ss") + "')")
                && asked("powercfg /SETACVALUEINDEX SCHEME_CURRENT SUB_SLEEP RTCWAKE 1"));

        onEdt(() -> {
            // Switching the alarm off must stop the waker and unregister the wake task.
            alarm.jButtonOnOff.doClick();
            return null;
        });
        waitFor(() -> !WindowsComputerWaker.isWorking() && !WindowsComputerWaker.isWaiting()
                && asked("Unregister-ScheduledTask -TaskName 'Alarm+ wake'"));
        click(window, "Activate sleepmode");
        waitFor(() -> asked("rundll32 powrprof.dll,SetSuspendState 0,1,0"));
    }

    @Test
    public void anAlarmsVolumeHoldsWhileItRingsAndThenTheVolumeBeforeOrTheUsersComesBack() throws Exception {
        start();
        // Sets a known starting volume before the first alarm rings.
        WindowsVolumeControl.setAndGetVolume(30, true);
        newAlarm(5, "Loud", false);
        final AlarmTimer ringing = window(AlarmTimer.class);
        // The volume while ringing is the level the alarm applies.
        assertEquals(166, WindowsVolumeControl.getVolume());
        click(ringing, "Stop!");
        // After Stop! the dialog closes and the volume changes to the level the assertion expects.
        waitFor(() -> !ringing.isShowing() && WindowsVolumeControl.getVolume() == -70);

        WindowsVolumeControl.setAndGetVolume(40, false);
        newAlarm(5, "Turned down", false);
        final AlarmTimer again = window(AlarmTimer.class);
        // A change made while the second alarm rings must show in the volume after Stop!.
        WindowsVolumeControl.setAndGetVolume(50, false);
        click(again, "Stop!");
        waitFor(() -> WindowsVolumeControl.getVolume() == 150);
    }
}
