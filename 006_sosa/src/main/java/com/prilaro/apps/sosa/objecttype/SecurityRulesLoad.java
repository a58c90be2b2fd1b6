/*
 * Turns one object type's row-level and field-level security rules from the admin API into maps of
 * JSON rule objects for the page script. doLoadToMap runs the throwing loader and hands back any
 * failure instead of raising it. The loader stores the request's message resources and locale in
 * thread-locals, and setDefaultRule later reads them on the same thread, so a load must come
 * first. setDefaultRule adds a "Default" rule that grants only the rights no loaded rule grants.
 * The sort methods reorder a map in place by rule name.
 */
package com.prilaro.apps.sosa.objecttype;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.securityrule.SecurityRulesUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.admin.rls.RLSAccess;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.admin.rls.RLSRule;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.struts.util.MessageResources;

public class SecurityRulesLoad extends SecurityRulesLoad_a
{
	/**
	 * These flags live on the shared Instance and are recomputed by initAccessRight on each
	 * setDefaultRule call, which is synchronized so concurrent requests cannot interleave the
	 * reset, scan and read.
	 */
	private boolean isDefaultCreate = true;
	private boolean isDefaultRead = true;
	private boolean isDefaultUpdate = true;
	private boolean isDefaultDelete = true;
	private boolean isDefaultAssociate = true;
    /**
     * These are per-thread because Instance serves every request. They are set in
     * doLoadToMap_throw and read in setDefaultRule.
     */
    private final ThreadLocal< MessageResources > requestResources = new ThreadLocal< MessageResources >();
    private final ThreadLocal< Locale > requestLocale = new ThreadLocal< Locale >();

