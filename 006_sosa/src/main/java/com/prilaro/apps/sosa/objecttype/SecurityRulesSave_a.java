/*
 * Handles a save or validate request for the row-level ("rls") or field-level ("fls") security
 * rules of one object type, and writes the resulting rules back as a bracketed list of objects.
 * doMain wraps doMain_throw, which loads the existing rules through SecurityRulesLoad and merges
 * request parameters named "<prefix>.<property>.<key>" into them with doFormToMap or
 * doFormToFLSMap. It then validates the rules and calls either the save hook or the validate hook,
 * depending on the "rls.validate" parameter. FLS changes are merged into clones, so the loaded FLS
 * rule objects are left as they were. The resources and locale fields are per-request state set
 * inside doMain_throw and read by both validators, so validation works only after doMain_throw has
 * set them.
 */
package com.prilaro.apps.sosa.objecttype;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.rls.RLSRuleException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

///////////////////////////////////////////////////////////////////////////////
// The main controller, for primary "save" and "validate" requests.
///////////////////////////////////////////////////////////////////////////////
public class SecurityRulesSave_a extends SecurityRulesOp {

    //////////////////////////////////////////////////////////////////////////
    // protected data elements.
    //////////////////////////////////////////////////////////////////////////
    protected static Logger log = Logger.getLogger(SecurityRulesSave_a.class.getName());
    //////////////////////////////////////////////////////////////////////////
    // private data elements.
    //////////////////////////////////////////////////////////////////////////
    private MessageResources resources;
    /**
     * Like resources above, this is overwritten on every doMain_throw call: with the current
     * user's locale, or with Locale.getDefault() if that lookup throws.
     */
    private Locale locale;

