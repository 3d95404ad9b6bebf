package green.alarm.clock.creation;

import green.alarm.clock.component.DefaultButton;
import green.alarm.clock.utility.Painter;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Asks for the address of a website.
 */
public class URLFetcher extends javax.swing.JDialog {

    boolean confirmed = false;

    public URLFetcher(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        getRootPane().setDefaultButton(defaultButtonOk);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jTextFieldURL = new javax.swing.JTextField();
        jLabelError = new javax.swing.JLabel();
        defaultButtonCancel = new DefaultButton();
        defaultButtonOk = new DefaultButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Add website");
        getContentPane().setBackground(Painter.outerBackgroundColor);

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setText("Website address");

        jTextFieldURL.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jTextFieldURL.setText("http://");

        jLabelError.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabelError.setForeground(Painter.closeButtonColor);
        jLabelError.setText(" ");

        defaultButtonCancel.setBackground(Painter.prettyWhite);
        defaultButtonCancel.setText("Cancel");
        defaultButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        defaultButtonOk.setBackground(Painter.prettyWhite);
        defaultButtonOk.setText("Ok");
        defaultButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultButtonOkActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jTextFieldURL, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jLabelError, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(defaultButtonCancel)
                    .addGap(12, 12, 12)
                    .addComponent(defaultButtonOk)))
            .addContainerGap()
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel1)
            .addComponent(jTextFieldURL, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelError)
                .addComponent(defaultButtonCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(defaultButtonOk, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addContainerGap()
        );

        pack();
    }

    /**
     * Takes only a whole address, with its scheme, such as http://.
     */
    private void defaultButtonOkActionPerformed(java.awt.event.ActionEvent evt) {
        String text = jTextFieldURL.getText().trim();
        try {
            if (!text.isEmpty() && new URI(text).isAbsolute()) {
                jTextFieldURL.setText(text);
                confirmed = true;
                dispose();
                return;
            }
        } catch (URISyntaxException ex) {
            // not an address
        }
        jLabelError.setText("Not a web address");
    }

    private DefaultButton defaultButtonCancel;
    private DefaultButton defaultButtonOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelError;
    javax.swing.JTextField jTextFieldURL;
}
