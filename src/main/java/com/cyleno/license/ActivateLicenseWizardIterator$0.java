package com.cyleno.license;

/*package*/ class ActivateLicenseWizardIterator$0 {

    static final int[] $SwitchMap$com$cyleno$license$WizardStep = new int[WizardStep.values().length];

    static {
        try {
            $SwitchMap$com$cyleno$license$WizardStep[WizardStep.Restart.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$cyleno$license$WizardStep[WizardStep.NeedsDownloadLink.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$cyleno$license$WizardStep[WizardStep.EnterFirstKey.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$cyleno$license$WizardStep[WizardStep.ValidRegistration_NoUpdates.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$cyleno$license$WizardStep[WizardStep.InvalidRegistration_ReleaseDate.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$cyleno$license$WizardStep[WizardStep.EnterRenewalKey.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$cyleno$license$WizardStep[WizardStep.ValidTrial.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$cyleno$license$WizardStep[WizardStep.ValidRenewal.ordinal()] = 8;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$cyleno$license$WizardStep[WizardStep.ValidRegistration.ordinal()] = 9;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$cyleno$license$WizardStep[WizardStep.ValidRenewal_NoUpdates.ordinal()] = 10;
        } catch (NoSuchFieldError ex) {
        }
    }
}
