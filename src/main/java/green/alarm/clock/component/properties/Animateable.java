package green.alarm.clock.component.properties;

public interface Animateable {

    void setLarge(boolean large);

    boolean isLarge();

    public boolean getForceLargeWindow();

    public void setForceLargeWindow(boolean flw);

    public int minHeight();

    public int maxHeight();

    /**
     * Called before the size animation starts.
     */
    void beforeAnimation(boolean large);

    /**
     * Called after the size animation ends.
     */
    void afterAnimation(boolean large);
}
