/*
 * Gathers audit-trail data and related checks for report pages. Each trail method builds a fresh
 * LockAuditTrailTag or ResourceAuditTrailTag from its arguments and returns that tag's list. The
 * subtree variants also pass the report's set name, the business entity content type and, when one
 * is configured, the SOXSignature type as the child type. Other helpers format property values as
 * HTML, test scope and relationships against request parameters, and check whether a property sits
 * on an object type's Detail view, caching that list in the request. relationshipIsActive gets its
 * JDBC connection from getdbConnection, which writes any failure to the page as HTML.
 */
package com.prilaro.apps.sosa.taglib.report;

import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.taglib.file.LockAuditTrailTag;
import com.prilaro.apps.common.taglib.file.ResourceAuditTrailTag;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SpecialObjectFieldsSettings;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.PropertyLog;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.User;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.sql.DataSource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;

/**
 * Report helper for audit trails. Each method builds its own audit-trail tag per call, so a field
 * a method does not set keeps the tag's default value.
 */
public class AuditReportTagClient extends ReportTagClient {

	/**
	 * Each removal code is the negation of its add code, so the sign tells add from remove and the
	 * magnitude tells primary (3) from plain (1).
	 */
	public static final int ASSOCIATION_ADDED = 1;//association added (or removed) between a parent and a child
	public static final int ASSOCIATION_REMOVED = -1;
	public static final int ASSOCIATION_ADDED_PRIMARY = 3;//association added with an edge type of primary (or removed) between a parent and a child
	public static final int ASSOCIATION_REMOVED_PRIMARY = -3;
	
	/**
	 * The JNDI name that getdbConnection looks up when a pooled connection is requested.
	 */
	private static final String DATASOURCE_NAME = "CWTxDataSource";
	private static final String ERROR_DB_CONNECTION = "Couldn't get database connection to:";
	private static final String ERROR_POOL_CONNECTION = "Couldn't connect to datasource:";
	
	private static Log logger = LoggerFactory.getLogger();
	
	public AuditReportTagClient(HttpServletRequest request) {
		super(request);
	}
	
	/**
	 * Returns true only when the log's bundle type id and property type id both equal those of the
	 * signature type's status field, and the logged value compares equal to the signature status
	 * target value under the status property type. Any other log gives false, and a null log
	 * throws IllegalStateException.
	 */
	public static boolean isSignatureRevoked(PropertyLog propertyLog, HttpServletRequest request) throws Exception {
    	if(propertyLog == null) {
    		throw new IllegalStateException("PropertyLog is null");
    	}
    	boolean hasRevokeOccured = false;
        
    	SOXObjectType signatureObjectType = SOXConfiguration.getSignatureType(request);
    	SpecialObjectFieldsSettings fieldSettingsObject = SOXConfiguration.getSpecialObjectFieldSettingsValues(signatureObjectType, request);
    	BundleType statusBundleType = fieldSettingsObject.getStatusBundleType();
        BundleTypeId statusBtId = statusBundleType.getBundleTypeId();
        BundleTypeId propertyLogBtId = propertyLog.getBundleTypeId();
        if(!statusBtId.equals(propertyLogBtId)) {
        	return hasRevokeOccured;
        }
        
        PropertyType statusPropertyType = fieldSettingsObject.getStatusPropertyType();
        PropertyTypeId statusPtId = statusPropertyType.getPropertyTypeId();
        PropertyTypeId propertyLogPtId = propertyLog.getPropertyTypeId();
        if(!statusPtId.equals(propertyLogPtId)) {
        	return hasRevokeOccured;
        }
        
    	Object currentValue = propertyLog.getValue();
    	Object targetValue = SosaClient.getSignatureStatusTargetValue(request);
    	
    	if(BundlePropertyUtil.compareValues(currentValue, targetValue, statusPropertyType)) {
    		hasRevokeOccured = true;
    	}
    	
		return hasRevokeOccured;
	}
    
