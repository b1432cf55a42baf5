/*
 * Holds the login-form and SMS instructions that ResponseParser.parseLoginForm reads from a
 * response. The form field names and the error message have setters only. The SMS destinations and
 * contents can be read back, with separate variants for the cmcc case, the ctcc case, the lt case
 * and the non-cmcc case.
 */
package com.pelnevex.book.bookread.cmreader.model;

public final class ChargeInfo extends BaseInfo {
    /**
     * The four login-form fields, from here through rememberField, are write-only in this class
     * because no getters exist for them.
     */
    private String loginSubmitUrl;
    private String usernameField;
    private String passwordField;
    private String rememberField;
    /**
     * Destination for the default SMS path; the parser stores "" here when the key is absent.
     */
    private String smsTo;
    private String cmccContent;
    private String cmccRm;
    /**
     * Filled from the JSON key "CTCCSmsto", which differs in case from this field name.
     */
    private String ctccSmsto;
    private String ltSmsto;
    /**
     * The noCmcc fields form a parallel set of destination, content and rm values used in place of
     * the cmcc set.
     */
    private String noCmccSmsto;
    private String noCmccContent;
    private String noCmccRm;
    /**
     * Set by the parser, but no getter is shown, so it is not read through this class.
     */
    private String errorMsg;

    public final void setLoginSubmitUrl(String loginSubmitUrl) {
        this.loginSubmitUrl = loginSubmitUrl;
    }

    public final void setUsernameField(String usernameField) {
        this.usernameField = usernameField;
    }

    public final void setPasswordField(String passwordField) {
        this.passwordField = passwordField;
    }

    public final void setRememberField(String rememberField) {
        this.rememberField = rememberField;
    }

    public final String getSmsTo() {
        return smsTo;
    }

    public final void setSmsTo(String smsTo) {
        this.smsTo = smsTo;
    }

    public final void setCmccContent(String cmccContent) {
        this.cmccContent = cmccContent;
    }

    public final String getCmccContent() {
        return cmccContent;
    }

    public final void setCmccRm(String cmccRm) {
        this.cmccRm = cmccRm;
    }

    public final String getCmccRm() {
        return cmccRm;
    }

    public final void setCtccSmsto(String ctccSmsto) {
        this.ctccSmsto = ctccSmsto;
    }

    public final String getCtccSmsto() {
        return ctccSmsto;
    }

    public final void setLtSmsto(String ltSmsto) {
        this.ltSmsto = ltSmsto;
    }

    public final String getLtSmsto() {
        return ltSmsto;
    }

    public final void setNoCmccSmsto(String noCmccSmsto) {
        this.noCmccSmsto = noCmccSmsto;
    }

    public final String getNoCmccSmsto() {
        return noCmccSmsto;
    }

    public final void setNoCmccContent(String noCmccContent) {
        this.noCmccContent = noCmccContent;
    }

    public final String getNoCmccContent() {
        return noCmccContent;
    }

    public final void setNoCmccRm(String noCmccRm) {
        this.noCmccRm = noCmccRm;
    }

    public final String getNoCmccRm() {
        return noCmccRm;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
