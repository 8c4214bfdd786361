/*
 * Wizard steps, each naming a panel and its message; Restart and NeedsDownloadLink end the wizard.
 */
package com.cyleno.license;

/*package*/ enum WizardStep {

    EnterFirstKey,
    EnterRenewalKey,
    ValidTrial,
    ValidRegistration,
    ValidRegistration_NoUpdates,
    ValidRenewal,
    ValidRenewal_NoUpdates,
    InvalidRegistration_ReleaseDate,
    NeedsDownloadLink,
    Restart
}