    //////////////////////////////////////////////////////////////////////////
    // extract rule fields from request and stuff into map.
    //////////////////////////////////////////////////////////////////////////
    protected void doFormToMap(
        String objectTypeName,
        HttpServletRequest request,
        Map<String,JsonSecurityRule> mRules
    ) throws SecurityRulesException
    {
        //
        JsonSecurityRule rule = null;
        //
        String name;
        // These locals are reused on every pass of the loop below; rule keeps the last rule
        // touched, so consecutive parameters with the same key skip the map lookup.
        Object valueObject;
        String value;
        String [] elements;
        // Every request parameter is visited, including control parameters such as objectTypeName,
        // ruleType and rls.validate; the element-count check below is what lets those pass without
        // error.
        for( Enumeration<String> enm = request.getParameterNames();
            enm.hasMoreElements();)
        {
            //
            name = enm.nextElement();
            //
            valueObject = request.getParameter(name);
            value = null;
            if( valueObject != null )
            {
                value = valueObject.toString();
            }
            //
            elements = name.split("\\x2E");
            //
            if( log.isLoggable(Level.FINE) )
            {
                log.fine(new StringBuilder("Elements: ").append(
                    Arrays.toString(elements)
                    ).toString());
            }
            // The name is split on literal dots, so "rls.name.r1" gives ["rls", "name", "r1"]
            // (prefix, property, rule key), while "objectTypeName" gives one element and
            // "rls.validate" gives two; both are logged and skipped rather than rejected.
            if( elements.length != 3 )
            {
                log.warning(new StringBuilder("IGNORE: ").append(
                    name).toString());
                continue;
            }
            // A three-part name with any other prefix aborts the whole request, but rules already
            // changed earlier in the loop stay changed in mRules.
            if( !"rls".equals(elements[0]) )
            {
                throw new SecurityRulesException( SecurityRulesConsts.INVALID_SENT_MESSAGE );
            }
            //
            if( (rule != null) && !rule.key.equals(elements[2]) )
            {
                // A different key means a different rule, so the cached one is dropped and looked
                // up or created again below.
                rule = null;
            }
            //
            if( rule == null )
            {
                // Keys already present come from the loaded rules or from earlier parameters of
                // this same request.
                if( mRules.containsKey(elements[2]) )
                {
                    rule = mRules.get(elements[2]);
                    //
                    // All "rule" properties are sent from client.
                    // Mark an existing rule as updated and clear its access
                    // rights, unless its state is already 2 or 3.
                    //
                    if( ( rule.state != SecurityRulesConsts.STATE_FROM_REQ ) &&
                        ( rule.state != SecurityRulesConsts.STATE_UPDATED_BY_REQ ) )
                    {
                        // Rights are cleared once per rule, so the
                        // create/read/update/delete/associate parameters in the request replace
                        // the loaded rights rather than adding to them; the state guard stops a
                        // second visit to the same key (when its parameters are not adjacent) from
                        // wiping rights that this request has already set.
                        rule.state = SecurityRulesConsts.STATE_UPDATED_BY_REQ;
                        if( log.isLoggable(Level.FINE) )
                        {
                            log.fine(new StringBuilder(" Updated by Request : ").append(
                                rule.key).append("/").append(rule.name ).toString());
                        }
                        rule.accessRightCreate =
                            Boolean.FALSE.booleanValue();
                        rule.accessRightRead =
                            Boolean.FALSE.booleanValue();
                        rule.accessRightUpdate =
                            Boolean.FALSE.booleanValue();
                        rule.accessRightDelete =
                            Boolean.FALSE.booleanValue();
                        rule.accessRightAssociate =
                            Boolean.FALSE.booleanValue();
                    }
                }
                else
                {
                    // Add new rule, the "key" is merely a place holder.
                    rule = new JsonSecurityRule(elements[2]);
                    // A key not found in the map becomes a new rule marked as coming from the
                    // request; its object type defaults to the method argument, and a later
                    // "objectTypeName" parameter for the same key overrides it.
                    rule.state = SecurityRulesConsts.STATE_FROM_REQ;
                    rule.objectTypeName = objectTypeName;
                    //
                    rule.accessRightCreate =
                        Boolean.FALSE.booleanValue();
                    rule.accessRightRead =
                        Boolean.FALSE.booleanValue();
                    rule.accessRightUpdate =
                        Boolean.FALSE.booleanValue();
                    rule.accessRightDelete =
                        Boolean.FALSE.booleanValue();
                    rule.accessRightAssociate =
                        Boolean.FALSE.booleanValue();
                    if( log.isLoggable(Level.FINE) )
                    {
                        log.fine(new StringBuilder("From Request : ").append(
                            rule.key).toString());
                    }
                    // Stored under the client-sent key, so later parameters with that key find
                    // this rule instead of creating another.
                    mRules.put(elements[2], rule);
                }
            }
            // The middle element selects the property; the enabled, isNew and access-right
            // properties go through the rule's setters, which receive the raw string value.
            if( "objectTypeName".equals(elements[1]) )
            {
                rule.objectTypeName = value;
            }
            else if( "enabled".equals(elements[1]) )
            {
                rule.setEnabled( value );
            }
            else if( "isNew".equals(elements[1]) )
            {
                rule.setIsNew( value );
            }
            else if( "name".equals(elements[1]) )
            {
                rule.name = value;
            }
            else if( "description".equals(elements[1]) )
            {
                rule.description = value;
            }
            else if( "formula".equals(elements[1]) )
            {
                rule.formula = value;
            }
            else if( "folder".equals(elements[1]) )
            {
                rule.folder = value;
            }
            else if( "create".equals(elements[1]) )
            {
                rule.setAccessRightCreate( value );
            }
            else if( "read".equals(elements[1]) )
            {
                rule.setAccessRightRead( value );
            }
            else if( "update".equals(elements[1]) )
            {
                rule.setAccessRightUpdate( value );
            }
            else if( "delete".equals(elements[1]) )
            {
                rule.setAccessRightDelete( value );
            }
            else if( "associate".equals(elements[1]) )
            {
                rule.setAccessRightAssociate( value );
            }
            else
            {
                // An unknown property name aborts the merge with the same message as a bad prefix.
                log.severe(new StringBuilder("Invalid Sent Message: ").append(
                    elements[1]).toString());
                throw new SecurityRulesException( SecurityRulesConsts.INVALID_SENT_MESSAGE );
            }
        }
        if( log.isLoggable(Level.FINE) )
        {
            log.fine("doFormToMap... DONE.");
        }
    }
///////////////////////////////////////////////////////////////////////////////
// extract fields from request and stuff into map.
///////////////////////////////////////////////////////////////////////////////
    protected void doFormToFLSMap(
        String objectTypeName,
        HttpServletRequest request,
        Map<String,JsonSecurityRuleForFLS> mFLSRules
    ) throws SecurityRulesException, IOException
    {
        //
        JsonSecurityRuleForFLS rule = null;
        //
        String name;
        // Same parsing scheme as doFormToMap, with a different property set.
        Object valueObject;
        String value;
        String [] elements;
        // No check is made on the first element here, so any three-part parameter name is treated
        // as an FLS rule property.
        for( Enumeration<String> e = request.getParameterNames();
            e.hasMoreElements();)
        {
            //
            name = e.nextElement();
            //
            valueObject = request.getParameter(name);
            value = null;
            if( valueObject != null )
            {
                value = valueObject.toString();
            }
            //
            elements = name.split("\\x2E");
            //
            if( log.isLoggable(Level.FINE) )
            {
                log.fine(new StringBuilder("Elements: ").append(
                    Arrays.toString(elements)
                    ).toString());
            }
            // Names that do not have exactly three dot-separated parts are skipped with a warning,
            // as in doFormToMap.
            if( elements.length != 3 )
            {
                log.warning(new StringBuilder("IGNORE: ").append(
                    name).toString());
                continue;
            }
            //
            if( rule != null )
            {
                if( !rule.key.equals(elements[2]) )
                {
                    rule = null;
                }
            }
            //
            if( rule == null )
            {
                // Unlike the RLS merge, an existing FLS rule is not reset or given a new state;
                // only the properties actually sent are overwritten.
                if( mFLSRules.containsKey(elements[2]) == false )
                {
                    // Add new rule, the "key" is merely a place holder.
                    rule = new JsonSecurityRuleForFLS(elements[2]);
                    rule.objectTypeName = objectTypeName;
                    // New keys are added to the map that was passed in, which doMain_throw
                    // supplies as the clone map.
                    mFLSRules.put(elements[2], rule);
                }
                else
                {
                    rule = mFLSRules.get(elements[2]);
                }
            }
            //
            if( "objectTypeName".equals(elements[1]) )
            {
                rule.objectTypeName = value;
            }
            else if( "enabled".equals(elements[1]) )
            {
                rule.setEnabled( value );
            }
            else if( "isNew".equals(elements[1]) )
            {
                rule.setIsNew( value );
            }
            else if( "name".equals(elements[1]) )
            {
                rule.name = value;
            }
            else if( "description".equals(elements[1]) )
            {
                rule.description = value;
            }
            else if( "formula".equals(elements[1]) )
            {
                rule.formula = value;
            }
            else if( "selectFields".equals(elements[1]) )
            {
                // The selectFields value is handed to setFields; doResponseForFLS later writes the
                // rule's fields value out unquoted.
                rule.setFields( value );
            }
            else
            {
                log.severe(new StringBuilder("Invalid Sent Message: ").append(
                    elements[1]).toString());
                throw new SecurityRulesException( SecurityRulesConsts.INVALID_SENT_MESSAGE );
            }
        }
        if( log.isLoggable(Level.FINE) )
        {
            log.fine("doFormToFLSMap... DONE.");
        }
    }
///////////////////////////////////////////////////////////////////////////////
// Validate input map.
///////////////////////////////////////////////////////////////////////////////
    protected boolean doValidate(
        Map<String,JsonSecurityRule> mRules
    )
    {
        //
        int countErrors = 0;
        // Returns true only when no rule in the map has an error; each failing rule is marked in
        // place with errorCode -1 and a localized errorMsg, which doResponse sends back.
        JsonSecurityRule rule;
        //
        for( Iterator<JsonSecurityRule> iter = mRules.values().iterator();
            iter.hasNext();)
        {
            // Every rule is checked, not only those changed by the request, so a loaded rule with
            // an empty name also fails validation.
            rule = iter.next();
            //
            // Clear error code from last pass.
            rule.errorCode = 0;
            //
            if( rule.name == null || rule.name.length() == 0 )
            {
                // The "property required" message takes the localized name column heading as its
                // argument; resources and locale must already be set by doMain_throw.
                rule.errorCode = -1;
                rule.errorMsg = resources.getMessage(
                    locale,
                    "com.exception.property.required",
                    new String [] { resources.getMessage(
                            locale,
                            "com.column.heading.name") }
                    );
                log.severe(rule.errorMsg);
                countErrors += 1;
            }
            // The formula is checked only if the name passed, so each rule counts at most once;
            // for example, rules with an empty name, an empty formula, and neither problem give
            // countErrors 2 and a false result. Rules whose state is 4 skip the formula check.
            if(
                ( rule.errorCode.intValue() == 0 ) &&
                ( rule.state != 4 ) )
            {
                if(
                    ( rule.formula == null ) ||
                    ( rule.formula.length() == 0 ) )
                {
                    rule.errorCode = -1;
                    rule.errorMsg = resources.getMessage(
                        locale,
                        "rls.validate.formula.empty");
                    log.severe(rule.errorMsg);
                    countErrors += 1;
                }
            }
        }
        if( log.isLoggable(Level.FINE) )
        {
            log.fine( "doValidate... DONE.");
        }
        //
        if( countErrors == 0 )
        {
            return true;
        }
        //
        return false;
    }
///////////////////////////////////////////////////////////////////////////////
// Validate input map.
///////////////////////////////////////////////////////////////////////////////
    protected boolean doFLSValidate(
        Map<String,JsonSecurityRuleForFLS> mFLSRules
    )
    {
        //
        int countErrors = 0;
        // Same checks as doValidate for FLS rules, except that there is no state exemption: every
        // rule with a valid name must also have a non-empty formula.
        JsonSecurityRuleForFLS rule;
        //
        for( Iterator<JsonSecurityRuleForFLS> iter = mFLSRules.values().iterator();
            iter.hasNext();)
        {
            rule = iter.next();
            //
            // Clear error code from last pass.
            rule.errorCode = 0;
            //
            if( rule.name == null || rule.name.length() == 0 )
            {
                // Marks the rule in place; doResponseForFLS returns errorCode and errorMsg to the
                // client.
                rule.errorCode = -1;
                rule.errorMsg = resources.getMessage(
                    locale,
                    "com.exception.property.required",
                    new String [] { resources.getMessage(
                            locale,
                            "com.column.heading.name") }
                    );
                log.severe(rule.errorMsg);
                countErrors += 1;
            }
            // As in doValidate, at most one error is recorded per rule.
            if(
                ( rule.errorCode.intValue() == 0 ) )
            {
                if(
                    ( rule.formula == null ) ||
                    ( rule.formula.length() == 0 ) )
                {
                    rule.errorCode = -1;
                    rule.errorMsg = resources.getMessage(
                        locale,
                        "rls.validate.formula.empty");
                    log.severe(rule.errorMsg);
                    countErrors += 1;
                }
            }
        }
        if( log.isLoggable(Level.FINE) )
        {
            log.fine( "doFLSValidate... DONE.");
        }
        //
        if( countErrors == 0 )
        {
            return true;
        }
        //
        return false;
    }
///////////////////////////////////////////////////////////////////////////////
// Translate each rule.
///////////////////////////////////////////////////////////////////////////////
    protected boolean doXlat(
        Map<String,JsonSecurityRule> mRules
    )
    {
        //
        int countErrors = 0;
        //
        for( Iterator<JsonSecurityRule> iter = mRules.values().iterator();
            iter.hasNext();)
        {
            // Each rule translates itself; doMain_throw calls this only for RLS requests whose
            // validation passed, before saving or validating.
            iter.next().doXlat();
        }
        //
        if( log.isLoggable(Level.FINE) )
        {
            log.fine( "doXlat... DONE.");
        }
        if( countErrors == 0 )
        {
            return true;
        }
        return false;
    }
/////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////
    protected boolean doSave_throw(
        String username,
        String objectTypeName,
        HttpServletRequest request,
        Map<String,JsonSecurityRule> mRules,
        Map<String,JsonSecurityRuleForFLS> mFLSRules
    ) throws OpenpagesSessionException, OpenpagesServiceException,
    RLSRuleException, CacheException, ContentTypeNotFoundException,IOException
    {
        // Returns false in this class; doMain_throw ignores the result.
        return false;
    }
/////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////
    protected boolean doValidate_throw(
        String username,
        String objectTypeName,
        HttpServletRequest request,
        Map<String,JsonSecurityRule> mRules,
        Map<String,JsonSecurityRuleForFLS> mFLSRules
    ) throws OpenpagesSessionException, OpenpagesServiceException,
    RLSRuleException, CacheException, ContentTypeNotFoundException, Exception
    {
        // Returns false in this class; doMain_throw ignores the result.
        return false;
    }
///////////////////////////////////////////////////////////////////////////////
// Write out response JSON object.
///////////////////////////////////////////////////////////////////////////////
    protected void doResponse(
        Map<String,JsonSecurityRule> mRules,
        StringBuffer sb
    )
    {
        //
        JsonSecurityRule rule;
        // The comma goes before every element except the first, so three rules give
        // "[{...},{...},{...}]" and an empty map gives "[]"; the order follows the map, which for
        // the LinkedHashMap built in doMain_throw is load order, followed by rules added from the
        // request.
        boolean addComma = false;
        //
        sb.append( "[");
        //
        for( Iterator<JsonSecurityRule> iter = mRules.values().iterator();
            iter.hasNext();)
        {
            rule = iter.next();
            if( addComma )
            {
                sb.append(",");
            }
            else
            {
                addComma = true;
            }
            sb.append("{");
            doResponse_addString(sb, "key", rule.key, true);
            // tempKey is written only when it is set.
            if( rule.tempKey != null )
            {
                doResponse_addString(sb, "tempKey", rule.tempKey, true );
            }
            // errorCode and state let the client tell failed rules from rules that passed, and
            // rules added by the request from rules that were loaded.
            doResponse_addInteger(sb, "errorCode", rule.errorCode, true);
            doResponse_addInteger(sb, "state", rule.state, true);
            doResponse_addString(sb, "errorMsg", rule.errorMsg, true);
            doResponse_addString(sb, "key", rule.key, true);
            doResponse_addString(sb, "name", rule.name, true);
            doResponse_addString(sb, "description", rule.description, true);
            doResponse_addBoolean(sb, "enabled", rule.enabled, true);
            doResponse_addString(sb, "folder", rule.folder, true);
            doResponse_addString(sb, "formula", rule.formula, true);
            doResponse_addBoolean(sb, "accessRightCreate", rule.accessRightCreate, true);
            doResponse_addBoolean(sb, "accessRightRead", rule.accessRightRead, true);
            doResponse_addBoolean(sb, "accessRightUpdate", rule.accessRightUpdate, true );
            doResponse_addBoolean(sb, "accessRightDelete", rule.accessRightDelete, true);
            // The last field written in each object passes false as the final argument, unlike all
            // the fields before it.
            doResponse_addBoolean(sb, "accessRightAssociate", rule.accessRightAssociate, false);
            sb.append("}");
        }
        //
        sb.append( "]");
    }
///////////////////////////////////////////////////////////////////////////////
// Write out response JSON object for FLS Rules.
///////////////////////////////////////////////////////////////////////////////
    protected void doResponseForFLS(
        Map<String,JsonSecurityRuleForFLS> mFLSRules,
        StringBuffer sb     )
    {
        //
        JsonSecurityRuleForFLS rule;
        // Same list layout as doResponse, with the FLS rule fields and no state or access rights.
        boolean addComma = false;
        //
        sb.append( "[");
        //
        for( Iterator<JsonSecurityRuleForFLS> iter = mFLSRules.values().iterator();
            iter.hasNext();)
        {
            rule = iter.next();
            if( addComma )
            {
                sb.append(",");
            }
            else
            {
                addComma = true;
            }
            sb.append("{");
            doResponse_addString(sb, "key", rule.key, true);
            if( rule.tempKey != null )
            {
                doResponse_addString(sb, "tempKey", rule.tempKey, true );
            }
            doResponse_addInteger(sb, "errorCode", rule.errorCode, true);
            doResponse_addString(sb, "errorMsg", rule.errorMsg, true);
            doResponse_addString(sb, "name", rule.name, true);
            doResponse_addString(sb, "description", rule.description, true);
            doResponse_addBoolean(sb, "enabled", rule.enabled, true);
            doResponse_addString(sb, "formula", rule.formula, true);
            // The fields value is appended directly rather than through a helper, either as the
            // literal null or as the stored string exactly as it is.
            sb.append( "fields:");
            String s = rule.fields;
            if( s == null )
            {
                sb.append( "null");
            }
            else
            {
                sb.append( s );
            }
            sb.append("}");
        }
        //
        sb.append( "]");
    }
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
    private synchronized void doMain_throw(
        PageContext pageContext,
        HttpServletRequest request,
        HttpServletResponse response,
        JspWriter out
    ) throws SecurityRulesException, Exception
    {
        //
        HttpSession session = request.getSession();
        // The method is synchronized on the instance, so overlapping requests on one instance run
        // one at a time and cannot overwrite each other's resources and locale; a session without
        // a username stops the request before any rules are loaded.
        String username = (String)session.getAttribute("username");
        if( username == null )
        {
            throw new SecurityRulesException( SecurityRulesConsts.INVALID_USERNAME );
        }
        //
        resources = (MessageResources) pageContext.getAttribute(Globals.MESSAGES_KEY, PageContext.APPLICATION_SCOPE);
        try
        {
            // A failing locale lookup does not stop the request; messages fall back to the JVM
            // default locale.
            locale = I18NClient.getCurrentUserLocale( request ).getJavaLocale();
        }
        catch( Exception ex )
        {
            locale = Locale.getDefault();
        }
        //
        Map<String,JsonSecurityRule> mRules;
        Map<String,JsonSecurityRuleForFLS> mFLSRules;
        Map<String,JsonSecurityRuleForFLS> mFLSRulesTemp;
        //
        String objectTypeName = request.getParameter("objectTypeName");
        String ruleType = request.getParameter("ruleType");
        
        // Load existing rules.
        Map<String,JsonSecurityRule> existingRules =
            new LinkedHashMap<String,JsonSecurityRule>();
        Map<String,JsonSecurityRuleForFLS> existingFLSRules =
                new LinkedHashMap<String,JsonSecurityRuleForFLS>();
        // doLoadToMap reports failure by returning a Throwable instead of throwing; a
        // non-Exception Throwable is wrapped so that this method's throws clause still holds.
        Throwable t =
            SecurityRulesLoad.Instance.doLoadToMap(
                objectTypeName,
                request,
                pageContext,
                existingRules,
                existingFLSRules
            );
        if( t != null )
        {
            t.printStackTrace();
            throw ( t instanceof Exception ) ? (Exception)t : new Exception( t );
        }
        // mRules is the loaded map itself, so the RLS merge changes loaded rule objects in place.
        mRules = existingRules;
        mFLSRules = existingFLSRules;
        // The FLS merge, validation, save and response all use these clones, keyed by each rule's
        // key, so the loaded FLS objects in mFLSRules are not changed.
        mFLSRulesTemp = new LinkedHashMap<String,JsonSecurityRuleForFLS>();
        // Fill mFLSRulesTemp with clones of the loaded FLS rules.
        JsonSecurityRuleForFLS newOne;
        for( JsonSecurityRuleForFLS each : mFLSRules.values() )
        {
            newOne = (JsonSecurityRuleForFLS)each.clone();
            mFLSRulesTemp.put(each.key, newOne);
        }
        // Merge loaded rules with changes in request object.
        if( ruleType.equals( "rls") )
        {
            // Only one kind of rule is merged per request, chosen by ruleType.
            doFormToMap( objectTypeName, request, mRules );
        }
        else if( ruleType.equals( "fls") )
        {
            // Request values are merged into the clones, not into the loaded FLS rules.
            doFormToFLSMap( objectTypeName, request, mFLSRulesTemp );
        }
        //
        if(
            ( ruleType.equals( "rls") && doValidate(mRules) ) ||
            ( ruleType.equals( "fls") && doFLSValidate(mFLSRulesTemp) ) )
        {
            //
            if( ruleType.equals( "rls") )
            {
                // Translation runs only for RLS rules, and only after they have passed validation.
                doXlat( mRules );
            }
            //
            if( request.getParameter(
                    "rls.validate").equals("false"))
            {
                // The literal "false" for rls.validate selects saving; any other value selects the
                // validate hook.
                doSave_throw( username, objectTypeName, request, mRules, mFLSRulesTemp );
                // Update the default rule.
                if( ruleType.equals( "rls") )
                {
                    // After a save, the RLS rules are passed to SecurityRulesLoad so its default
                    // rule for this object type reflects them.
                    SecurityRulesLoad.Instance.setDefaultRule( objectTypeName, mRules );
                }
            }
            else
            {
                // Validation-only requests go through this hook instead of saving.
                doValidate_throw( username, objectTypeName, request, mRules, mFLSRulesTemp );
            }
        }
        // The response is built whether or not validation passed, so failed rules still return
        // with their error fields; the text is written in a single append at the end, so a failure
        // earlier in the method writes none of it.
        StringBuffer sb = new StringBuffer();
        // Any ruleType other than "rls" gets the FLS response built from the clone map.
        if( ruleType.equals( "rls") )
        {
            doResponse( mRules, sb );
        }
        else
        {
            doResponseForFLS( mFLSRulesTemp, sb );
        }
        // The list is written to the JSP writer as plain text.
        out.append( sb.toString() );
    }
/////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////
    public void doMain(
        PageContext pageContext,
        HttpServletRequest request,
        HttpServletResponse response,
        JspWriter out
    )
    {
        // Holds whatever doMain_throw threw; each catch below stores it the same way, and the
        // final Exception catch takes anything the earlier ones did not.
        Throwable t = null;
        try
        {
            doMain_throw(
                pageContext,
                request,
                response,
                out);
        }
        catch( IOException ex )
        {
            t = ex;
        }
        catch( SecurityRulesException ex )
        {
            t = ex;
        }
        catch( CacheException ex )
        {
            t = ex;
        }
        catch( OpenpagesSessionException ex )
        {
            t = ex;
        }
        catch( OpenpagesServiceException ex )
        {
            t = ex;
        }
        catch( ContentTypeNotFoundException ex )
        {
            t = ex;
        }
        catch( RLSRuleException ex )
        {
            t = ex;
        }
        catch( Exception ex )
        {
            t = ex;
        }
        // A failure is reported by writing formatErrorMessage output to the same writer in place
        // of the rule list.
        if( t != null )
        {
            try
            {
                // Uses the request so the message can be formatted for the current user.
                out.append( formatErrorMessage( t, request) );
            }
            catch( Exception ex )
            {
                // If writing the error itself fails, the exception is only printed and doMain
                // returns normally.
                ex.printStackTrace();
            }
        }
    }
}
