/*
 * Extends BaseSO with a locale id and an email address, each behind a getter and setter.
 */
package com.prilaro.apps.common.simpleobject.objects;

public class GroupSO extends BaseSO {
    private long localeId;
    /**
     * Starts as an empty string, not null, until a setter replaces it.
     */
    private String emailAddress = "";

    /**
    * Default constructor.
    */
    public GroupSO()
    {
    }

    public long getLocaleId() {
        return localeId;
    }

    public void setLocaleId(long localeId) {
        this.localeId = localeId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }


}
