package green.alarm.clock.utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.event.ChangeListener;

import org.jdatepicker.impl.DateComponentFormatter;
import org.jdatepicker.impl.JDatePanelImpl;
import org.jdatepicker.impl.JDatePickerImpl;
import org.jdatepicker.impl.UtilDateModel;
import org.jdatepicker.util.JDatePickerUtil;

import settings.Settings;

/**
 * A date picker in the colours of its owner; its popup can be opened and
 * closed by the program.
 */
public class CustomJDatePicker extends JDatePickerImpl {

    /**
     * Texts the date panel shows under these keys.
     */
    private static final Properties texts = new Properties();

    static {
        texts.put("text.today", "Today");
        texts.put("text.month", "Month");
        texts.put("text.year", "Year");
    }

    public CustomJDatePicker(String ownerName) {
        super(new JDatePanelImpl(new UtilDateModel(), texts), new DateComponentFormatter());
        // Takes the first of the owner's colours from Settings.
        setColor(Settings.getColor(ownerName)[0]);
    }

    /**
     * Changing the model notifies the listeners added by addDateChangedListener.
     */
    public void setDate(Date date) {
        ((UtilDateModel) getModel()).setValue(date);
    }

    /**
     * Shows the date in the text field without changing the model.
     */
    public void setDateText(Date date) {
        getJFormattedTextField().setText(JDatePickerUtil.getMediumDateFormat().format(date));
    }

    /**
     * The listeners get the model as the event's source.
     */
    public void addDateChangedListener(ChangeListener listener) {
        getModel().addChangeListener(listener);
    }

    public boolean isPanelVisible() {
        // True only while the popup is on screen, not merely created.
        return ((Component) getJDateInstantPanel()).isShowing();
    }

    public void setColor(Color color) {
        setBackground(color);
    }

    /**
     * A press on the component closes the open popup.
     */
    public void setClosingBounds(Component c) {
        c.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // doClick toggles, so a press while the popup is closed would open it.
                if (isPanelVisible()) {
                    doClick();
                }
            }
        });
    }

    /**
     * Opens the popup, or closes it when it is open.
     */
    public void doClick() {
        // Clicks every button child; the picker's own button opens and closes the popup.
        for (Component c : getComponents()) {
            if (c instanceof JButton) {
                ((JButton) c).doClick();
            }
        }
    }
}
