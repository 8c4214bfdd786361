package com.cyleno.license;

import java.util.Date;
import java.util.NoSuchElementException;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

final class ActivateLicenseWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

    private final ActivationData data;
    private AbstractWizardPanel panel;

    ActivateLicenseWizardIterator(ActivationData data) {
        this.data = data;
        panel = createPanel(WizardStep.EnterFirstKey);
    }

    private AbstractWizardPanel createPanel(WizardStep step) {
        switch (ActivateLicenseWizardIterator$0.$SwitchMap$com$cyleno$license$WizardStep[step.ordinal()]) {
            case 3: // EnterFirstKey
            case 6: // EnterRenewalKey
                return new EnterKeyPanel(data, step);
            default:
                return new MessagePanel(data, step);
        }
    }

    private WizardStep nextStep() {
        final WizardStep step = panel.getWizardStep();
        switch (ActivateLicenseWizardIterator$0.$SwitchMap$com$cyleno$license$WizardStep[step.ordinal()]) {
            case 3: // EnterFirstKey
            case 6: // EnterRenewalKey
                final LicenseImpl license = data.getActiveLicense();
                if (LicenseType.TrialLicense == license.getType()) {
                    return WizardStep.ValidTrial;
                }
                final Date expires = license.getExpirationDate();
                final boolean noUpdates = null != expires && expires.before(new Date());
                if (WizardStep.EnterFirstKey == step) {
                    return noUpdates ? WizardStep.ValidRegistration_NoUpdates : WizardStep.ValidRegistration;
                }
                return noUpdates ? WizardStep.ValidRenewal_NoUpdates : WizardStep.ValidRenewal;
            case 5: // InvalidRegistration_ReleaseDate
                return WizardStep.NeedsDownloadLink;
            case 1: // Restart
            case 2: // NeedsDownloadLink
                throw new NoSuchElementException();
            default:
                return WizardStep.Restart;
        }
    }

    @Override
    public WizardDescriptor.Panel<WizardDescriptor> current() {
        return panel.getPanel();
    }

    @Override
    public String name() {
        return NbBundle.getMessage(ActivateLicenseWizardIterator.class, "");
    }

    @Override
    public boolean hasNext() {
        switch (ActivateLicenseWizardIterator$0.$SwitchMap$com$cyleno$license$WizardStep[panel.getWizardStep().ordinal()]) {
            case 1: // Restart
            case 2: // NeedsDownloadLink
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public void nextPanel() {
        panel = createPanel(nextStep());
    }

    @Override
    public void previousPanel() {
        throw new NoSuchElementException();
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }
}
