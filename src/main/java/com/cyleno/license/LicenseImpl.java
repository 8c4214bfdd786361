/*
 * Parses and checks a licence key once, in the constructor, and leaves the outcome in fields that
 * the getters read. The Base64 attribute text is verified against the embedded EC public key with
 * SHA256withECDSA, then loaded as Properties to get the type and the optional expiry date. Any
 * failure leaves the licence unsigned, so isValid returns false. The constructor does not throw
 * for malformed input.
 */
package com.cyleno.license;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

/**
 * A licence key: the licence's attributes in Properties text and the
 * SHA256withECDSA signature of those bytes, both in Base64, joined by a dot.
 */
final class LicenseImpl {

    /**
     * Base64 of the X.509-encoded EC public key that checks each key's signature.
     */
    private static final String PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEWIHU+/GBEZgrgtwHk5ySB+RPCu3Xi0o3R/TFIFBezcurdpFEDO6ohz/9mu4zXFYGeYc5WNtBzDVJQYumgtXq9g==";

    private final Properties attributes = new Properties();
    private boolean signed;
    private LicenseType type;
    private Date expirationDate;

    LicenseImpl(String key) {
        try {
            // Whitespace anywhere is dropped first, so a key broken across lines still parses. The
            // -1 limit keeps empty trailing parts, so "a.b.c" gives three parts and is rejected.
            final String[] parts = key.replaceAll("\\s", "").split("\\.", -1);
            if (parts.length != 2) {
                return;
            }
            final byte[] text = Base64.getDecoder().decode(parts[0]);
            final Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(KeyFactory.getInstance("EC").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
            signature.update(text);
            signed = signature.verify(Base64.getDecoder().decode(parts[1]));
            // Attributes are loaded even when verification failed, but isValid still requires
            // signed. Properties reads these bytes as ISO-8859-1.
            attributes.load(new ByteArrayInputStream(text));
            // A missing or unknown type makes valueOf throw; the catch then leaves type null and
            // the licence unsigned.
            type = LicenseType.valueOf(attributes.getProperty("type"));
            final String expires = attributes.getProperty("expires");
            if (null != expires) {
                expirationDate = new SimpleDateFormat("yyyy-MM-dd").parse(expires);
            }
        } catch (GeneralSecurityException | IOException | ParseException | RuntimeException ex) {
            signed = false;
        }
    }

    /**
     * Only trials are refused once expired. A non-trial licence whose expiry has passed stays
     * valid, and the wizard reports it as having no updates.
     */
    boolean isValid() {
        return signed && null != type
                && !(LicenseType.TrialLicense == type && null != expirationDate && expirationDate.before(new Date()));
    }

    LicenseType getType() {
        return type;
    }

    String getAttribute(String name) {
        return attributes.getProperty(name);
    }

    Date getExpirationDate() {
        return expirationDate;
    }
}
