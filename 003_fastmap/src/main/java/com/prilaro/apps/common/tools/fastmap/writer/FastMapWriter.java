/*
 * Writes imported resources into the repository, choosing per resource whether to create, update,
 * delete, re-associate or skip it. The choice comes from the resource's CRUD code and from what is
 * already stored. generateResources walks the configured content types and feeds each resource to
 * generateResource. generateResource builds or updates the property bundles, saves them in one
 * call, then adds or removes parent associations. The timing counters and the processedParents
 * cache persist across calls on the same instance. setSession must be called before any write,
 * since it supplies every service and reads the per-resource delay.
 */
package com.prilaro.apps.common.tools.fastmap.writer;

import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.tools.fastmap.configuration.FastMapOptions;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResource;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResourceManager;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyValueBase;
import com.prilaro.apps.common.tools.fastmap.util.OPUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.object.CreateObjectOptions;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.CurrencyCache;
import com.prilaro.sdk.admin.currency.ExchangeRate;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.security.SecurityService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class FastMapWriter implements IFastMapDataWriter{
    
	/**
	 * Source of every repository, metadata, object, admin and security service used below; null
	 * until setSession runs.
	 */
	OPAppSession session;
	/**
	 * Cumulative milliseconds spent in the create, update and delete calls over all
	 * generateResource calls on this instance.
	 */
	public long middleTierTime = 0;
	/**
	 * Cumulative milliseconds of each call's elapsed time left after subtracting its association
	 * and middle-tier time.
	 */
	public long totalTime =0;
	/**
	 * Cumulative milliseconds spent fetching resources, resolving ids and changing associations.
	 */
	public long associateTime =0;
	/**
	 * Milliseconds to wait before each resource is processed; zero or less means no wait.
	 */
	private long delay=0;
	/**
	 * Maps a parent full path to its id. An entry is added only after a create under that parent
	 * has succeeded, so later creates skip both the lookup and the parent access check.
	 */
	private Map<String,ResourceId> processedParents= new HashMap<String,ResourceId>();
	
    /**
     * Reads the delay from the registry. Any failure, including a value that is not a whole
     * number, is swallowed and leaves the delay unchanged (zero on a new instance).
     */
    private void initialize() {
    	try {
        	String delay=session.getAdminService().getEntryValue("/OpenPages/Applications/GRCM/FastMap/Process Delay","0");
        	this.delay= new Long(delay).longValue();
        } catch (Exception ex) {}
    }
	public void setSession(OPAppSession session)
	{
		this.session = session;
        initialize();
	}
	public OPAppSession getSession()
	{
		return session;
	}
	/**
	 * Returns 0 when nothing changed, 1 when created, 2 when updated or re-associated, 3 when
	 * deleted, and 4 when ignored. A resource is ignored after a conflict, or when it is marked
	 * for delete but is already gone.
	 */
	public int generateResource( OPResource resource, OPResourceManager resMgr, FastMapOptions options ) throws Exception        
	{
        if (this.delay > 0 ) {
           // Object.wait needs this object's monitor, hence the synchronized block. The wait
           // happens before the timer starts, so it is counted in none of the counters.
           synchronized( this ){
                wait(this.delay);
           }
        }
        long methodMTierTime = 0;
        long methodAssTime = 0;
        long methodTotTime = System.currentTimeMillis();
        boolean debug = options.getInputSettings().getDebugMode();
		ObjectService objSvc = session.getObjectService();
		RepositoryService repSvc = session.getRepositoryService();
		MetaDataService mdSvc = session.getMetaDataService();
		// All association and delete calls in this method work on set id 1.
		SetId setId = new SetId( 1L );
		Resource res = null;
		String resourceName = resource.getName();
		// 0 = modify, 2 = associations only, 3 = delete
		if( resource.getCRUDOperation() == 0 || resource.getCRUDOperation() == 2 || resource.getCRUDOperation() == 3 )
		{
			try
			{
			    // An existing resource is loaded here so that the update branch below can compare
			    // against its latest version. If it was modified after the export date and
			    // conflict detection is on, code 4 makes the resource ignored.
			    long start = System.currentTimeMillis();
                ResourceOptions resOptions = new ResourceOptions();
                resOptions.setRetrieveLargeTextData(true);
                res = repSvc.getResource( resource.getFullPath(), resOptions );
				Date exportDate = options.getInputSettings().getExportDate();
				if (exportDate != null && !options.getInputSettings().getDisableConflictDetection())
				{//test for exportDate before the resource modified date (i.e. someone updated in app or other tool has modified data)
				    if (exportDate.before(res.getModifiedDate()))
				        resource.setCRUDOperation(4);
				}
				
				methodAssTime += (System.currentTimeMillis()-start);
			}
			catch( ResourceNotFoundException e )
			{
			    if(resource.getCRUDOperation() == 3) {
			        // the resource is already gone, so nothing is left to delete
			        return 4;
			    }
				// A resource that is missing for modify or association-only becomes a create.
				// Since res stays null, the create branch is taken below.
				resource.setCRUDOperation( 1 );
			}
		}
		// The default stays 4 only for ignored resources; every other branch overwrites it.
		int returnStatus = 4;
		List<String> parentPaths = resMgr.getResourceParentFullPaths(resource);
		boolean defaultRequiredValues = options.getInputSettings().getShouldDefaultRequiredFields();
		boolean defaultNotRequiredValues = options.getInputSettings().getShouldDefaultNotRequiredFields();
		if( resource.getCRUDOperation() == 4 )
		{   
		    if (debug)
                System.out.println( "Resource '" + resourceName + "' ignored." );
		}
		else if ( resource.getCRUDOperation() == 3 )
		{
		    long start = System.currentTimeMillis();
            // res is known to exist here, because a missing resource marked for delete has already
            // returned 4.
            repSvc.deleteAssociatedResource( setId, res.getResourceId(), getCascadeDeleteContentTypes(res) ); 
            // Business entities also need the cached security actors refreshed for the deleted id.
            if ( ObjectTypeUtil.isBusinessEntity(res.getContentTypeId(), session)){
                SecurityService securityService= session.getSecurityService();
                securityService.refreshCachedActorsWithContext(res.getResourceId());
            }
            methodMTierTime += (System.currentTimeMillis()-start); 
			if (debug)
                System.out.println( "Resource '" + resourceName + "' successfully deleted." );
			returnStatus = 3;
		}
		else
		{
			if( res == null )
			{   
				CreateObjectOptions createOptions = new CreateObjectOptions();
				createOptions.setDescription(resource.getDescription());
				String folder = resource.getParentFolder();
				// For self-contained resources a folder ending in the resource's own name is cut
				// back. For example, folder "/A/B/Risk1" with name "Risk1" becomes "/A/B".
				if (resource.getIsSelfContained()) {
				    if (folder.endsWith( "/" + resource.getName() ))   
				    {
				        // remove appended resource name
				        folder = folder.substring( 0, folder.lastIndexOf("/" + resource.getName()));
				    }
				}
				createOptions.setFolderFullPath( folder );
				String resolvedParentPath = null;
				ResourceId resolvedParentId = null;
				// Only the first parent path is attached at creation. The remaining paths are
				// associated further down when there is more than one.
				Iterator i = parentPaths.iterator();
				if (i.hasNext()){
				    String parentPath = (String)i.next();
				    long start = System.currentTimeMillis();
				    // parent ids are cached across calls once a create under them has succeeded
				    ResourceId parentId = processedParents.get(parentPath);
				    // On a cache miss the parent is looked up. Its path and id are held locally
				    // and cached only after the create succeeds, so a failed create caches
				    // nothing.
				    if (parentId == null){ 
				        parentId = repSvc.getResourceId(parentPath);
				        resolvedParentPath = parentPath;
				        resolvedParentId = parentId;
				    } else {
				    	// parent was already resolved, skip the access check
				        createOptions.setCheckParentAccess(false);
				    }
					createOptions.setParentObjectId(parentId);
					
				    methodAssTime += (System.currentTimeMillis()-start);
			    }
				createOptions.setComment("");
				// create the bundles
				ContentType cType = mdSvc.getContentType( resource.getContentType() );
				ArrayList<BundleType> bTypes = cType.getBundleTypes();
				TreeMap<String,List<PropertyValueBase>> propMap = resource.getPropertiesByBundleName();
				List<Bundle> fullBundleList = new ArrayList<Bundle>();
				// Every bundle type of the content type except System Fields gets a bundle,
				// defaulted per the options. Imported values whose bundle name matches are then
				// written into it.
				for( BundleType bType : bTypes )
				{   
				    if (bType.getName().equals("System Fields"))
                        continue;
					List<PropertyValueBase> pvBaseList = propMap.get( bType.getName() );                			    
					Bundle newBundle = OPUtil.createBundle( bType, defaultRequiredValues, defaultNotRequiredValues );
					fullBundleList.add( newBundle );
					if( pvBaseList != null )
					{
						for( PropertyValueBase pvBase : pvBaseList )
						{   
						    updatePropertyValue(newBundle, pvBase);
						}
					}
				}
				// create the object in one call
                long start = System.currentTimeMillis(); 
				res = objSvc.create( resourceName, fullBundleList,resource.getContentType(),createOptions );
				if (resolvedParentPath != null) {
				    processedParents.put(resolvedParentPath, resolvedParentId);
				}
				methodMTierTime += (System.currentTimeMillis()-start); 
                returnStatus = 1;
				if (debug) System.out.println( "Resource '" + resourceName + "' successfully created. " +
                        (System.currentTimeMillis()-start)+ "ms.");
			}
			else
			{
				// Update path: changes are applied to the latest version in memory and saved once
				// at the end if anything differs.
				Version version = res.getLatestVersion();   
				boolean updateResource = false; 
				// compare all resource level fields
				if(resource.getDescription() != null)
				{
					// A description equal to the localized blank token clears the stored
					// description. An empty description clears it only when empty fields are not
					// ignored and the stored text differs. A null description is left alone.
					String blankFieldSymbol = options.getDictionary().getLocalizedTranslation("*blank*");
					if (!OPUtil.isBlank(blankFieldSymbol) && resource.getDescription().trim().equals(blankFieldSymbol))
					{
						res.setDescription("");
						updateResource = true;
					}
					else
					{
						if (resource.getDescription().trim().length() == 0)
						{
							if (!options.getInputSettings().getIgnoreEmptyFields())
							{
								if (!compareValues(res.getDescription(),resource.getDescription()))
								{
									res.setDescription("");
									updateResource = true;
								}
							}
						}
						else
						{
							if( !compareValues(res.getDescription(),resource.getDescription()) )
							{
								res.setDescription( resource.getDescription() );
	                            updateResource = true;
							}
						}
					}	
				}
				// then compare all bundles / properties
				TreeMap<String,List<PropertyValueBase>> propMap = resource.getPropertiesByBundleName();
				// Only bundles named in the import are touched. A bundle missing from the latest
				// version is created with defaults and added before its values are applied.
				for ( String bundleName : propMap.keySet() )
		        {   
		            if (bundleName.equals("System Fields"))
		                continue;
		            BundleType bType = mdSvc.getBundleType( bundleName );
		            Bundle oldBundle = version.getBundle( bType.getBundleTypeId() );
					if( oldBundle == null )
					{   
						oldBundle = OPUtil.createBundle( bType, defaultRequiredValues, defaultNotRequiredValues );
						version.addBundle( oldBundle );
					}
					List<PropertyValueBase> pvBaseList = propMap.get( bundleName );
					for( PropertyValueBase pvBase : pvBaseList )
					{
					    boolean updated = updatePropertyValue(oldBundle,pvBase);
                        if (updated) updateResource = true;
					}
		        }
				// A single update call saves the description and all bundle changes together.
				if( updateResource )
				{   
                    long start = System.currentTimeMillis(); 
					res = objSvc.update( res );
					methodMTierTime += (System.currentTimeMillis()-start); 
				    returnStatus = 2;
				    if (debug) System.out.println( "Resource '" + resourceName + "' successfully updated. " +(System.currentTimeMillis()-start)+ "ms.");
				}
				else
				{   
				    returnStatus = 0;
					if (debug) System.out.println( "Resource '" + resourceName + "' skipped.  No changes." );
				}
			}
			// Associations are reconciled when there are several parents, or one parent on an
			// association-only run. For a new resource with one parent, the create already linked
			// it.
			if( parentPaths.size() > 1 || (parentPaths.size() == 1 && resource.getCRUDOperation() == 2) )
			{
                NodeListOptions nlOptions = new NodeListOptions();
                nlOptions.setBottomUp();
                nlOptions.setIncludeCustomProperties(false);
                nlOptions.setShowLocks(false);
                long nodesstart = System.currentTimeMillis();
                // Depth 1 bottom-up nodes give the resource's current parent associations.
                ResourceNode node = repSvc.getNodes(setId,res.getResourceId(),1,nlOptions);
                methodAssTime += (System.currentTimeMillis()-nodesstart);
				List<ResourceNode> parentNodes = node.getAssociations();
				ArrayList<ResourceId> parentIds = new ArrayList<ResourceId>();
				ResourceId parentId;
				// For each path, parentId ends null if any existing parent matches; otherwise it
				// holds the looked-up id. For example, with existing parents [X, Y] and path Y,
				// the lookup after X is discarded when Y matches, so no association is added.
				for( String parentPath : parentPaths )
				{
				    parentId = null;
				    if(!parentNodes.isEmpty())
				    {                    
                    	 for(ResourceNode parentNode : parentNodes)
                         {
                        	 if(parentNode.getResource().getFullPath().equals(parentPath))
                        	 {
                        		 // association already exists
                        		 parentId = null; 
                        		 break;
                        	 }
                        	 else
                        	 {                        	 
                        		 long start = System.currentTimeMillis();
                        		 parentId = repSvc.getResourceId( parentPath );
                        		 methodAssTime += (System.currentTimeMillis()-start);
                        	 }
                         } 
				    }
				    else
				    {
				    	long start = System.currentTimeMillis();
						parentId = repSvc.getResourceId( parentPath );
						methodAssTime += (System.currentTimeMillis()-start);
				    }
					// Paths that resolve to no id are skipped.
					if ( parentId != null )
						parentIds.add( parentId );
				
				}
                if( parentIds.size() > 0 )
				{
				    long start = System.currentTimeMillis();
					repSvc.addAssociationsToSet( setId, parentIds, res.getResourceId() );
					// set status to "2" (update) only if resource (data) was not updated
					if (returnStatus == 0) returnStatus = 2; 
					methodAssTime += (System.currentTimeMillis()-start);
				}
			}
			// remove relationships if part of resource
			List<String> deletedRelationships = resMgr.getDeletedRelationships(resource);
			// Relationships listed as deleted for this resource are resolved to ids and removed
			// from set 1. Unresolved paths are skipped, and the status is raised from 0 to 2
			// exactly as with added associations.
			if (deletedRelationships.size() > 0)
			{
			    ArrayList<ResourceId> parentIds = new ArrayList<ResourceId>();
			    ResourceId parentId;
                for( String path : deletedRelationships )
                {
                    parentId = repSvc.getResourceId( path ); 
                    if ( parentId != null )
                        parentIds.add( parentId );
                }
                if( parentIds.size() > 0 )
                {
                	long start = System.currentTimeMillis();
                    repSvc.removeAssociationsFromSet( setId, parentIds, res.getResourceId() );
                    if (returnStatus == 0) returnStatus = 2;
                    methodAssTime += (System.currentTimeMillis()-start);
                }
			}
		}
		methodTotTime =System.currentTimeMillis() - methodTotTime;
		middleTierTime += methodMTierTime;
		associateTime += methodAssTime;
		// The remainder after subtracting association and middle-tier time goes to totalTime, so
		// the three counters split each call's measured time.
		totalTime += methodTotTime - methodAssTime - methodMTierTime;
		return returnStatus;
	}
	
	@Override
	public int[] generateResources(  OPResourceManager mgr, FastMapOptions options  ) throws Exception
	{   

        Iterator ctItr = options.getContentTypeSettings().getContentTypes().iterator();
        while ( ctItr.hasNext() )
        {   
        	
            String nextContentType = (String)ctItr.next();
            List<OPResource> resources = mgr.getResources( nextContentType );
            if ( resources == null )
                continue;
            long start = System.currentTimeMillis();
            Iterator rItr = resources.iterator();
            while ( rItr.hasNext() )
            {   
                OPResource opRes = (OPResource)rItr.next();
                generateResource( opRes, mgr, options );                     
            }
        }
		return new int[2];
	}
    // Applies the imported value to the matching property of the bundle; returns whether the value changed.
    private boolean updatePropertyValue(Bundle bundle, PropertyValueBase base) throws Exception {
        boolean propertyChanged = false;
        // A key of three dot-separated tokens is a currency property. The first token is skipped,
        // the second names the property, and the third selects exchangeRate, localAmount or
        // localCode; any other third token changes nothing.
        StringTokenizer st = new StringTokenizer(base.getKey(), ".");
        if (st.countTokens() == 3) { // currency property
            st.nextToken();
            Property oldProp = bundle.getProperty(st.nextToken());
            // Read-only properties are never changed and report no change.
            if ( !oldProp.getCanWrite() )
                return false;
            String currencyPropType = st.nextToken();
            CurrencyProperty oldCurrencyProp = (CurrencyProperty)oldProp;
            if (currencyPropType.equals("exchangeRate")) {
                BigDecimal newValue = null;
                // A null or blank value means a null exchange rate. A non-numeric value makes the
                // BigDecimal constructor throw NumberFormatException.
                if (base.getValue() != null && !OPUtil.isBlank(base.getValue().toString())) {
                    newValue = new BigDecimal(base.getValue().toString());
                }
                if (!compareValues(oldCurrencyProp.getExchangeRateProperty().getValue(), newValue)) {
                    oldCurrencyProp.setExchangeRate(newValue);
                    propertyChanged = true;
                }
            }
            else if (currencyPropType.equals("localAmount")) {
                BigDecimal newValue = null;
                if (base.getValue() != null && !OPUtil.isBlank(base.getValue().toString())) {
                    newValue = new BigDecimal(base.getValue().toString());
                }
                //if local amount is existing and new value is null, then setting to 0
                else if (oldCurrencyProp.getLocalAmountProperty().getValue() != null) {
                	newValue =new BigDecimal(0);
                }
                if (!compareValues(oldCurrencyProp.getLocalAmountProperty().getValue(), newValue)) {
                    oldCurrencyProp.setLocalAmount(newValue);
                    propertyChanged = true;
                }
            }
            else if (currencyPropType.equals("localCode")) {
                // A null or blank code leaves the currency untouched. Otherwise the code is
                // resolved through the admin service and stored as the currency's numeric id.
                AdminService admSvc = session.getAdminService();
                if (base.getValue() != null && !OPUtil.isBlank(base.getValue().toString())) {
                	Currency currency = admSvc.getCurrency(base.getValue().toString());
                	Integer newValue = new Integer(currency.getCurrencyId().toString());
                    if (!compareValues(oldCurrencyProp.getLocalCodeProperty().getValue(), newValue)) {
                        oldCurrencyProp.setLocalCode(newValue);
                        propertyChanged = true;
                    }
                    // If no exchange rate is set, use the currency's current rate.
                    if (oldCurrencyProp.getExchangeRateProperty().getValue() == null)
                    {
                    	// Filling in the current rate does not by itself set propertyChanged, so
                    	// it is saved only when some other change triggers the update.
                    	ExchangeRate exRate=CurrencyCache.getCurrentExchangeRate(currency.getCurrencyId());
                    	oldCurrencyProp.setExchangeRate(new BigDecimal(exRate.getRate()));
                    }    
                }
            }
        } else {
        	// NON Currency Property
            Property oldProp = bundle.getProperty( base.getPropertyName());
            if ( !oldProp.getCanWrite() )
                return false;
            PropertyType pType = oldProp.getPropertyType();
            Object newValue = base.getValue();	                
            // A null value stays null, and a blank string becomes null so that it clears the
            // property. Other values are converted by data type: 7 enum, 4 date, 2 float, 1
            // integer, or enum metadata.
            if (newValue!=null){
                if (newValue instanceof String && OPUtil.isBlank((String)newValue)) {
                    newValue=null;
                } else
                if (pType.getDataType() == 7) { // enum
                    // A single-valued enum takes the value of the first entry whose name matches.
                    // For multi-valued enums each listed name is replaced in place in the imported
                    // list, and only the first occurrence per entry is replaced. Names with no
                    // matching entry are kept as they are.
                    EnumType enumType = pType.getEnumType();
                    List<EnumVal> vals = enumType.getValues();
                    for (Iterator i = vals.iterator(); i.hasNext();) {
                        EnumVal val = (EnumVal)i.next();
                        // check for multiselect component (stored as a List)
                        if (pType.getIsMultiValued()) {
                            int idx = ((List)newValue).indexOf(val.getName());
                            if (idx >= 0) {
                                ((List)newValue).set(idx , val.getValue());
                            }
                        } else {
                            if (newValue.toString().equals(val.getName())) {
                                newValue =val.getValue();
                                break;
                            }
                        }
                    }
                } else
                if (pType.getDataType() == 4) { // date
                    // Date, float and integer conversions cast the value to String and expect
                    // dates in yyyy-MM-dd form. A non-String value throws ClassCastException, and
                    // unparsable numbers throw NumberFormatException.
                    Date date = OPUtil.parseDate( (String)newValue, "yyyy-MM-dd" );
                    newValue = new Timestamp(date.getTime());
                } else 
                if (pType.getDataType() == 2) { // float
                    newValue = new Double((String)newValue);
                } else 
                if (pType.getDataType() == 1) { // integer
                    newValue = new Integer((String)newValue);
                } else 
                if (ObjectPropertyUtil.isEnumMetadataType(pType)) {
                    newValue = (Object)OPUtil.getEnumMetadataValue(base);
                }
                    
            }
            // only update the value if it changed
            propertyChanged = !compareValues( oldProp.getValue(), newValue);
            if (propertyChanged) {
            	oldProp.setValue(newValue);
            }
        }
        return propertyChanged;
    }
    
    
    /**
     * Returns true when the imported value counts as equal to the stored one, choosing the rule
     * from the stored value's type.
     */
    private boolean compareValues(Object oldValue, Object newValue) 
	{
        boolean equality = true;
        if (oldValue instanceof List) {
			// Lists match when they have the same size and every new element is contained in the
			// old list. Order is ignored and duplicates are not counted, so [a, a] equals [a, b].
			// A null list and an empty list also match.
			if (newValue != null && oldValue != null)
			{
                if (((List)newValue).size() == ((List)oldValue).size()) {
                    for (Iterator iterator = ((List)newValue).iterator(); iterator.hasNext();) {
                        Object newVal = iterator.next();
                        if (!((List)oldValue).contains(newVal)) {
						return false;
					}
				}
                } else {
                    equality = false;
                }
			}
			else
			{
				if(newValue == null && oldValue != null && ((List)oldValue).size() > 0)
					equality = false;
				else if(oldValue == null && newValue != null && ((List)newValue).size() > 0)
					equality = false;
			}
		} else if (oldValue instanceof String) {
            // A non-empty stored string goes through stringCompare. An empty stored string matches
            // a null or empty new value.
            if (oldValue != null && ((String)oldValue).length() != 0) {
                equality = stringCompare((String)oldValue, (String)newValue);
            } else { // old value = ""
                equality = newValue == null || ((String)newValue).length() == 0;
            }
        }	
        else if (oldValue instanceof Number) {
            if (oldValue == null) 
                equality = newValue == null || OPUtil.isBlank(newValue.toString());
            else 
                equality = newValue != null && newValue instanceof Number && ((Number)newValue).doubleValue() == ((Number)oldValue).doubleValue();
        } 
        else if (oldValue instanceof Boolean) {
            if (oldValue == null) 
                equality = newValue == null;
            else 
                equality =  !OPUtil.isBlank((String)newValue) && ((Boolean)oldValue).booleanValue() == Boolean.parseBoolean((String)newValue);
        }
        else if (oldValue instanceof EnumType && newValue instanceof EnumType) {
            if (oldValue == null) 
                return newValue == null;
            else 
                return ((EnumType)oldValue).equalsContent((EnumType)newValue);
        }
        else {
            // attributes come in through a hashmap, so to keep things 
            // consistent convert them to null if they are empty strings
            if (newValue instanceof String && ((String)newValue).length() == 0) {
                newValue = null;
            }
            // treat empty multi-value lists as null so they are not always updated
            if (newValue instanceof List && ((List)newValue).size() == 0) {
                newValue = null;
    }
            // After the normalising above, a null stored value matches only null; otherwise equals
            // decides.
            equality = oldValue == null ? newValue == null : oldValue.equals( newValue );
        }
        return equality;
    }
	/**
	 * Compares 2 strings; the old value also matches when it equals the new value
	 * after its html tags are removed and it is trimmed.
	 * @param oldValue
	 * @param newValue
	 * @return
	 */
	private boolean stringCompare(String oldValue, String newValue)
	{
		// The new value is neither stripped nor trimmed. So stored "abc" does not match an
		// imported "abc " either directly or after the stored text is stripped and trimmed.
		boolean retVal=false;
		if(oldValue.equals(newValue) || StringUtil.stripHtmlTags(oldValue).trim().equals(newValue))
		{
			retVal=true;
		}
		return retVal;
	}

	/**
	 * Returns the content type ids for a cascade delete: the types configured in the
	 * registry plus the content type of the resource itself.
	 */
	private ArrayList<ContentTypeId> getCascadeDeleteContentTypes( Resource res ) throws Exception
	{
		MetaDataService service = session.getMetaDataService();
		ContentTypeId targetContentTypeId = res.getContentTypeId();
		ArrayList<ContentTypeId> cascadeDeleteContentTypeIds = new ArrayList<ContentTypeId>();

		// A resource without a content type id yields an empty list.
		if ( targetContentTypeId != null )
		{
			List cascadeDeleteContentTypes = this.getCascadeDeleteRegistryEntry( session );
			if ( cascadeDeleteContentTypes != null )
			{
				Iterator itr = cascadeDeleteContentTypes.iterator();
				while ( itr.hasNext() )
				{
					ContentTypeSummary contentType = null;
					// Configured names that are not found as content types are silently skipped.
					try {
						contentType = service.getContentTypeSummary( (String)itr.next() );
						if ( contentType != null  && contentType.getContentTypeId() != null) {
							cascadeDeleteContentTypeIds.add( contentType.getContentTypeId() );
						}
					} catch ( ContentTypeNotFoundException e ) {}
				}
			}
			// The resource's own type is appended last unless the configured list already contains
			// it.
			if ( ! cascadeDeleteContentTypeIds.contains( targetContentTypeId ))
			{
				cascadeDeleteContentTypeIds.add( targetContentTypeId );
			}
			return cascadeDeleteContentTypeIds;
		}
		return cascadeDeleteContentTypeIds;
	}

	/**
	 * Splits the comma-separated registry setting into content type names. It returns null unless
	 * the setting passes StringUtil.isGood, and the caller treats null as no configured types.
	 */
	private List getCascadeDeleteRegistryEntry( OPAppSession session ) throws Exception 
	{
		String cascadeDeleteEntry = FrameworkConfiguration.getSettingByAbsolutePath( "/OpenPages/Common/Cascade Delete/Include Object Types", "", session );
		List includeObjTypeList = null;
		if (StringUtil.isGood(cascadeDeleteEntry))
		{
			includeObjTypeList = StringUtil.split( cascadeDeleteEntry, "," );
		}
		return includeObjTypeList;
	}    
}
