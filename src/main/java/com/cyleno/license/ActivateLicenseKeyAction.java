package com.cyleno.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ActivateLicenseKeyAction implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {
        LicenseManager.installNewLicense();
    }
}
