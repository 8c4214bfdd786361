/*
 * Serves as the base JPanel for license wizard steps. Each subclass is the visible component of an
 * inner WizardDescriptor panel, which getPanel hands out. The wizard calls readSettings, isValid,
 * storeSettings and the asynchronous prepareValidation/validate pair on that inner panel, which
 * forwards them to the overridable hooks here. Edits in fields that register this panel as their
 * listener call fireChange, so the wizard asks isValid again. Hints and errors become properties
 * of the descriptor that was captured most recently.
 */
package com.cyleno.license;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.ChangeSupport;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

abstract class AbstractWizardPanel extends JPanel implements DocumentListener, ItemListener {

    /**
     * Created with the panel, so getPanel returns the same adapter for the panel's whole life, and
     * its ChangeSupport collects every listener the wizard adds.
     */
    private final DescriptorPanel descriptorPanel = new DescriptorPanel();
    protected final ActivationData data;
    protected final WizardStep step;

    private static final String[] messages;
    private static String[] keys;

    static {
        // Indices 0 and 1 are the descriptor properties that setHint and setError write, 3 carries
        // the messages array, and 2, 4 and 5 are client properties set to TRUE, so the order here
        // must match those uses.
        keys = new String[]{
                    xorDecode(toXorChars("")),
                    xorDecode(toXorChars("")),
                    xorDecode(toXorChars("")),
                    xorDecode(toXorChars("")),
                    xorDecode(toXorChars("")),
                    xorDecode(toXorChars(""))
                };
        // Each message key is resolved against this class's bundle, so a missing entry makes the
        // class fail to initialize.
        messages = new String[]{
                    NbBundle.getMessage(AbstractWizardPanel.class, xorDecode(toXorChars(""))),
                    NbBundle.getMessage(AbstractWizardPanel.class, xorDecode(toXorChars(""))),
                    NbBundle.getMessage(AbstractWizardPanel.class, xorDecode(toXorChars("")))
                };
    }


    protected AbstractWizardPanel(ActivationData data, WizardStep step) {
        this.data = data;
        this.step = step;
        putClientProperty(keys[3], messages);
        putClientProperty(keys[5], Boolean.TRUE);
        putClientProperty(keys[4], Boolean.TRUE);
        putClientProperty(keys[2], Boolean.TRUE);
    }

    public final WizardDescriptor.Panel getPanel() {
        return descriptorPanel;
    }

    /**
     * The same answer gates both isValid and storeSettings.
     */
    protected boolean isInputValid() {
        return true;
    }

    /**
     * Runs from readSettings after the descriptor is captured, so the clearing reaches the new
     * descriptor and removes messages left by an earlier visit.
     */
    protected void loadSettings() {
        setHint(null);
        setError(null);
    }

    @SuppressWarnings("NoopMethodInAbstractClass")
    protected void storeSettings() {
    }

    @SuppressWarnings("NoopMethodInAbstractClass")
    protected void prepareExtraValidation() {
    }

    @SuppressWarnings("NoopMethodInAbstractClass")
    protected void extraValidation() throws WizardValidationException {
    }

    protected final void setHint(String hint) {
        setDescriptorProperty(keys[0], hint);
    }

    protected final void setError(String error) {
        setDescriptorProperty(keys[1], error);
    }

    protected final void fireChange() {
        descriptorPanel.changeSupport.fireChange();
    }

    /**
     * Before the first readSettings there is no descriptor, so a hint or error set earlier, for
     * example from a subclass constructor, is dropped instead of throwing.
     */
    private void setDescriptorProperty(String property, Object value) {
        if (null == descriptorPanel.descriptor) {
            return;
        }
        descriptorPanel.descriptor.putProperty(property, value);
    }

    // DocumentListener interface
    @Override
    public void insertUpdate(DocumentEvent ev) {
        // Each document callback and the item callback below only fire a change, so any edit in a
        // listened field triggers revalidation.
        fireChange();
    }

    @Override
    public void removeUpdate(DocumentEvent ev) {
        fireChange();
    }

    @Override
    public void changedUpdate(DocumentEvent ev) {
        fireChange();
    }

    // ItemListener interface
    @Override
    public void itemStateChanged(ItemEvent evt) {
        fireChange();
    }

    /**
     * The wizard sees this adapter as the panel; it keeps the current descriptor and forwards each
     * wizard call to the enclosing panel's hooks.
     */
    private class DescriptorPanel implements WizardDescriptor.AsynchronousValidatingPanel<WizardDescriptor> {

        private WizardDescriptor descriptor;
        private final ChangeSupport changeSupport;
        private final String helpId;

        {
            // decoded with its own key, without the short-string adjustment of the outer class
            final char[] chars = "".toCharArray();
            // Each char is XORed with a key that cycles every five positions through 101, 106, 27,
            // 47 and 70.
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= i % 5 == 0 ? 101 : i % 5 == 1 ? 106 : i % 5 == 2 ? 27 : i % 5 == 3 ? 47 : 70;
            }
            helpId = new String(chars).intern();
        }

        private DescriptorPanel() {
            changeSupport = new ChangeSupport(this);
        }

        public Component getComponent() {
            return AbstractWizardPanel.this;
        }

        public HelpCtx getHelp() {
            return new HelpCtx(helpId);
        }

        public void readSettings(WizardDescriptor descriptor) {
            this.descriptor = descriptor;
            loadSettings();
        }

        public void storeSettings(WizardDescriptor descriptor) {
            // With invalid input the descriptor is not replaced and the subclass storeSettings is
            // skipped, so leaving an invalid step saves nothing.
            if(!isInputValid()) {
                return;
            }
            this.descriptor = descriptor;
            AbstractWizardPanel.this.storeSettings();
        }

        public boolean isValid() {
            return isInputValid();
        }

        public void addChangeListener(ChangeListener l) {
            changeSupport.addChangeListener(l);
        }

        public void removeChangeListener(ChangeListener l) {
            changeSupport.removeChangeListener(l);
        }

        /**
         * Under the AsynchronousValidatingPanel contract this runs on the event thread before
         * validate runs on a background thread, so UI reads belong in prepareExtraValidation.
         */
        public void prepareValidation() {
            prepareExtraValidation();
        }

        public void validate() throws WizardValidationException {
            extraValidation();
        }
    }

    public final WizardStep getWizardStep() {
        return step;
    }

    /**
     * Returns null when the license has no expiration date; otherwise it formats the date in the
     * default locale's MEDIUM style.
     */
    protected String formatExpirationDate(LicenseImpl license) {
        final DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.MEDIUM);
        if (null == license.getExpirationDate()) {
            return null;
        }
        return dateInstance.format(license.getExpirationDate());
    }

    /**
     * Unlike the license overload, this one has no null check on d.
     */
    protected String formatExpirationDate(Date d) {
        final DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.MEDIUM);
        return dateInstance.format(d);
    }

    /**
     * Only a one-char string gets this extra XOR with 68; xorDecode then applies 35 at index 0 as
     * well.
     */
    private static char[] toXorChars(String str) {
        final char[] cs = str.toCharArray();
        if(cs.length == 1) {
            cs[0] ^= 68;
        }
        return cs;
    }

    /**
     * Changes the array in place, XORing position i with 35, 35, 101, 121 or 68 chosen by i % 5
     * (index 7 uses 101), and interns the result.
     */
    private static String xorDecode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= i % 5 == 0 ? 35 : i % 5 == 1 ? 35 : i % 5 == 2 ? 101 : i % 5 == 3 ? 121 : 68;
        }
        return new String(chars).intern();
    }

}
