package green.alarm.clock.component;

public interface OnOffListener {

    /**
     * @param source the button that was clicked, or null
     */
    public void onOffStatusChanged(boolean on, Object source);
}
