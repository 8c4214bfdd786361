/*
 * Registers a Help menu entry at position 1350 whose only work is to call
 * LicenseManager.installNewLicense; it keeps no state, so every click calls it again.
 */
package com.cyleno.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

@ActionID(category = "Help", id = "com.cyleno.license.ActivateLicenseKeyAction")
@ActionRegistration(displayName = "#CTL_ActivateLicenseKeyAction")
@ActionReference(path = "Menu/Help", position = 1350)
public final class ActivateLicenseKeyAction implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {
        LicenseManager.installNewLicense();
    }
}
