/*
 * Answers a request for users and groups chosen by the numeric "type" parameter. Each record is
 * written as comma-separated quoted attributes, and records are joined by "|". The whole body is
 * built in memory, encrypted with CryptUtil AES and written in one piece. The caller's HTTP
 * session is then invalidated. POST requests are handled the same way as GET.
 */
package com.prilaro.apps.common.util;

import com.prilaro.aurora.cache.UserGroupCache;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.valueobject.ActorVO;
import com.prilaro.aurora.common.valueobject.GroupVO;
import com.prilaro.aurora.common.valueobject.UserVO;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.i18n.I18NCache;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.tool.encrypt.CryptUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;

public class SecurityHelperServlet extends HttpServlet {

	private static final long serialVersionUID = -6436968345721180184L;
	
	private static Log logger = LoggerFactory.getLogger();

    // request "type" parameter values
    public static final int ALL_ACTORS = 0;
    public static final int ALL_GROUPS = 1;
    public static final int ALL_USERS = 2;
    public static final int GROUP = 3;
    public static final int USER = 4;
    public static final int GROUP_USERS = 5;
    public static final int GROUP_SUBGROUPS = 6;
    public static final int USER_GROUPS = 7;
    

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        // The parse happens before the try block. A missing or non-numeric type therefore throws
        // out of doGet, with no 500 status, no encrypted body and no session invalidation.
        int type = Integer.parseInt(request.getParameter("type"));