	@Override
	protected Boolean getSAMEnabled( HttpServletRequest request )
	{
		// The answer is TRUE only when the admin service reports system administration mode. Any
		// exception, including one from fetching the service, leaves it FALSE.
		Boolean ans = Boolean.FALSE;

		try
		{
	        AdminService adminService = HttpContext.getAdminService( request );
	        boolean isSystemAdminMode = adminService.isInSystemAdministrationMode();
	        if ( isSystemAdminMode )
	            ans = true;
		}
		catch ( OpenpagesSessionException ose )
		{ }
		catch ( OpenpagesServiceException ose )
		{ }
		catch ( Exception ose ) {}
		return( ans );
	}

	
	// Throwing variant of doLoadToMap.
	//
	protected void doLoadToMap_throw
	(
	    String objectTypeName,
		HttpServletRequest request,
		PageContext pageContext,
        Map < String, JsonSecurityRule >  ruleMap,
        Map < String, JsonSecurityRuleForFLS > FLSRuleMap
    )
	    throws
	    IOException,
	    SecurityRulesException,
	    OpenpagesSessionException,
	    OpenpagesServiceException,
	    CacheException,
	    ContentTypeNotFoundException,
	    Exception
	{
		pageContext.getSession();
		// Scope 4 is PageContext.APPLICATION_SCOPE, so the Struts message resources come from
		// application scope.
		requestResources.set( (MessageResources) pageContext.getAttribute( "org.apache.struts.action.MESSAGE", 4 ) );
		try
		{
			requestLocale.set( I18NClient.getCurrentUserLocale( request ).getJavaLocale() );
		}
		catch ( Exception e )
		{
			// If the user's locale cannot be resolved, the JVM default locale is used so that
			// message lookups still work.
			requestLocale.set( Locale.getDefault() );
		}

        MetaDataService metadataService = HttpContext.getMetadataService( request );
        ContentTypeId contentTypeId = metadataService.getContentTypeId( objectTypeName );

        log.info( "contentTypeId: " + contentTypeId );
        RLSContentTypeRules rlsContentTypeRules = SecurityRulesUtil.getObjectRLSRules( contentTypeId, request );
        
        // With no rules, both maps are left as they were, but the thread-locals above are already
        // set.
        if ( rlsContentTypeRules == null )
            return;

        List < RLSRule > rules = rlsContentTypeRules.getRules();
        List < FLSRule > flsRules = rlsContentTypeRules.getFlsRules();
        for ( int i = 0  ; i < rules.size(); i ++ )
        {
        	RLSRule rule =  rules.get( i );

        	// A rule without a label number gets one computed against the entries loaded into
        	// ruleMap so far. The key is that number as text, so label 12 gives "12", and a
        	// repeated number replaces the earlier entry.
        	if ( rule.getLabelNumber() == null )
        		rule.setLabelNumber( SecurityRulesSave.Instance.getLabelNumForNewRule( ruleMap ) );
    		
    		String key = "" + rule.getLabelNumber();
    		String name = rule.getName();
    		String description = rule.getDescription();
    		Boolean enabled = rule.getEnabled();
    		String folder = rule.getRbsLogicalOperator().equals( 1 ) ? SecurityRulesConsts.AND : SecurityRulesConsts.OR;
    		String formula = rules.get( i ).getConditions();

    		Boolean accessRightCreate = false;
    		Boolean accessRightRead = false;
    		Boolean accessRightUpdate = false;
    		Boolean accessRightDelete = false;
    		Boolean accessRightAssociate = false;

    		// Access types 7, 1, 2, 4 and 5 set create, read, update, delete and associate. Other
    		// types are ignored, a right with no entry stays false, and a later entry of the same
    		// type wins.
    		for ( RLSAccess access : rule.getAccess() )
    		{
    			if ( access.getType().equals( 7 ) )
    				accessRightCreate = access.getSelected();
    			else if ( access.getType().equals( 1 ) )
    				accessRightRead = access.getSelected();
    			else if ( access.getType().equals( 2 ) )
    				accessRightUpdate = access.getSelected();
    			else if ( access.getType().equals( 4 ) )
    				accessRightDelete = access.getSelected();
    			else if ( access.getType().equals( 5 ) )
    				accessRightAssociate = access.getSelected();
    		}

    		JsonSecurityRule jsonRule = new JsonSecurityRule( key );
    		jsonRule.state = SecurityRulesConsts.STATE_FROM_DB;

    		if ( log.isLoggable( Level.FINE ) )  log.fine( "Load from DB: " + key + "/" + name );

    		jsonRule.objectTypeName = objectTypeName;
    		jsonRule.name = name;
    		jsonRule.description = description;
    		jsonRule.enabled = enabled;
    		jsonRule.folder = folder;
    		jsonRule.formula = formula;
    		jsonRule.accessRightCreate = accessRightCreate;
    		jsonRule.accessRightRead = accessRightRead;
    		jsonRule.accessRightUpdate = accessRightUpdate;
    		jsonRule.accessRightDelete = accessRightDelete;
    		jsonRule.accessRightAssociate = accessRightAssociate;
    		jsonRule.doXlat();

			ruleMap.put( key, jsonRule );
        }
        // FLS keys are list positions ("0", "1", …) rather than label numbers, so they follow the
        // order the API returns.
        for ( int i = 0; i < flsRules.size(); i ++ )
        {
			FLSRule flsrule = flsRules.get( i );
			String key = "" + i;
			JsonSecurityRuleForFLS jsonFLSRule = new JsonSecurityRuleForFLS( key );

			jsonFLSRule.objectTypeName = objectTypeName;
			jsonFLSRule.name = flsrule.getName();
			jsonFLSRule.description = flsrule.getDescription();
			Boolean enabled = flsrule.getEnabled();
			jsonFLSRule.enabled = enabled;
			jsonFLSRule.formula = flsrule.getConditions();
			jsonFLSRule.fields = renderJs_FLSRuleFields( request, flsrule );

            FLSRuleMap.put( key, jsonFLSRule );
        }
	}

