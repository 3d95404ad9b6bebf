/*
 * Builds and fills a dialog that reports an alarm nobody answered: an explanation line, a large
 * time, a date and an optional note, with an Ok button that disposes it. Callers construct it,
 * then set the texts through the setters, and each setter calls pack so the dialog resizes to its
 * new content. The inner panel paints a background image in the dialog's color before its
 * children. setBackground changes that color and repaints, so the whole dialog follows one color.
 */
package green.alarm.clock;

import green.alarm.clock.component.DefaultButton;
import green.alarm.clock.utility.Painter;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A note that an alarm went off while nobody answered it.
 */
public class AlarmNotification extends javax.swing.JDialog {

    /**
     * Color handed to Painter.drawImage whenever the inner panel paints; it starts as the outer
     * background color until setBackground replaces it.
     */
    private Color color = Painter.outerBackgroundColor;

    public AlarmNotification(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    @Override
    public void setBackground(Color c) {
        // The panel reads the color only inside paint, so the repaint is what makes a new
        // background show at once.
        super.setBackground(c);
        color = c;
        repaint();
    }

    public void setAlarmText(String text) {
        // The text must not be null, since it is trimmed. A blank note hides the scroll pane
        // instead of leaving an empty box, and pack then shrinks the dialog to fit.
        jTextArea1.setText(text.trim());
        jScrollPane1.setVisible(!text.trim().isEmpty());
        pack();
    }

    public void setTimeText(String text) {
        jLabelTime.setText(text);
        pack();
    }

    public void setDateText(String text) {
        jLabelDate.setText(text);
        pack();
    }

    public void setExplanationText(String text) {
        jLabelExplanation.setText(text);
        pack();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Draws the background first, then super.paint draws the labels, text area and button over
        // it.
        jPanel1 = new javax.swing.JPanel() {
            @Override
            public void paint(Graphics g) {
                Painter.drawImage(g, 0, 0, getWidth(), getHeight(), color);
                super.paint(g);
            }
        };
        jLabelExplanation = new javax.swing.JLabel();
        jLabelTime = new javax.swing.JLabel();
        jLabelDate = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        defaultButtonOk = new DefaultButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Alarm+");
        setResizable(false);

        // Not opaque, so Swing does not fill the panel with its plain background over the image
        // drawn in paint.
        jPanel1.setOpaque(false);

        jLabelExplanation.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelExplanation.setText("An alarm went off at");

        jLabelTime.setFont(new java.awt.Font("Tahoma", 0, 48)); // NOI18N
        jLabelTime.setText("time");

        jLabelDate.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelDate.setText("date");

        // Read-only and wrapping at word boundaries, with a preferred size of two rows by twenty
        // columns; longer notes scroll.
        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setFont(new java.awt.Font("Segoe Print", 0, 14)); // NOI18N
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(2);
        jTextArea1.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea1);

        defaultButtonOk.setBackground(Painter.prettyWhite);
        defaultButtonOk.setText("Ok");
        defaultButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultButtonOkActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Thirty-pixel margins on both sides; the scroll pane prefers 331 pixels and may grow, and
        // the button sits at the trailing edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelExplanation)
                    .addComponent(jLabelTime)
                    .addComponent(jLabelDate)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                    .addComponent(defaultButtonOk, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(30, 30, 30))
        );
        // Top to bottom: explanation, time, date, note, then the button at a fixed height of 26.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelExplanation)
                .addComponent(jLabelTime)
                .addComponent(jLabelDate)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(defaultButtonOk, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Ok releases the dialog, just as closing the window does through DISPOSE_ON_CLOSE.
     */
    private void defaultButtonOkActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private DefaultButton defaultButtonOk;
    private javax.swing.JLabel jLabelDate;
    private javax.swing.JLabel jLabelExplanation;
    private javax.swing.JLabel jLabelTime;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
}
