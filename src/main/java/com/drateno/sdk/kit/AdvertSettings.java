/*
 * Holds the privacy and reporting switches that the advert code reads, as a plain mutable bean
 * with no checks. One instance is passed around by reference. The helper test finds the very
 * object it set on the adapter. The error reporter test flips reportData on that object between
 * calls and sees sending stop and then start again.
 */
package com.drateno.sdk.kit;

/**
 * The app's privacy choices. Consent, child and do-not-sell default to false; data reports and
 * DMP default to on.
 */
public class AdvertSettings {
    private boolean userConsent = false;
    private boolean ageRestrictedUser = false;
    private boolean doNotSell = false;
    private boolean dmpEnabled = true;
    private boolean reportData = true;

    public boolean getUserConsent() {
        return userConsent;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public boolean isAgeRestrictedUser() {
        return ageRestrictedUser;
    }

    public void setAgeRestrictedUser(boolean ageRestrictedUser) {
        this.ageRestrictedUser = ageRestrictedUser;
    }

    public boolean isDoNotSell() {
        return doNotSell;
    }

    public void setDoNotSell(boolean doNotSell) {
        this.doNotSell = doNotSell;
    }

    public boolean isDmpEnabled() {
        return dmpEnabled;
    }

    public void setDmpEnabled(boolean dmpEnabled) {
        this.dmpEnabled = dmpEnabled;
    }

    public boolean isReportData() {
        return reportData;
    }

    public void setReportData(boolean reportData) {
        this.reportData = reportData;
    }
}
