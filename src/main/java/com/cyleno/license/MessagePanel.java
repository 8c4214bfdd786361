/*
 * Shows a read-only, word-wrapped message for a non-input wizard step. The bundle key is the
 * step's name. The active licence's formatted expiry date is passed as the message argument, or
 * null when no licence is active.
 */
package com.cyleno.license;

import java.awt.BorderLayout;

import javax.swing.JTextArea;

import org.openide.util.NbBundle;

final class MessagePanel extends AbstractWizardPanel {

    MessagePanel(ActivationData data, WizardStep step) {
        super(data, step);
        final LicenseImpl license = data.getActiveLicense();
        final JTextArea text = new JTextArea(NbBundle.getMessage(MessagePanel.class, step.name(),
                null == license ? null : formatExpirationDate(license)));
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setOpaque(false);
        setLayout(new BorderLayout());
        add(text, BorderLayout.CENTER);
    }
}
