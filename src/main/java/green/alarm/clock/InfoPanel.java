/*
 * Lays out a large time label next to a transparent panel stacking day and date labels, with a
 * read-only wrapping text area underneath. The components are public fields, so callers set their
 * texts directly; the panel itself only builds the layout and passes background colour changes
 * down to its opaque children. The paintPattern flag is only stored and returned here.
 */
package green.alarm.clock;

import java.awt.Color;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public class InfoPanel
        extends JPanel {

    //not overriding or intercepting a method of JComponent
    private boolean paintPattern = true;

    public void setPaintPattern(boolean p) {
        paintPattern = p;
    }

    public boolean getPaintPattern() {
        return paintPattern;
    }
    public JLabel jLabelDateNext;
    public JLabel jLabelDayNext;
    public JLabel jLabelTimeNext;
    public JPanel jPanel1;
    public JTextArea jTextArea1;

    /**
     * Creates new form InfoPanel
     */
    public InfoPanel() {
        initComponents();
    }

    /**
     * Horizontally the text area spans the full width, and the row above holds the time label, a
     * related gap and the day/date panel at its preferred width. Vertically the row comes first
     * with no top gap, then a related gap, then the text area held at 48 px.
     */
    private void initComponents() {
        jLabelTimeNext = new JLabel();
        jPanel1 = new JPanel();
        jLabelDateNext = new JLabel();
        jLabelDayNext = new JLabel();
        jTextArea1 = new JTextArea();
        jLabelTimeNext.setFont(new Font("Tahoma", 0, 48));
        jLabelTimeNext.setText("Time next");
        // Opaque labels paint their own background, which setBackground keeps equal to the
        // panel's, while jPanel1 stays transparent so the panel's colour shows around them.
        jLabelTimeNext.setOpaque(true);
        jPanel1.setOpaque(false);
        jLabelDateNext.setFont(new Font("Tahoma", 0, 18));
        jLabelDateNext.setText("Date next");
        jLabelDateNext.setOpaque(true);
        jLabelDayNext.setFont(new Font("Tahoma", 0, 18));
        jLabelDayNext.setText("Day next");
        jLabelDayNext.setOpaque(true);
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Inside jPanel1 the day and date labels share a 5 px left inset and are stacked with 8 px
        // above, none between and 9 px below.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabelDayNext)
                .addComponent(jLabelDateNext))
                .addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(jLabelDayNext)
                .addGap(0, 0, 0)
                .addComponent(jLabelDateNext)
                .addGap(9, 9, 9)));
        jTextArea1.setEditable(false);
        // Twenty columns and two rows only feed the preferred size; the outer layout fixes the
        // height at 48 px.
        jTextArea1.setColumns(20);
        jTextArea1.setFont(new Font("Tahoma", 0, 16));
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(2);
        jTextArea1.setWrapStyleWord(true);
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTextArea1)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelTimeNext)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        // The inner group is non-resizable, and the day/date panel takes its preferred size as
        // minimum with 0 as preferred, so it may stretch to the time label's height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addComponent(jLabelTimeNext))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextArea1, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)));
    }

    /**
     * The superclass constructor may call setBackground while look-and-feel colours are installed,
     * before initComponents has created the children, hence each null check.
     */
    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        if (jLabelDateNext != null) {
            jLabelDateNext.setBackground(bg);
        }
        if (jLabelDayNext != null) {
            jLabelDayNext.setBackground(bg);
        }
        if (jLabelTimeNext != null) {
            jLabelTimeNext.setBackground(bg);
        }
        if (jTextArea1 != null) {
            jTextArea1.setBackground(bg);
        }
    }
}
