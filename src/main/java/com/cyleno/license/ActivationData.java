/*
 * Holds the wizard's shared activation state: up to three licenses, each stored with its key text
 * in a slot chosen by license type, plus enabled, validated and ready flags. getActiveLicense
 * prefers the backup slot, then the fallback slot, then the primary slot. Keys of valid licenses
 * can be saved to module preferences, and verifyAllLicenses checks every stored license against a
 * remote address built from decoded strings. reset(false) keeps the primary slot, while every
 * reset clears the backup and fallback slots.
 */
package com.cyleno.license;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.NbPreferences;
import org.openide.util.RequestProcessor;

final class ActivationData {

    private static String[] keys;

    static {
        // Indices are fixed: 0 and 4 are log messages, 6 is a logger name, 1 and 3 are license
        // attribute names, 2 and 7 build the URL, 5 is the rejecting reply, 8 to 10 are preference
        // names and 11 names the request processor, which is why this array is built first.
        keys = new String[]{
                    xorDecode("".toCharArray()),
                    xorDecode("".toCharArray()),
                    xorDecode("".toCharArray()),
                    xorDecode("".toCharArray()),
                    xorDecode("".toCharArray()),
                    xorDecode("".toCharArray()),
                    xorDecode("".toCharArray()),
                    xorDecode("".toCharArray()),
                    xorDecode("".toCharArray()),
                    xorDecode("".toCharArray()),
                    xorDecode("".toCharArray()),
                    xorDecode("".toCharArray())
                };
        requestProcessor = new RequestProcessor(keys[11]);
    }
    private LicenseImpl primaryLicense;
    private LicenseImpl backupLicense;
    private LicenseImpl fallbackLicense;
    private String primaryKey;
    private String backupKey;
    private String fallbackKey;
    private boolean enabled = true;
    private boolean validated = false;
    private boolean ready = true;
    private final static RequestProcessor requestProcessor;

    public ActivationData() {
        reset(true);
    }

    /**
     * Ignores a null or invalid license and a null or blank key. The slot depends only on the
     * type, so a second license of the same type replaces the first, and a type not listed below
     * is not stored.
     */
    void setLicense(LicenseImpl license, String key) {
        if (null == license || !license.isValid() || null == key || key.trim().isEmpty()) {
            return;
        }
        switch (license.getType()) {
            case TrialLicense:
                primaryLicense = license;
                primaryKey = key;
                break;
            case FallbackLicense:
                fallbackLicense = license;
                fallbackKey = key;
                break;
            case BackupLicense:
                backupLicense = license;
                backupKey = key;
                break;
        }
    }

    /**
     * Leaves enabled untouched; because the constructor calls reset(true), a new instance starts
     * with every slot empty, validated false and ready true.
     */
    void reset(final boolean resetTrialLicense) {
        if (resetTrialLicense) {
            primaryLicense = null;
            primaryKey = null;
        }
        backupLicense = null;
        fallbackLicense = null;
        fallbackKey = null;
        backupKey = null;
        validated = false;
        ready = true;
    }

    /**
     * With both a trial and a fallback license set, the fallback is returned; the trial license is
     * returned only when the other two slots are empty.
     */
    LicenseImpl getActiveLicense() {
        if (null != backupLicense) {
            return backupLicense;
        }
        if (null != fallbackLicense) {
            return fallbackLicense;
        }
        return primaryLicense;
    }

    void setEnabled(boolean bln) {
        enabled = bln;
    }

    boolean isEnabled() {
        return enabled;
    }

    /**
     * A key is written only while its license is valid, so an empty or invalid slot leaves any
     * earlier stored value in place.
     */
    void saveToPreferences() {
        if (null != backupLicense && backupLicense.isValid()) {
            NbPreferences.forModule(LicenseManager.class).put(keys[9], backupKey);
        }
        if (null != primaryLicense && primaryLicense.isValid()) {
            NbPreferences.forModule(LicenseManager.class).put(keys[10], primaryKey);
        }
        if (null != fallbackLicense && fallbackLicense.isValid()) {
            NbPreferences.forModule(LicenseManager.class).put(keys[8], fallbackKey);
        }
    }

    void setValidated(boolean b) {
        validated = b;
    }

    boolean isValidated() {
        return validated;
    }

    boolean isReady() {
        return ready;
    }

    void setReady(boolean b) {
        ready = b;
    }

    /**
     * Returns false only when the first line of the reply equals keys[5]; any other line, an empty
     * reply, an unknown host or any other error counts as verified.
     */
    private boolean verifyOnline(LicenseImpl license) {
        try {
            String id = license.getAttribute(keys[3]);
            String key = license.getAttribute(keys[1]);
            URL url = new URL(keys[7] + id + keys[2] + key);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String result = in.readLine();
            if (keys[5].equals(result)) {
                return false;
            } else {
                in.close();
                return true;
            }

        } catch (ThreadDeath ex) {
            throw ex;
        } catch (UnknownHostException ex) {
            Logger.getLogger(keys[6]).log(Level.FINE, keys[0]);
            return true;
        } catch (Throwable ex) {
            Logger.getLogger(keys[6]).log(Level.INFO, keys[4], ex);
            return true;
        }
    }

    /**
     * With no license stored this returns true without any request. The non-short-circuit &= still
     * checks every stored license after one fails: a rejected primary and an accepted backup give
     * true & false & true = false.
     */
    boolean verifyAllLicenses() {
        if (!hasAnyLicense()) {
            return true;
        }
        boolean valid = true;

        //check primary first
        if (null != primaryLicense) {
            valid &= verifyOnline(primaryLicense);
        }

        if (null != fallbackLicense) {
            valid &= verifyOnline(fallbackLicense);
        }
        if (null != backupLicense) {
            valid &= verifyOnline(backupLicense);
        }
        return valid;
    }

    boolean hasAnyLicense() {
        if (null == backupLicense && null == fallbackLicense && null == primaryLicense) {
            return false;
        }
        return true;
    }

    /**
     * Changes the array in place, XORing position i with 94, 99, 78, 89 or 64 chosen by i % 5
     * (index 6 uses 99), and interns the result.
     */
    private static String xorDecode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 64 : 89 : 78 : 99 : 94;
        }
        return new String(chars).intern();
    }

}
