package green.alarm.clock.creation;

public interface ReadyStatusListener {

    public void readyStatusChanged(boolean ready);
}
