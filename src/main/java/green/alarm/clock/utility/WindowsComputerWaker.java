package green.alarm.clock.utility;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.joda.time.DateTime;

/**
 * Wakes the computer from sleep at a given time, through a Windows scheduled
 * task that may wake the computer. The work runs in the background, one
 * command after the other.
 */
public class WindowsComputerWaker {

    private static final String TASK = "'Alarm+ wake'";
    static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "WindowsComputerWaker");
        t.setDaemon(true);
        return t;
    });
    private static boolean called;
    private static Date wanted;
    private static int generation;
    private static volatile boolean working;
    private static volatile boolean waiting;

    /**
     * Arms the wake-up at the given time, in place of the one before; null
     * cancels it.
     */
    public static synchronized void set(final Date wakeAt) {
        if (called && Objects.equals(wanted, wakeAt)) {
            return;
        }
        called = true;
        wanted = wakeAt;
        working = true;
        waiting = false;
        final int g = ++generation;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (!isCurrent(g)) {
                    return;
                }
                String script = wakeAt == null
                        ? "Unregister-ScheduledTask -TaskName " + TASK + " -Confirm:$false -ErrorAction SilentlyContinue"
                        : "Register-ScheduledTask -TaskName " + TASK + " -Force"
                        + " -Trigger (New-ScheduledTaskTrigger -Once -At '" + new DateTime(wakeAt).toString("yyyy-MM-dd'T'HH:mm:ss") + "')"
                        + " -Settings (New-ScheduledTaskSettingsSet -WakeToRun)"
                        + " -Action (New-ScheduledTaskAction -Execute 'cmd.exe' -Argument '/c exit')";
                boolean done = WindowsComputerWaker.run("powershell", "-NoProfile", "-NonInteractive", "-Command", script);
                finish(g, done && wakeAt != null);
            }
        });
    }

    private static synchronized boolean isCurrent(int g) {
        return g == generation;
    }

    private static synchronized void finish(int g, boolean armed) {
        if (g == generation) {
            waiting = armed;
            working = false;
        }
    }

    /**
     * @return true while the wake-up is being armed or cancelled
     */
    public static boolean isWorking() {
        return working;
    }

    /**
     * @return true once the wake-up is armed
     */
    public static boolean isWaiting() {
        return waiting;
    }

    /**
     * Runs a command and waits for it.
     *
     * @return true when it ran and succeeded
     */
    static boolean run(String... command) {
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return p.waitFor() == 0;
        } catch (IOException ex) {
            Logger.getLogger(WindowsComputerWaker.class.getName()).log(Level.WARNING, "Cannot run {0}: {1}", new Object[]{command[0], ex.getMessage()});
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        return false;
    }
}
