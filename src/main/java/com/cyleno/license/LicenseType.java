/*
 * Kinds of licence a key's type attribute may name; only trials lapse.
 */
package com.cyleno.license;

/*package*/ enum LicenseType {

    TrialLicense,
    FallbackLicense,
    BackupLicense
}
