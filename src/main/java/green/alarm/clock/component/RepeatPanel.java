package green.alarm.clock.component;

import green.alarm.clock.utility.SimpleMath;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The editor of an alarm's "Repeat sound" row: how many times the sound
 * plays, and about how many minutes that takes.
 */
public class RepeatPanel extends JPanel {

    public RepeatPanel() {
        initComponents();
    }

    /**
     * Plays the sound as many times as it takes to fill the minutes.
     *
     * @param duration the sound's length in minutes
     */
    public void setPlayTimeTextUsingMinutes(double minutes, double duration) {
        setPlayTimeTextUsingTimes(SimpleMath.roof(minutes / duration), duration);
    }

    /**
     * @param duration the sound's length in minutes
     */
    public void setPlayTimeTextUsingTimes(int times, double duration) {
        jTextFieldTimes.setText(String.valueOf(times));
        jTextFieldMinutes.setText(String.valueOf(SimpleMath.floor(times * duration)));
    }

    private void initComponents() {
        jTextFieldTimes = new DefaultTextField(true);
        jLabelTimes = new JLabel();
        jTextFieldMinutes = new DefaultTextField(true);
        jLabelMinutes = new JLabel();

        setOpaque(false);

        jTextFieldTimes.setText("0");
        jLabelTimes.setText("times ~");
        jTextFieldMinutes.setText("0");
        jLabelMinutes.setText("minutes");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createSequentialGroup()
                .addComponent(jTextFieldTimes, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(jLabelTimes)
                .addGap(6, 6, 6)
                .addComponent(jTextFieldMinutes, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(jLabelMinutes)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jTextFieldTimes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelTimes)
                .addComponent(jTextFieldMinutes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelMinutes)
        );
    }

    DefaultTextField jTextFieldTimes;
    DefaultTextField jTextFieldMinutes;
    private JLabel jLabelTimes;
    private JLabel jLabelMinutes;
}
