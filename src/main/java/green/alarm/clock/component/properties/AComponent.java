package green.alarm.clock.component.properties;

public interface AComponent{

	public String getType();
    /**
    unregister the component's listeners
    */
    public void unregisterListeners();
}