    /**
     * Arguments map by position: mdfmt to the date format, omdfmt to the start date, asc to the
     * end date, and scope to whether the lock audit log is included.
     */
    public List getLocksAuditTrail(
            String mdfmt,
            String omdfmt,
            String asc,
            boolean scope) throws Exception {

        LockAuditTrailTag lockAuditTrailTag = new LockAuditTrailTag();
        lockAuditTrailTag.setDateFormat(mdfmt);
        lockAuditTrailTag.setStartDate(omdfmt);
        lockAuditTrailTag.setEndDate(asc);
        lockAuditTrailTag.setIncludeAuditLockLog(scope);
        return lockAuditTrailTag.getLocksAuditTrail(request);
    }	
	
    
	/**
	 * Uses the same mapping of mdfmt, omdfmt and asc, limited to the single resource whose id is
	 * given; the returned list is cast to ArrayList, not copied.
	 */
	public ArrayList getResourceAuditTrail(
	            String mdfmt,
	            String omdfmt,
	            String asc,
	            String auditTrailObjectInstanceId) throws Exception {
	        ResourceAuditTrailTag resourceAuditTrailTag = new ResourceAuditTrailTag();
	    	resourceAuditTrailTag.setDateFormat( mdfmt );
	        resourceAuditTrailTag.setStartDate( omdfmt );
	        resourceAuditTrailTag.setEndDate( asc );        
	        resourceAuditTrailTag.setResourceId(auditTrailObjectInstanceId);
	        return (ArrayList)resourceAuditTrailTag.getAuditTrail(request);
	}	
	
	
	/**
	 * Reads the trail of the subtree rooted at auditTrailStartNodeStringId. scope switches on
	 * association log entries and includeRelation switches on property log entries. The set name
	 * comes from the inherited getSetName, and the context type is the business entity content
	 * type.
	 */
	public ArrayList getSubtreeAuditTrail(
            String mdfmt,
            String omdfmt,
            String asc,
            boolean scope,
            boolean includeRelation,
            String auditTrailStartNodeStringId,
            String auditTrailNodeStringId) throws Exception {
    	ResourceAuditTrailTag resourceAuditTrailTag = new ResourceAuditTrailTag();
    	resourceAuditTrailTag.setDateFormat( mdfmt );    	
        resourceAuditTrailTag.setStartDate( omdfmt );
        resourceAuditTrailTag.setEndDate( asc );        
        resourceAuditTrailTag.setRootResourceId( auditTrailStartNodeStringId );
        resourceAuditTrailTag.setSetName( getSetName() );
        resourceAuditTrailTag.setIncludeAssociationLog( scope );
        resourceAuditTrailTag.setIncludePropertyLog( includeRelation );
        // Ids are passed as decimal strings, for example an id of 42 becomes "42".
        resourceAuditTrailTag.setContextContentTypeId(String.valueOf(SOXUtil.getBusinessEntityContentTypeId(request).getId()));
        resourceAuditTrailTag.setLabel(auditTrailNodeStringId);
        ContentTypeId signatureObjectTypeId = SOXConfiguration.getObjectTypeId("SOXSignature", request);
        // The child content type is set only when a SOXSignature type is configured. Otherwise the
        // tag keeps its default child type.
        if(signatureObjectTypeId != null) {
        	resourceAuditTrailTag.setChildContentTypeId(String.valueOf(signatureObjectTypeId.getId()));
        }
        return (ArrayList)resourceAuditTrailTag.getAuditTrail(super.request);
	}
	
    /**
     * oRID is the root resource id and nodeStringid the label. The set name, context type and
     * optional SOXSignature child type are the same as in the longer overload.
     */
    public ArrayList getSubtreeAuditTrail(
            String mdfmt,
            String omdfmt,
            String asc,
            String oRID,
            String nodeStringid) throws Exception {
    	// This overload leaves the association-log and property-log flags at the tag's defaults.
    	ResourceAuditTrailTag resourceAuditTrailTag = new ResourceAuditTrailTag();
    	resourceAuditTrailTag.setDateFormat( mdfmt );
        resourceAuditTrailTag.setStartDate( omdfmt );
        resourceAuditTrailTag.setEndDate( asc );        
        resourceAuditTrailTag.setRootResourceId( oRID );
        resourceAuditTrailTag.setSetName( getSetName() );
        resourceAuditTrailTag.setLabel(nodeStringid);
        resourceAuditTrailTag.setContextContentTypeId(String.valueOf(SOXUtil.getBusinessEntityContentTypeId(request).getId()));
        ContentTypeId signatureObjectTypeId = SOXConfiguration.getObjectTypeId("SOXSignature", request);
        if(signatureObjectTypeId != null) {
        	resourceAuditTrailTag.setChildContentTypeId(String.valueOf(signatureObjectTypeId.getId()));
        }        
        return (ArrayList)resourceAuditTrailTag.getAuditTrail(super.request);
	}
    
    	
	/**
	 * Formats a value as HTML text. A multi-valued type yields one string per value and a
	 * single-valued type yields one string. The pieces are joined with <br/>, so values A and B
	 * give "A<br/>B". If formatting throws, the empty string is returned.
	 */
	public String getProperties(
            PropertyType propertyType,
            Object value,
            HttpServletRequest request,
            String displayadditionalMetaData)

