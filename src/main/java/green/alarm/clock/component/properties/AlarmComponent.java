package green.alarm.clock.component.properties;

import java.io.File;
import java.net.URI;
import java.util.List;

public interface AlarmComponent extends AComponent{

	public String getAlarmText();
	
	public void setAlarmText(String name);
	
	public File getMp3File();
	
	public void setMp3File(File f);

	public double getPlayTimeInMinutes();

	public void setPlayTimeInMinutes(double playTime);

	public int getPlayTimes();

	public void setPlayTimes(int playTimes);

    public void showTimeLeft(String time);
    
    public void setWakeComputerFromSleep(boolean wake);
    
    public boolean getWakeComputerFromSleep();

	public void setOn(boolean on);
	public boolean isOn();
    
    public boolean getManageVolume();
	public int getVolume();
	public void setVolume(int volume);
	
	
	public void setURIs(List<URI> uris);
	public List<URI> getURIs();
}
