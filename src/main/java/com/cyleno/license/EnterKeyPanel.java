/*
 * Collects a licence key and checks it in two phases. prepareExtraValidation copies the typed text
 * and disables input. extraValidation then parses and verifies the key and stores it in the shared
 * ActivationData. Input is re-enabled afterwards, whether the check succeeds or fails.
 */
package com.cyleno.license;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.openide.WizardValidationException;
import org.openide.util.NbBundle;

final class EnterKeyPanel extends AbstractWizardPanel {

    /**
     * Package-private; the test sets its text directly.
     */
    final JTextField keyField = new JTextField();
    private String key;

    EnterKeyPanel(ActivationData data, WizardStep step) {
        super(data, step);
        final JLabel label = new JLabel(NbBundle.getMessage(EnterKeyPanel.class, "LBL_LicenseKey"));
        label.setLabelFor(keyField);
        keyField.getDocument().addDocumentListener(this);
        final JPanel fields = new JPanel(new BorderLayout(0, 6));
        fields.add(label, BorderLayout.NORTH);
        fields.add(keyField, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(fields, BorderLayout.NORTH);
    }

    @Override
    protected boolean isInputValid() {
        // Next stays disabled for blank or whitespace-only text, and while the shared data is not
        // ready.
        return data.isReady() && !keyField.getText().trim().isEmpty();
    }

    @Override
    protected void prepareExtraValidation() {
        // extraValidation reads this copy, not the field, so the key checked is the one present
        // when validation began.
        key = keyField.getText();
        data.setEnabled(false);
        keyField.setEnabled(data.isEnabled());
    }

    @Override
    protected void extraValidation() throws WizardValidationException {
        try {
            // A key that fails parsing or its signature check is rejected before anything is
            // stored in the data.
            final LicenseImpl license = new LicenseImpl(key);
            if (!license.isValid()) {
                throw validationError("ERR_InvalidKey");
            }
            data.reset(WizardStep.EnterFirstKey == step);
            data.setLicense(license, key);
            // Ready is false only while verifyAllLicenses runs, so isInputValid reports the panel
            // invalid during that check.
            data.setReady(false);
            data.setValidated(data.verifyAllLicenses());
            data.setReady(true);
            if (!data.isValidated()) {
                data.reset(WizardStep.EnterFirstKey == step);
                throw validationError("ERR_RefusedKey");
            }
        } finally {
            // Runs on success and on either error. The Swing change is posted with invokeLater
            // because an asynchronous validation runs off the event dispatch thread.
            data.setEnabled(true);
            SwingUtilities.invokeLater(() -> keyField.setEnabled(data.isEnabled()));
        }
    }

    /**
     * Uses the same bundle text for both messages and points the wizard at the key field.
     */
    private WizardValidationException validationError(String bundleKey) {
        final String message = NbBundle.getMessage(EnterKeyPanel.class, bundleKey);
        return new WizardValidationException(keyField, message, message);
    }
}
