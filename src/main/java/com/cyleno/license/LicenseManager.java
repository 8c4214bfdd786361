/*
 * Public entry point that runs the activation wizard in a dialog. It saves the resulting
 * activation data to preferences only when the user presses Finish; cancelling or closing the
 * dialog leaves nothing saved.
 */
package com.cyleno.license;

import java.text.MessageFormat;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

public final class LicenseManager {

    private LicenseManager() {
    }

    public static void installNewLicense() {
        final ActivationData data = new ActivationData();
        final WizardDescriptor wizard = new WizardDescriptor(new ActivateLicenseWizardIterator(data));
        wizard.setTitle(NbBundle.getMessage(LicenseManager.class, "LBL_ActivateLicense"));
        wizard.putProperty(WizardDescriptor.PROP_AUTO_WIZARD_STYLE, Boolean.TRUE);
        // The title shows only the current panel's name.
        wizard.setTitleFormat(new MessageFormat("{1}"));
        DialogDisplayer.getDefault().createDialog(wizard).setVisible(true);
        if (WizardDescriptor.FINISH_OPTION == wizard.getValue()) {
            data.saveToPreferences();
        }
    }
}