	/**
	 * This builds the "Default" rule from the rights no rule in rulesMap grants. Its key comes
	 * from getLabelNumForNewRule, and its description fills "rls.default.description" with the
	 * labels of the granted rights. It needs the resources and locale stored by a prior load on
	 * this thread.
	 */
	public synchronized void setDefaultRule( String objectTypeName, Map< String, JsonSecurityRule > rulesMap)
	{
		MessageResources resources = requestResources.get();
		Locale locale = requestLocale.get();
		// The scan runs before the default is inserted. A second call on the same map would
		// therefore see the first default's rights as granted and leave the new default with fewer
		// rights.
		initAccessRight( rulesMap );

		String key = new StringBuilder().append( SecurityRulesSave.Instance.getLabelNumForNewRule( rulesMap ) ).toString();
		JsonSecurityRule jsonRule = new JsonSecurityRule( key );
		jsonRule.state = SecurityRulesConsts.STATE_FROM_DEFAULT;

		String message = resources.getMessage( locale, "rls.default.description" );
		StringBuffer args = new StringBuffer();
		jsonRule.objectTypeName = objectTypeName;
		jsonRule.name = "Default";
		jsonRule.accessRightCreate = isDefaultCreate;
		jsonRule.accessRightRead = isDefaultRead;
		jsonRule.accessRightUpdate = isDefaultUpdate;
		jsonRule.accessRightDelete = isDefaultDelete;
		jsonRule.accessRightAssociate = isDefaultAssociate;

		if(isDefaultCreate) args.append( resources.getMessage( locale, "rls.upper.create" ) ).append( ", " );
		if(isDefaultRead) args.append( resources.getMessage( locale, "rls.upper.read" ) ).append( ", " );
		if(isDefaultUpdate) args.append( resources.getMessage( locale, "rls.upper.update" ) ).append( ", " );
		if(isDefaultDelete) args.append( resources.getMessage( locale, "rls.upper.delete" ) ).append( ", " );
		if(isDefaultAssociate) args.append( resources.getMessage( locale, "rls.upper.associate" ) ).append( ", " );

		// Each label appended above ends in ", ", so a length over 2 means at least one right was
		// granted. For example, if the rules grant only read and update, args is "Create, Delete,
		// Associate, " and the trailing ", " is removed. If every right is already granted, the
		// description is null.
		if( args.length() > 2 )
		{
			args.delete( args.length()-2, args.length() );
			Object[] values = { args.toString() };
			jsonRule.description = MessageFormat.format( message, values );;
		}else
			jsonRule.description = null;

		rulesMap.put( key, jsonRule );
	}

	/**
	 * The entries are copied and sorted by name with I18NClient.compare, falling back to
	 * compareToIgnoreCase if that throws. The same map is then cleared and refilled, so the order
	 * sticks only if the map keeps insertion order.
	 */
	public void sortRulesByName(final Map< String, JsonSecurityRule > rulesMap, final HttpServletRequest request)
	{
		List< Map.Entry< String, JsonSecurityRule > > rules = new ArrayList< Map.Entry< String, JsonSecurityRule > >( rulesMap.entrySet() );

		Collections.sort( rules, new Comparator< Map.Entry< String, JsonSecurityRule > >()
		{
            @Override
			public int compare( Map.Entry< String, JsonSecurityRule > o1, Map.Entry< String, JsonSecurityRule > o2 )
            {
				JsonSecurityRule r1 = o1.getValue();
				JsonSecurityRule r2 = o2.getValue();
				// The -1 is always overwritten by one of the two branches below.
				int compareRet = -1;

				try {
 					compareRet = I18NClient.compare( r1.name, r2.name, false, request );
 				}catch (Exception e) {
					compareRet = r1.name.compareToIgnoreCase( r2.name );
				}

				return compareRet;
            }
		});

		rulesMap.clear();

		for( Map.Entry< String, JsonSecurityRule > entity: rules )
			rulesMap.put( entity.getKey(), entity.getValue() );
	}

