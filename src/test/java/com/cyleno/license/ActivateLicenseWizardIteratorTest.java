/*
 * Checks that keys failing the signature or format checks are refused. One test drives the first
 * wizard panel through its validation calls in the order the wizard uses. The other builds
 * malformed keys and checks them directly.
 */
package com.cyleno.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;

public class ActivateLicenseWizardIteratorTest {

    @Test
    public void wizardRefusesAKeySignedByAnotherKeyPair() throws Exception {
        final ActivationData data = new ActivationData();
        final ActivateLicenseWizardIterator iterator = new ActivateLicenseWizardIterator(data);
        final WizardDescriptor.Panel<WizardDescriptor> panel = iterator.current();
        final EnterKeyPanel keyPanel = (EnterKeyPanel) panel.getComponent();
        assertEquals(WizardStep.EnterFirstKey, keyPanel.getWizardStep());
        // Whitespace-only text trims to empty, so the panel reports invalid.
        keyPanel.keyField.setText("  ");
        assertFalse(panel.isValid());

        // A trial expiring far in the future, so only the foreign signature can cause the refusal.
        keyPanel.keyField.setText(signedByAnotherKeyPair("type=TrialLicense\nexpires=2999-01-01\n"));
        final WizardDescriptor.AsynchronousValidatingPanel<WizardDescriptor> validating =
                (WizardDescriptor.AsynchronousValidatingPanel<WizardDescriptor>) panel;
        // Called before validate, matching the wizard's order for asynchronous panels.
        validating.prepareValidation();
        try {
            validating.validate();
            fail("a key that the licence's public key did not sign was accepted");
        } catch (WizardValidationException expected) {
        }
        // The key was refused at the signature check, before anything was stored.
        assertFalse(data.hasAnyLicense());
    }

    @Test
    public void malformedKeysAreInvalid() {
        // No dot, so the split yields one part and the key is rejected at once.
        assertFalse(new LicenseImpl("dHlwZT1UcmlhbExpY2Vuc2U=").isValid());
        // The text before the dot is not Base64, so decoding throws and the catch marks the key
        // unsigned.
        assertFalse(new LicenseImpl("not base64!.AAAA").isValid());
        // The signature part is not Base64, so verification never succeeds.
        assertFalse(new LicenseImpl("dHlwZT1UcmlhbExpY2Vuc2U=.not base64!").isValid());
    }

    /**
     * Builds a key in the format LicenseImpl expects, signed with a freshly generated 256-bit EC
     * pair instead of the embedded one. The ISO-8859-1 bytes match how Properties.load reads the
     * text.
     */
    private static String signedByAnotherKeyPair(String attributes) throws Exception {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        final KeyPair pair = generator.generateKeyPair();
        final byte[] text = attributes.getBytes(StandardCharsets.ISO_8859_1);
        final Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(pair.getPrivate());
        signature.update(text);
        final Base64.Encoder base64 = Base64.getEncoder();
        return base64.encodeToString(text) + "." + base64.encodeToString(signature.sign());
    }
}
