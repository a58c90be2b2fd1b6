/*
 * Checks whether a user or group name exists by asking the session's security service. Every
 * failure, including a service that could not be obtained, counts as not found.
 */
package com.prilaro.apps.common.tools.fastmap.reader;

import com.prilaro.apps.common.tools.fastmap.FastMapLoader;
import com.prilaro.sdk.security.SecurityService;

public class UserManager {
    SecurityService secSvc;


    public UserManager(FastMapLoader fastMap) {
        try {
            this.secSvc = fastMap.getSession().getSecurityService();
        } catch (Exception ex) {
            // Left null; lookups below then report invalid.
        }
    }


    public boolean isValidUser(String userName) {
        boolean valid = false;
        try {
            // Exceptions and a null result both leave valid false; only a non-null user counts as
            // valid.
            valid = (secSvc.getUser(userName) != null);
        } catch (Exception ex) {
            // do nothing.
        }
        return valid;
    }

    public boolean isValidGroup(String groupName) {
        boolean valid = false;
        try {
            valid = (secSvc.getGroupWithoutMembers(groupName) != null);
        } catch (Exception ex) {
            // do nothing.
        }
        return valid;
    }
}
