/*
 * Edits a table cell with a shared RepeatPanel. The panel takes the table's background when shown,
 * and stopping the edit passes its times and minutes to the alarm before Swing ends the editing.
 */
package green.alarm.clock.component;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits an alarm's "Repeat sound" row with a {@link RepeatPanel}; stopping
 * the editing gives the alarm the panel's play times.
 */
public class RepeatTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final AbstractAlarm alarm;
    private final RepeatPanel repeatPanel;
    private final JTable table;

    public RepeatTableCellEditor(AbstractAlarm alarm, RepeatPanel repeatPanel, JTable table) {
        this.alarm = alarm;
        this.repeatPanel = repeatPanel;
        this.table = table;
    }

    @Override
    public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column) {
        repeatPanel.setBackground(t.getBackground());
        return repeatPanel;
    }

    @Override
    public Object getCellEditorValue() {
        // Returns what the model already holds at row 3, column 1, since the alarm, not the model,
        // receives the new values.
        return table.getModel().getValueAt(3, 1);
    }

    @Override
    public boolean stopCellEditing() {
        // If either field holds text that is not a whole number, NumberFormatException is thrown
        // here, before the editing stops.
        alarm.setPlayTimes(Integer.valueOf(repeatPanel.jTextFieldTimes.getText()));
        alarm.setPlayTimeInMinutes(Integer.valueOf(repeatPanel.jTextFieldMinutes.getText()));
        return super.stopCellEditing();
    }
}
