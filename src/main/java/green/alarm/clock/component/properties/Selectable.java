package green.alarm.clock.component.properties;

/**
 * An object implementing this interface should override its {@link #setSelected(boolean b)}
 * method to react when it is selected or deselected. 
 */
public interface Selectable{
	public void setSelected(boolean b);	
    public boolean isSelected();	
}
