package green.alarm.clock.utility;

/**
 * Allows wake timers in the current Windows power plan, so that
 * {@link WindowsComputerWaker} can wake the computer.
 */
public class PowerSettings {

    private static boolean done;

    /**
     * Changes the power plan once, in the background, before the next wake-up
     * is armed.
     */
    public static synchronized void setDesiredPowerSettings() {
        if (done) {
            return;
        }
        done = true;
        WindowsComputerWaker.worker.execute(new Runnable() {
            @Override
            public void run() {
                for (String which : new String[]{"/SETACVALUEINDEX", "/SETDCVALUEINDEX"}) {
                    WindowsComputerWaker.run("powercfg", which, "SCHEME_CURRENT", "SUB_SLEEP", "RTCWAKE", "1");
                }
                WindowsComputerWaker.run("powercfg", "/SETACTIVE", "SCHEME_CURRENT");
            }
        });
    }
}