	{
	    String[] mpv = null;
	    String propertyValue = "";

	    try {	    
	        if ( propertyType.getIsMultiValued())
	        {
	            mpv = BundlePropertyUtil.formatPropertyValues( propertyType, value, 2, 0, 1, request );
	        }
	        else
	        {
	            mpv = new String[1];
	            mpv[0] = BundlePropertyUtil.formatPropertyValue( propertyType, value, 2, 0, 1, request );
	        }
	    } catch (Exception e){
	    	return "";
	    }

	    StringBuffer sb = new StringBuffer();
	    // <br/> goes before every element but the first, so no separator leads or trails.
	    for(int v = 0; v < mpv.length; v++)
	    {
	        if (v > 0)
	            sb.append("<br/>");
	        sb.append(mpv[v]);
	    }

	    propertyValue = sb.toString();
	    return propertyValue;
	}
	
	/**
	 * This is the same lookup the subtree trail methods use for their child content type.
	 */
	public static ContentTypeId getSignatureContentTypeId(HttpServletRequest request) throws Exception {
		return SOXConfiguration.getObjectTypeId("SOXSignature", request);
	}
	
    /**
     * Check if the name is in scope
     */
    public boolean inScope(String name, String association) {
        
        //flag to filter scope
        boolean scopeEnabled = false;

        // Scope is enforced only when enforceScope passes stringIsGood and equals exactly "true".
        // Any other value, such as "TRUE", leaves every name in scope.
        String enforceScopeString = request.getParameter("enforceScope");

        if (stringIsGood(enforceScopeString)) {
            scopeEnabled = (enforceScopeString.equals("true")) ? true : false;
        }

        //if scope is not enforced, everything is in scope
        if (!scopeEnabled) {
            return true;
        } else {
            // With scope on, a name is in scope when its parent path starts with association. For
            // example, /a/b/c.doc has parent /a/b/, so it is in scope for /a but not for /x. A
            // null name gives a null parent and is out of scope.
            String parentPath = getParentPath(name);

            if (parentPath != null) {
                
                //in scope if the parent path lies under the given scope
                return parentPath.startsWith(association) ? true : false;
            } else {
                //no parent path could be determined, treat as out of scope
                return false;
            }
        }
        
    }

    
    /**
     * Get Parent Path
     */
    public String getParentPath(String resourcePath) {
        String parentPath = null;

        try {
            // Keeps everything up to and including the last slash, so /a/b/c.doc gives /a/b/. With
            // no slash, lastIndexOf is -1 and substring(0, 0) gives the empty string. A null path
            // throws inside the try and yields null.
            int indexOfLastResource = resourcePath.lastIndexOf("/");
            parentPath = resourcePath.substring(0, indexOfLastResource + 1);
        } catch (Exception ex) {
            //set the parent path to null if there is an exception
            parentPath = null;
        }

        return parentPath;
    }    
    
    
    /**
     * Check if the given child lies in the subtree of the given parent.
     * If relationship filtering is not requested, true is returned.
     */
    public boolean relationshipIsActive( ResourceId instanceId, ResourceId assocResourceId, boolean useConnPool, JspWriter out) throws Exception {
       
        Connection conn = null;
        PreparedStatement ps = null;
        boolean filterRelationships = false;

        
        try {
            conn = getdbConnection( useConnPool, out );
            // This is an Oracle hierarchical query. Starting at rows whose parent is instanceId
            // (parameter 2), it follows each child to its own children. It returns a row when
            // assocResourceId (parameter 1) is a child anywhere in that subtree.
            ps = conn.prepareStatement( "select 'x' from resrelationships where childid = ? start with parentid = ? connect by prior childId = parentid" );
            // Filtering is on only when filterRelationships equals exactly "true". Otherwise true
            // is returned without running the query, and the finally block still closes the
            // statement and connection.
            String frString = request.getParameter("filterRelationships");
            if (stringIsGood(frString)) {
                filterRelationships = (frString.equals("true")) ? true : false;
                
            }
            //if relationships are not filtered
            if (!filterRelationships) {
                return true;
            }
            
            
            //fill in the parameters
            ps.setLong(1, assocResourceId.getId());
            ps.setLong(2, instanceId.getId());           
            
            //execute the query
            ResultSet rs = ps.executeQuery();
    
            //if any row returned, then true
            return rs.next();
    
            
        } finally {
            // Runs on every exit, including the early return, and closes the statement before its
            // connection.
            if (ps != null) {
                ps.close();
            }
            if (conn != null) {
                conn.close();
            }
        }

    }
    