        // The output is buffered so that the complete text can be encrypted at once in the finally
        // block.
        StringWriter writer = new StringWriter();
        PrintWriter out = new PrintWriter(writer);
        try
        {
            // Looked up once per request and used for every user who has no locale of their own.
            String defaultLocaleCode = Registry.getStringValue("/OpenPages/Platform/Globalization/Default Locale", "en_US");
            OpenpagesLocale defaultLocale = I18NCache.getLocale(defaultLocaleCode);

            // ALL_ACTORS and any unlisted value match no branch, so the encrypted body is built
            // from an empty string.
            if (type == ALL_GROUPS) {
                List<GroupVO> allActors = UserGroupCache.getActiveGroups();
                // isFirst changes only when a record is actually written, so skipped records never
                // leave a leading or doubled "|".
                boolean isFirst = true;
                for (GroupVO actor : allActors) {
                    // skip hidden groups and Securable Contextual groups (which have a not null contextResourceId)
                    if (!actor.getIsHidden() && actor.getContextResourceId() == null) {
                        if (writeGroup(actor, !isFirst, out)) {
                            isFirst = false;
                        }
                    }
                }
            } else if (type == ALL_USERS) {
                List<UserVO> allActors = UserGroupCache.getActiveUsers();
                boolean isFirst = true;
                for (UserVO actor : allActors) {
                    if (!actor.getIsHidden()) {
                        if (writeUser(actor, defaultLocale, !isFirst, out)) {
                            isFirst = false;
                        }
                    }
                }
            } else if (type == GROUP) {
                String name = request.getParameter("name");
                GroupVO actor = UserGroupCache.getGroup(name);
                // A name that finds no group gives null, and writeGroup then writes nothing.
                writeGroup(actor, false, out);

            } else if (type == USER) {
                String name = request.getParameter("name");
                UserVO actor = UserGroupCache.getUser(name);
                // Only enabled users are written; an unknown or disabled user yields an empty
                // body.
                if( actor != null && actor.getIsEnabled() )
                {
                	writeUser(actor, defaultLocale, false, out);
                }
            } else if (type == GROUP_USERS) {
                String name = request.getParameter("name");
                GroupVO group = UserGroupCache.getGroup(name);
                // If no group matches the name, getMembers throws. The catch below then sets
                // status 500.
                List<ActorVO> allActors = group.getMembers();
                boolean isFirst = true;
                for (ActorVO actor : allActors) {
                    // Only members whose type value is 1 are cast to UserVO here.
                    if (!actor.getIsHidden() && actor.getType().intValue() == 1) {
                        if (writeUser((UserVO)actor, defaultLocale, !isFirst, out)) {
                            isFirst = false;
                        }
                    }
                }
            } else if (type == GROUP_SUBGROUPS) {                
                String name = request.getParameter("name");
                GroupVO group = UserGroupCache.getGroup(name);
                List<ActorVO> allActors = group.getMembers();
                boolean isFirst = true;
                for (ActorVO actor : allActors) {
                    // Only members whose type value is 2 are cast to GroupVO here.
                    if (!actor.getIsHidden() && actor.getType().intValue() == 2) {
                        if (writeGroup((GroupVO)actor, !isFirst, out)) {
                            isFirst = false;
                        }
                    }
                }
            } else if (type == USER_GROUPS) {
                String name = request.getParameter("name");
                UserVO user = UserGroupCache.getUser(name);
                List<GroupVO> groups = user.getGroups();
                boolean isFirst = true;
                for (GroupVO group : groups) {
                    // skip hidden groups and Securable Contextual groups (which have a not null contextResourceId)
                    if (!group.getIsHidden() && group.getContextResourceId() == null) {
                        if (writeGroup(group, !isFirst, out)) {
                            isFirst = false;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Whatever was written before the failure is still encrypted and sent by the finally
            // block.
            logger.error("The following exception occurred: ", e);
            // set the 500 (Internal Server Error) status code
            response.setStatus(500);
        }
        finally
        {
            // This runs on success and on failure alike.
            String encryptedResp = CryptUtil.encryptWithAES(writer.toString());
            // writing the response to the PrintWriter
            PrintWriter respWriter = response.getWriter();
            respWriter.write(encryptedResp);
            respWriter.flush();
            respWriter.close();

            // Every response ends the session of the caller.
            HttpContext.invalidateSession(request);
        }
    }

    /**
     * Returns true only if a record was printed. For example, id 42 named Admins gives
     * "42","Admins", or |"42","Admins" when a separator is requested.
     */
    private boolean writeGroup(GroupVO actor, boolean addSeparator, PrintWriter out) throws IOException {

        if (actor == null) {
            return false;
        }

        String name = actor.getName();
        
        if (!isValid(name)) {
            return false;
        }
        
        if (addSeparator) {
            out.print("|");
        }
        writeAttribute(actor.getActorId(), false, out);        
        writeAttribute(name, true, out);

        out.flush();
        return true;
    }

    private boolean writeUser(UserVO actor, OpenpagesLocale defaultLocale, boolean addSeparator, PrintWriter out) throws IOException {

        if (actor == null) {
            return false;
        }

        String name = actor.getName();
        String firstName = actor.getFirstName();
        String lastName = actor.getLastName();

        // The user is skipped if any one of the three names fails isValid; null names pass.
        if (!(isValid(name) && isValid(firstName) && isValid(lastName))) {
            return false;
        }

        if (addSeparator) {
            out.print("|");
        }

        LocaleId localeId = actor.getLocaleId();
        OpenpagesLocale locale = null;

        if (localeId == null) {
            // use default locale when the user has none
            locale = defaultLocale;
        }
        else {
            locale = I18NCache.getLocale(localeId);
        }

        writeAttribute(actor.getActorId(), false, out);        
        writeAttribute(name, true, out);
        writeAttribute(firstName, true, out);
        writeAttribute(lastName, true, out);
        // This yields seven attributes per user: id, name, first name, last name, locale id,
        // language code and territory code.
        writeAttribute(locale.getLocaleId().getId(), true, out);
        writeAttribute(locale.getIsoLanguageCode(), true, out);
        writeAttribute(locale.getIsoTerritoryCode(), true, out);

        out.flush();
        return true;
    }

    private void writeAttribute(Object value, boolean addSeparator, PrintWriter out) throws IOException {
        // The value is turned into text by string concatenation with no escaping; a null value
        // prints as "null".
        out.print((addSeparator ? "," : "") + "\"" + value + "\"");
    }
    
    // check if the string contains a | or "," anywhere, which would break the attribute format
    private boolean isValid(String s){
        // Rejects a "|" anywhere or the three-character sequence quote-comma-quote; a lone comma
        // passes. For example, "a|b" fails and "Smith, J" passes.
        if(s != null && (s.indexOf("|") > -1 || s.indexOf("\",\"") > -1)){
            return false;
        }
        return true;
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }        

}
