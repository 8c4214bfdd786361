/*
 * Drives the licence activation wizard as a forward-only series of panels, starting at the
 * first-key step. Each nextPanel call asks nextStep which step follows the current panel's step
 * and builds a fresh panel for it. nextStep reads the licence that the key panel stored in the
 * shared ActivationData. Going back is never offered. Restart and NeedsDownloadLink are terminal:
 * hasNext reports false for them and nextStep throws.
 */
package com.cyleno.license;

import java.util.Date;
import java.util.NoSuchElementException;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

final class ActivateLicenseWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

    /**
     * Maps each WizardStep ordinal to a fixed case number, so the switches below look steps up by
     * that number rather than by the enum's declaration order. A step whose slot stays 0 falls
     * into the default branches.
     */
    private static final int[] STEP_CASES = new int[WizardStep.values().length];

    static {
        try {
            STEP_CASES[WizardStep.Restart.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            STEP_CASES[WizardStep.NeedsDownloadLink.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            STEP_CASES[WizardStep.EnterFirstKey.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            STEP_CASES[WizardStep.ValidRegistration_NoUpdates.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            STEP_CASES[WizardStep.InvalidRegistration_ReleaseDate.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            STEP_CASES[WizardStep.EnterRenewalKey.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
        try {
            STEP_CASES[WizardStep.ValidTrial.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {
        }
        try {
            STEP_CASES[WizardStep.ValidRenewal.ordinal()] = 8;
        } catch (NoSuchFieldError ex) {
        }
        try {
            STEP_CASES[WizardStep.ValidRegistration.ordinal()] = 9;
        } catch (NoSuchFieldError ex) {
        }
        try {
            STEP_CASES[WizardStep.ValidRenewal_NoUpdates.ordinal()] = 10;
        } catch (NoSuchFieldError ex) {
        }
    }

    private final ActivationData data;
    private AbstractWizardPanel panel;

    ActivateLicenseWizardIterator(ActivationData data) {
        this.data = data;
        panel = createPanel(WizardStep.EnterFirstKey);
    }

    /**
     * Only the two key-entry steps get an input panel; every other step shows a read-only message.
     */
    private AbstractWizardPanel createPanel(WizardStep step) {
        switch (STEP_CASES[step.ordinal()]) {
            case 3: // EnterFirstKey
            case 6: // EnterRenewalKey
                return new EnterKeyPanel(data, step);
            default:
                return new MessagePanel(data, step);
        }
    }

    /**
     * After either key step the result depends on the licence the key panel just stored. A trial
     * goes to ValidTrial. Otherwise the choice depends on first key versus renewal and on whether
     * the expiry has passed. For example, a non-trial key entered at EnterRenewalKey whose expiry
     * is already in the past leads to ValidRenewal_NoUpdates. The same key with no expires
     * attribute leads to ValidRenewal.
     */
    private WizardStep nextStep() {
        final WizardStep step = panel.getWizardStep();
        switch (STEP_CASES[step.ordinal()]) {
            case 3: // EnterFirstKey
            case 6: // EnterRenewalKey
                final LicenseImpl license = data.getActiveLicense();
                if (LicenseType.TrialLicense == license.getType()) {
                    return WizardStep.ValidTrial;
                }
                final Date expires = license.getExpirationDate();
                // A licence without an expiry date never counts as out of updates.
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
            // Every success and message step (cases 4 and 7 to 10) leads to Restart.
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
        // Mirrors the terminal cases of nextStep, so the wizard is not offered a next panel on a
        // step where nextStep would throw.
        switch (STEP_CASES[panel.getWizardStep().ordinal()]) {
            case 1: // Restart
            case 2: // NeedsDownloadLink
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean hasPrevious() {
        // previousPanel throws, so the wizard can only move forward.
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

    /**
     * Listeners are not kept, and the iterator fires no change events.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }
}