    /**
     * The method is to get the db connection
     */
    private Connection getdbConnection(boolean useConnPool, JspWriter out)
            throws Exception {
        // Returns an open connection, or null after writing an errorText span with the escaped
        // message to out. Connection errors are not rethrown.
        DataSource dataSource = null;
        Connection conn = null;

        // The pooled path builds an InitialContext from the aurora.initialcontext.factory and
        // service.client.providerurl properties, then looks up the data source.
        if (useConnPool) {
            try {
                String initialCTXFactory = getProperty("aurora.initialcontext.factory");
                String providerUrl = getProperty("service.client.providerurl");

                Properties env = new Properties();
                env.put(Context.INITIAL_CONTEXT_FACTORY, initialCTXFactory);
                env.put(Context.PROVIDER_URL, providerUrl);

                InitialContext context = new InitialContext(env);
                dataSource = (DataSource) context.lookup(DATASOURCE_NAME);

                conn = dataSource.getConnection();

            } catch (Exception ex) {
                out.println("<span class=\"errorText\">");
                out
                        .println("Couldn't connect to datasource: "
                                + DATASOURCE_NAME + "<br/>");
                out.println(StringEscapeUtils.escapeHtml(ex.getMessage()));
                out.println("</span>");
            }
        }

        else {
            // The direct path first loads the class named by database.DRIVER so DriverManager can
            // use it, then connects with the configured URL, user id and password.
            String originalConnServ = getProperty("database.URL");
            try {
                String dbuserName = getProperty("database.USERID");
                String dbuserPassword = getProperty("database.PASSWORD");
                String sqlDriverName = getProperty("database.DRIVER");

                Class.forName(sqlDriverName);

                conn = DriverManager.getConnection(originalConnServ,
                        dbuserName, dbuserPassword);
            } catch (Exception ex) {
                out.println("<span class=\"errorText\">");
                // The URL is HTML-escaped before it is written into the page, and so is each
                // exception message.
                originalConnServ = StringEscapeUtils
                        .escapeHtml(originalConnServ);
                out.println(ERROR_DB_CONNECTION + " " + originalConnServ + "<br/>");
                out.println(StringEscapeUtils.escapeHtml(ex.getMessage()));
                out.println("</span>");
            }
        }

        return conn;
    }
	
    /**
     * Check if a property with a given property type id is associated to the given object type name on its detail view
     */
    public boolean isPropertyVisible(String objectTypeName, PropertyTypeId propertyTypeId, HttpServletRequest request)
    {
        // Returns true when propertyTypeId is one of the fields on the object type's Detail view
        // in the object profile. SOXDocument always gives true, and any exception is logged and
        // gives false.
        if ("SOXDocument".equals(objectTypeName))
        {
            return true;
        }
        
        try {

            // getSession(false) returns null when no session exists; the exception that follows is
            // caught below, so the result is false.
            HttpSession session = request.getSession(false);
            UserContext userContext = (UserContext) session
                    .getAttribute("UserContext");
             
            // When the session has no UserContext, one for the report user is created and stored,
            // so later calls in that session reuse it.
            if (userContext == null) {
                User cwObject_user = this.getUserByName(this.getReportUser());
                userContext = new UserContext(cwObject_user);
                session.setAttribute("UserContext", userContext);
            }

            // The field list is cached per request under hidden_ plus the type name, so a type
            // named T is stored as hidden_T and its profile is read once per request. The list
            // holds the ids of the fields on the Detail view.
            List hiddenPropertyIds = (List) request.getAttribute("hidden_"
                    + objectTypeName);
            if (hiddenPropertyIds == null) {

                MetaDataService mService = HttpContext
                        .getMetadataService(request);
                ContentTypeId cti = mService.getContentTypeId(objectTypeName);
                ObjectProfile objectProfile = AdminClient
                        .getObjectProfile(request);
                ProfileObjectType objectProfileDetail;
                objectProfileDetail = objectProfile.getObjectType(cti);

                FieldView fv = (FieldView) objectProfileDetail.getView("Detail");
                List detailViewFields = null;
                // A type without a Detail view leaves the list empty, so each of its properties is
                // reported as not visible.
                if (fv != null) {
                    detailViewFields = fv.getFields();
                }
                hiddenPropertyIds = new ArrayList();
                if (detailViewFields != null) {
                    int fviewSize = detailViewFields.size();

                    for (int fv2index = 0; fv2index < fviewSize; fv2index++) {
                        ProfileFieldOrder pfo = (ProfileFieldOrder) detailViewFields
                                .get(fv2index);
                        PropertyTypeId fieldPropertyTypeId = pfo
                                .getPropertyTypeId();
                        hiddenPropertyIds.add(fieldPropertyTypeId);
                    }
                }

                request.setAttribute("hidden_" + objectTypeName,
                        hiddenPropertyIds);
            }

            return hiddenPropertyIds.contains(propertyTypeId);

        } catch (Exception e) {
             String msg = MessageHelper
             .construct("com.exception.property.type.not.found", request);
             logger.error(msg);
             return false;
        }
       
    }    
}
