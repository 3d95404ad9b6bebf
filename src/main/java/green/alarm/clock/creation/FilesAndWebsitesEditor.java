package green.alarm.clock.creation;

import green.alarm.clock.component.DefaultButton;
import green.alarm.clock.utility.Painter;

/**
 * Picks the files and websites of an alarm that is being edited.
 */
public class FilesAndWebsitesEditor extends javax.swing.JDialog {

    public boolean pressedOk = false;

    public FilesAndWebsitesEditor(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        fileAndWebPanel1.setSelected(true);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        fileAndWebPanel1 = new FileAndWebPanel();
        jPanel2 = new javax.swing.JPanel();
        defaultButtonCancel = new DefaultButton();
        defaultButtonOk = new DefaultButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Files and websites");
        setResizable(false);
        getContentPane().setBackground(Painter.outerBackgroundColor);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                fileAndWebPanel1.unregisterListeners();
            }
        });

        jPanel2.setBackground(Painter.prettyWhite);

        defaultButtonCancel.setBackground(Painter.prettyWhite);
        defaultButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon/1411359506_close-20.png"))); // NOI18N
        defaultButtonCancel.setText("Cancel");
        defaultButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultButtonCancelActionPerformed(evt);
            }
        });

        defaultButtonOk.setBackground(Painter.prettyWhite);
        defaultButtonOk.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon/1411228742_check-24.png"))); // NOI18N
        defaultButtonOk.setText("Ok");
        defaultButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultButtonOkActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(defaultButtonCancel)
                .addGap(12, 12, 12)
                .addComponent(defaultButtonOk)
                .addGap(18, 18, 18)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(defaultButtonCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(defaultButtonOk, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(fileAndWebPanel1, 465, 465, 465)
            .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addComponent(fileAndWebPanel1, fileAndWebPanel1.maxHeight(), fileAndWebPanel1.maxHeight(), fileAndWebPanel1.maxHeight())
            .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }

    private void defaultButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void defaultButtonOkActionPerformed(java.awt.event.ActionEvent evt) {
        pressedOk = true;
        dispose();
    }

    private DefaultButton defaultButtonCancel;
    private DefaultButton defaultButtonOk;
    public FileAndWebPanel fileAndWebPanel1;
    private javax.swing.JPanel jPanel2;
}