	/**
	 * This sorts the FLS rules the same way as sortRulesByName, with the same in-place refill of
	 * the passed map.
	 */
	public void sortFLSRulesByName(final Map< String, JsonSecurityRuleForFLS > rulesMap, final HttpServletRequest request )
	{
		List< Map.Entry< String, JsonSecurityRuleForFLS > > rules = new ArrayList< Map.Entry< String, JsonSecurityRuleForFLS> >( rulesMap.entrySet() );

		Collections.sort( rules, new Comparator< Map.Entry< String, JsonSecurityRuleForFLS > >()
		{
            @Override
			public int compare( Map.Entry< String, JsonSecurityRuleForFLS > o1, Map.Entry< String, JsonSecurityRuleForFLS > o2 )
            {
				JsonSecurityRuleForFLS r1 = o1.getValue();
				JsonSecurityRuleForFLS r2 = o2.getValue();
				int compareRet = -1;

				try {
					compareRet = I18NClient.compare( r1.name, r2.name, false, request );
 			   	}catch (Exception e) {
					compareRet = r1.name.compareToIgnoreCase( r2.name );
				}

				return compareRet;
            }
		});

		rulesMap.clear();

		for( Map.Entry< String, JsonSecurityRuleForFLS > entity: rules )
			rulesMap.put( entity.getKey(), entity.getValue() );
	}

	public Map< String, JsonSecurityRule > getAllRules()
	{
		// This returns the field itself, so callers that sort or add a default change the shared
		// map.
		return rulesMap;
	}

	public Map< String, JsonSecurityRuleForFLS > getAllFLSRules()
	{
		return FLSRulesMap;
	}

	public void setFLSRules( Map< String, JsonSecurityRuleForFLS > flsMap  )
	{
		// This replaces the map reference that getAllFLSRules returns.
		FLSRulesMap = flsMap;
	}

	public List<JsonObjectTypeField> getObjectTypeFields()
	{
	    return objectTypeFields;
    }

	// a default right is granted only when no existing rule grants it
	private void initAccessRight( Map< String, JsonSecurityRule > rulesMap )
	{
		// The reset is needed because the flags persist on the singleton between calls.
		isDefaultCreate = true;
		isDefaultRead = true;
		isDefaultUpdate = true;
		isDefaultDelete = true;
		isDefaultAssociate = true;

		for( JsonSecurityRule rule: rulesMap.values() )
		{
			if( rule.accessRightAssociate ) isDefaultAssociate = false;
			if( rule.accessRightCreate ) isDefaultCreate = false;
			if( rule.accessRightDelete ) isDefaultDelete = false;
			if( rule.accessRightRead ) isDefaultRead = false;
			if( rule.accessRightUpdate ) isDefaultUpdate = false;
		}
	}

	@Override
	protected Throwable doLoadToMap
	(
	    String objectTypeName,
		HttpServletRequest request,
		PageContext pageContext,
        Map < String, JsonSecurityRule >  ruleMap,
        Map < String, JsonSecurityRuleForFLS > FLSRuleMap
	)
	{
	    // The result is null on success, otherwise the caught failure. SecurityRulesException
	    // extends Throwable, not Exception, so it needs its own catch.
	    Throwable ans = null;

	    try
	    {
	        doLoadToMap_throw( objectTypeName, request, pageContext, ruleMap, FLSRuleMap );
	    }

	    catch ( IOException excep )
	    { ans = excep; }

        catch ( SecurityRulesException excep )
        { ans = excep; }

        catch ( CacheException excep )
        { ans = excep; }

        catch ( OpenpagesSessionException excep )
        { ans = excep; }

        catch ( OpenpagesServiceException excep )
        { ans = excep; }

        catch ( ContentTypeNotFoundException excep )
        { ans = excep; }

        catch ( Exception excep )
        { ans = excep; }

	    return( ans );
	}

	/**
	 * There is a single shared instance, and its maps, flags and thread-locals serve every
	 * request.
	 */
	public static SecurityRulesLoad Instance = new SecurityRulesLoad();
}
