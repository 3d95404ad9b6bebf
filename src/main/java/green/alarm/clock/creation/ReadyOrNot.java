package green.alarm.clock.creation;

/**
 * A part of a creation dialog that tells whether its input is complete.
 */
public interface ReadyOrNot {

    public boolean isReady();

    public void setReady(boolean ready);

    public void addReadyStatusListener(ReadyStatusListener listener);
}
