package com.prilaro.apps.sosa.taglib.report;

import com.ibm.openpages.api.application.EmailOptions;
import com.ibm.openpages.api.service.local.application.EmailInternalUtil;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.i18n.util.I18NDateFormatter;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.User;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeMap;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * Contains utility methods used by the email notification jsp's.
 * @see ReportTagClient
 */
public class NotificationReportTagClient extends ReportTagClient {

  // variable used to hold text to sox content types.
  private static volatile HashMap _contentTypes = null;

  // controls whether a link to the object should be created
  public static final boolean EMAIL_LINKED_YES = true;
  public static final boolean EMAIL_LINKED_NO  = false;
  // controls whether double quotes should be put around the email address or not.
  public static final boolean EMAIL_QUOTED_YES = true;
  public static final boolean EMAIL_QUOTED_NO  = false;
  // controls whether the name of the user should be included in the email address.
  public static final boolean EMAIL_INCLUDE_NAME_YES = true;
  public static final boolean EMAIL_INCLUDE_NAME_NO  = false;

  // monthly frequency option
  public static final String MONTHLY = "Monthly";
  // quarterly frequency option
  public static final String QUARTERLY = "Quarterly";
  // annual frequency option
  public static final String ANNUALLY = "Annually";
  // bi-annual frequency option
  public static final String HALF_YEARLY = "Half-Yearly";
  // weekly frequency option
  public static final String WEEKLY = "Weekly";
  // daily frequency option
  public static final String DAILY = "Daily";

  public static final String VIEW_RESOURCE_REPORT = "javascript:navigateParent('view.resource.do?fileId={0}')";
  public static final String VIEW_RESOURCE_EMAIL = "/view.resource.do?fileId={0}";

  public static final int LINK_TYPE_REPORT = 0;
  public static final int LINK_TYPE_EMAIL  = 1;

  public static final String STATIC_DATE_FORMAT = "yyyy-MM-dd hh:mm:ss";

  private static final String DEFAULT_FOLDER   = "/Default";
  private static final String TASK_FOLDER      = "/Plan/Task";
  private static final String MILESTONE_FOLDER = "/Plan/Milestone";

  /**
   * The delimiter to use in the list of emails.
   */
  private static final String EMAIL_LIST_DELIMITER = ", ";
 
  private static Log logger = LoggerFactory.getLogger(NotificationReportTagClient.class.getName());

  /**
   * Initializes the email notification client.
   * 
   * @param request the HTTP used to put parameters that can be used by the tag lib.
   */
  public NotificationReportTagClient( HttpServletRequest request ) {
    super( request );
  }

  /**
   * A Comparator class that compares two ResourceNode objects using their resource names. 
   */
  static class GroupOnComparator implements Comparator {
    
    public int compare( Object o1, Object o2 ) {
      ResourceNode node1 = ( ResourceNode ) o1;
      ResourceNode node2 = ( ResourceNode ) o2;
      int comparison = 0;
      
      String s1 = node1.getResource().getName();
      String s2 = node2.getResource().getName();
      // order items by resource name first
      if ( ( comparison = compareStrings(s1, s2)) != 0 ) return comparison;

      // labels are the same, now compare full paths to differentiate items with equivalent resource names
      s1 = getFullPath( node1 );
      s2 = getFullPath( node2 );
      return compareStrings( s1, s2 );
    }

    public static String getFullPath( ResourceNode node ) {
      String fullPath = "";
      try {
        fullPath = node.getResource().getFullPath();
      }
      catch( Exception ex ){ 
        // do nothing        
      }
      return fullPath;
    }

    static int compareStrings( String s1 ,String s2 ) {
      if ( s1 == null ) s1 = "";
      if ( s2 == null ) s2 = "";
      return s1.compareTo( s2 );
    }
    
    public boolean equals( Object o ) {
      return ( o instanceof GroupOnComparator );
    }
  }

  /**
   *  Returns the SMTP mail server.
   */
  public String getEmailServer() {
    String server = "";
    try {
      server =  getSetting( "/OpenPages/Applications/Common/Email/Mail Server" );
    } 
    catch( Exception ex ) {
      // do nothing
    }

    if ( !StringUtil.isGood( server )) {
      server = getParameterOrProperty( "mailServer", "/OpenPages/Platform/Publishing/Mail/Host", request );  
    }

    return server;
  }

  /**
   *  Returns the name (with an HTML link) of an object in a resource tree.
   *  
   *  @param resourceNode a resource node used to construct the link.
   *  @param linkType determines whether the HTML string should be built to view the object from a 
   *    report or from an email.
   *  @param altToken the alt tag string (optional)
   *  @param soxServer the server root address to append to the resource link for emails.
   *  @throws Exception
   */
  public String createLink( ResourceNode resourceNode, int linkType, String altToken, String soxServer ) throws Exception {

    Resource resource         = resourceNode.getResource();
    String   resourceName     = StringUtil.removeExtension( resource.getName() );
    String   noParent         = getLocalizedString("jspreports.notification.general.message.noParent", request);
    int      pos              = noParent.indexOf('{');
    
    noParent = (pos > 0) ? noParent.substring(0, pos) : noParent;
    
    // no further processing should be done if no parent resource exists.
    if (resourceName.startsWith(noParent)) {
      return escapeHtml( resourceName );
    }

    String contentType        = getContentType( resourceNode );
    String iconSrc            = "/" + getIcon( resourceNode.getResource() );      
       
    StringBuffer sb = new StringBuffer();
    // build hyperlink string
    sb.append("<a href=\"");
    
    if (linkType == LINK_TYPE_REPORT) {
    	sb.append(VIEW_RESOURCE_REPORT.replaceFirst("[{]0[}]",Long.toString(resource.getResourceId().getId())));
    }
    else {
    	sb.append( soxServer + VIEW_RESOURCE_EMAIL.replaceFirst("[{]0[}]",Long.toString(resource.getResourceId().getId())));
    
    }
    
    sb.append("\">");
    
    // build icon string
    sb.append("<img src=\"" + soxServer + iconSrc + "\" ");
    
    // add alt tag to icon string
    if ( altToken != null ) {  
      sb.append("alt=\"" + altToken + "\" ");
    }
    else {
      sb.append("alt=\"" + getObjectTypeLabel( contentType, false, request) + "\" ");
    }
      
    sb.append("border=\"0\"/> ");
    
    // Icon string is built.
    
    // add resource name and finish hyperlink string    
    sb.append( escapeHtml( resourceName ) );
    sb.append( "</a>" ) ;
 
    return sb.toString();
  }

  /**
   * Encodes the HTML special characters of a plain text value.
   */
  private static String escapeHtml( String value ) {
    if ( value == null ) return null;
    StringBuffer out = new StringBuffer( value.length() );
    for ( int i = 0; i < value.length(); i++ ) {
      char c = value.charAt( i );
      switch ( c ) {
        case '&':  out.append( "&amp;" ); break;
        case '<':  out.append( "&lt;" ); break;
        case '>':  out.append( "&gt;" ); break;
        case '"':  out.append( "&quot;" ); break;
        case '\'': out.append( "&#39;" ); break;
        default:   out.append( c );
      }
    }
    return out.toString();
  }


  /**
   * Returns the email address of the user for an actor key.
   * 
   * @param key the key in the results list
   * @param makeHtmlLink if true, will return the address in HTML
   * @param makeQuoted if true, will return the address surrounded by double quotes (HTML link will override this)
   * @param includeName if true, the user's name will be included before the email address
   * @return the email address
   * @throws exception
   */
  public String createEmailAddress( String key, boolean makeHtmlLink, boolean makeQuoted, boolean includeName ) throws Exception {
    String email = "";
    Actor actor = null;
    ArrayList keyParts = StringUtil.split( key, "%" );
    if ( keyParts.size() > 1 ) {
      // name is second object
      String name = ( String ) keyParts.get( 1 );
      if ( StringUtil.isGood( name )) {
        actor = UserClient.getActor( name, request );
        if ( actor.isGroup() ) {
          email = createGroupEmailAddress( actor, makeHtmlLink, makeQuoted, includeName );
        } else if ( actor.isUser() ) {
          email = createUserEmailAddress( actor, makeHtmlLink, makeQuoted, includeName );
        }
      }
    }
    return email;
  }
  
  /**
   * Returns list of users for an actor key. If the actor is a group, it returns all members of the group.
   * If the actor is a user just this user is in the list.
   * 
   * @param key the key in the results list
   * @return the user list
   * @throws exception
   */
  public ArrayList getUserListFromActorKey( String key ) throws Exception {
    ArrayList list = null;
    Actor actor = null;
    ArrayList keyParts = StringUtil.split( key, "%" );
    if ( keyParts.size() > 1 ) {
      // name is second object
      String name = ( String ) keyParts.get( 1 );
      if ( StringUtil.isGood( name )) {
        actor = UserClient.getActor( name, request );
        if ( actor.isGroup()) {
          Collection userColl = UserClient.getUsers( actor.getActorId(), true, false, request );
          list = new ArrayList( userColl );
        }
        else if ( actor.isUser() ) {
          list = new ArrayList( 1 );
          list.add( actor );
        }
      }
    }
    return list;
  }
  
  /**
   * Returns the email address of a user.  Will add as hyperlink if requested.
   * 
   * @param actor the user to add	
   * @param makeHtmlLink if true, will return the address in HTML.
   * @param makeQuoted if true, will return the address surrounded by double quotes (HTML link will override this).
   * @param includeName if true, the user's name will be included before the email address.
   * @return the email address
   * @throws exception
   */
  private String createUserEmailAddress( Actor actor, boolean makeHtmlLink, boolean makeQuoted, boolean includeName ) throws Exception {
    String name = "";
    if ( includeName ) {
      try {
        name = escapeHtml( getUserNameFromUser( actor ) );
      } catch( Exception ex ) {
        logger.error( ex.getMessage());
        return "";
      }
    }
    String emailAddress = actor.getEmailAddress() == null ?  " " : actor.getEmailAddress();
 
    if ( StringUtil.isGood( emailAddress )) {
      if ( makeHtmlLink || includeName ) {
        emailAddress = escapeHtml( emailAddress );
      }
      StringBuffer sb = new StringBuffer();
      // add email hyperlink and name.
      if ( makeHtmlLink ) {
        sb.append( "<a href=\"mailto:" );
      }
      else if ( makeQuoted ) sb.append( "\"" );

      if ( includeName ) {
        if ( StringUtil.isGood( name )) {
          sb.append( name + " ");
        }
        sb.append( "&lt;" );
      }

      sb.append( emailAddress );
      
      if ( includeName ) {
        sb.append( "&gt;" );
      }
      
      // finish the hyperlink
      if ( makeHtmlLink ) {
        sb.append( "\">" + name + "</a>");
      }
      else if ( makeQuoted ) sb.append( "\"" );
      return sb.toString();
    } 

    // return empty string as no email address is available.
    return "";
  }  
  
  /*****************************************************************************
   * Returns email address(es) of a group.  Will add as hyperlink if requested.
   * @param actor the group to add  
   * @param makeHtmlLink if true, will return the address in HTML.
   * @param makeQuoted if true, will return the address surrounded by double quotes (HTML link will override this).
   * @param includeName if true, each user's name will be included before the email address.
   * @return the email address
   *****************************************************************************/
  private String createGroupEmailAddress( Actor actor, boolean makeHtmlLink, boolean makeQuoted, boolean includeName ) {
    // add all email addresses to one email link.
    ArrayList userList = new ArrayList();
    StringBuffer sb = new StringBuffer();
    String emailRecipients = "";

    String emailAddress = "";
    String name = "";
    try {
      // get all group users.
      userList = ( ArrayList ) UserClient.getUsers( actor.getActorId(), true, false, request );
    } 
    catch( Exception ex ) {
      logger.error( ex.getMessage());
      return "";
    }

    // iterate through user list.
    if ( userList != null ) {
      int userListSize = userList.size();
      for ( int i = 0 ; i < userListSize ; i++ ) {
        User user = ( User ) userList.get( i );
        name = user.getFirstName() == null ? user.getName() : user.getFirstName();
        emailAddress = user.getEmailAddress();

        // only print user's name if they have an email address.
        if ( StringUtil.isGood( emailAddress )) {
          // add name if not building a link.
          if ( !makeHtmlLink && makeQuoted ) {
            sb.append( "\"" );
          }
          if ( includeName ) {
            sb.append( escapeHtml( name )  + " &lt;" );
          }
          sb.append( ( makeHtmlLink || includeName ) ? escapeHtml( emailAddress ) : emailAddress );
          if ( includeName ) {
            sb.append( "&gt;" );
          }
          if ( !makeHtmlLink && makeQuoted ) {
            sb.append( "\"" );
          }
          sb.append( EMAIL_LIST_DELIMITER );
        }
      }
    }

    String emailList = sb.toString().trim();
    if ( emailList.length() > 0 ) {
      emailRecipients = emailList.substring( 0, emailList.lastIndexOf( "," ));
    }
    else {
      emailRecipients = " ";
    } 

    // return address if not building hyperlink
    if ( !makeHtmlLink ) {
      return emailRecipients;
    }

    // build the hyperlink
    String groupName = "";
    try {
      groupName = getUserNameFromUser( actor );
    } 
    catch( Exception ex ) {
      logger.error( ex.getMessage());
      return "";
    }

    StringBuffer sb2 = new StringBuffer( "<a href=\"mailto:" ); 
    sb2.append( emailRecipients );
    sb2.append( "\">" );
    sb2.append( escapeHtml( groupName ) );
    sb2.append( "</a>" );

    return sb2.toString();
  }

  /*****************************************************************************
   * Creates a folder to hold the tasks for a particular milestone.
   * @param milestoneName name of the milestone
   * @return ResourceSummary of the created task folder
   *****************************************************************************/
  public ResourceSummary createTaskFolder( String milestoneName ) {

    String taskFolderPath = "/_op_sox/Project" + DEFAULT_FOLDER + TASK_FOLDER + "/" + StringUtil.removeExtension( milestoneName );

    try {
      RepositoryService repositoryService = getRepositoryService();

      ArrayList paths = new ArrayList();
      paths.add( taskFolderPath );
      paths = repositoryService.createFolders( paths );
      ResourceSummary taskFolder;
      if ( paths.size() == 0 ) {
        taskFolder = repositoryService.getResource( taskFolderPath );
      }
      else {
        taskFolder = ( ResourceSummary ) paths.get( 0 );
      }

      return taskFolder;    
    }
    catch( Exception ex ) {
      logger.error( ex.getMessage());
      return null;
    }
  }

  /*****************************************************************************
   * Creates a milestone.
   * @param contentTypeName the content type name
   * @param description the description
   * @param suffix optional string to append to the end of the generated milestone name 
   * @param request the HTTP request
   * @return The Resource object of the created milestone.
   *****************************************************************************/
  public Resource createMilestone( String contentTypeName, String description, String suffix, HttpServletRequest request ) throws Exception {


    try {
      RepositoryService repositoryService = getRepositoryService();
      // build the milestone name from the object type label
      contentTypeName = SOXUtil.getObjectTypeLabel( contentTypeName, false, request );

      if ( ( suffix == null ) || (suffix.length() == 0) ) {
        suffix = "";
      } 
      else {
        suffix= "_" + suffix;
      }
      String milestoneName = contentTypeName + suffix;
      String milestoneFolderPath = "/_op_sox/Project" + DEFAULT_FOLDER + MILESTONE_FOLDER;
      ResourceSummary milestoneFolder = repositoryService.getResource( milestoneFolderPath );
      return createRepositoryObject( milestoneName, description, milestoneFolder, "SOXMilestone", new ArrayList(), null, getSetName());
    }
    catch( Exception ex ) {
      logger.error( ex.getMessage());
      return null;
    }
  }

  /*****************************************************************************
   * Checks if a task for a particular resource already exists in the system or not.
   * 
   * @param task the task object.   
   * @param groupingObject the object which a particular task is related to
   * @param taskFolder the folder in which the task resides
   * @param repeatNotifications Value of the registry setting Repeat Notifications. If true, duplicate tasks will be allowed.
   * @return true if the task exists, false otherwise.
   *****************************************************************************/
  public boolean taskExists( ResourceNode task, ResourceNode groupingObject, ResourceSummary taskFolder, boolean repeatNotifications ) {
    if ( repeatNotifications ) {
      return false;
    }
    String taskName = StringUtil.removeExtension( groupingObject.getResource().getName())  + " - " + StringUtil.removeExtension( task.getResource().getName() );
    if ( taskName.length() > 252 )  taskName = StringUtil.removeExtension( task.getResource().getName() ); 

    RepositoryService repositoryService = getRepositoryService();
    Resource taskResource = null;

    try {
      taskResource = repositoryService.getResource( taskFolder.getFullPath() + "/" + taskName + ".txt" );      
    }
    catch( Exception ex ) {
      logger.error( ex.getMessage());
      return false;
    }

    if ( taskResource != null ) return true;
    return false;
  }

  /*****************************************************************************
   * Creates a task and links it to the milestone and the resource which generated
   * the task.  If the template has bundles, these are populated too:
   *   - Assignee field is populated with the assign User 
   *   - Expected Completion Date is populated with the due date, if given
   *   - Percent Complete is set to 0
   * @param item the resource item that will be used as the task name
   * @param taskFolder the Project Action Item folder to store the task
   * @param milestone the Milestone that will be linked to the task
   * @param groupingObject the object which a particular task is being created for
   * @param description a description about the why the task was generated
   * @param assignTo the Actor to assign the task to
   * @param dueDate optional due date in the format yyyy-MM-dd hh:mm:ss
   */
  public Resource createTask( ResourceNode item, ResourceSummary taskFolder, Resource milestone, ResourceNode groupingObject, String description, Actor assignTo, String dueDate ) throws Exception {

    ArrayList bundles = new ArrayList();
    HashMap properties = new HashMap();

    // assignee is a user, not a group
    properties.put( "Assignee",  assignTo.getName());
    if ( StringUtil.isGood( dueDate ) ) {
      properties.put( "Expected Completion Date", toTimestamp( dueDate ) );
    }
    properties.put( "Percent Complete", "0" );

    ArrayList bundleTypes = SOXUtil.getProjectActionItemContentType( request ).getBundleTypes();

    Iterator bundleTypeItr = bundleTypes.iterator();

    while ( bundleTypeItr.hasNext()) {
      BundleType bt = (BundleType) bundleTypeItr.next();
      bundles.add( createBundle( bt, properties ));
    }

    String taskName = StringUtil.removeExtension( groupingObject.getResource().getName())  + " - " + StringUtil.removeExtension( item.getResource().getName() );
    if ( taskName.length() > 252 )  taskName = StringUtil.removeExtension( item.getResource().getName() );
    return createRepositoryObject( taskName, description, taskFolder, "ProjectActionItem", bundles, milestone.getResourceId(), getSetName());
  }


  /************************************************************************************
   * Creates a Map of resource objects. The map key is the resource object owner.
   * The value is a Map whose key is the grouping requirement (e.g. 'group on resource' and 'group on component').
   * The value of this inner map is an ArrayList of the resource objects to be grouped on the key object.
   * Note: For a resource who has more than one owner, a special key is created:
   * "<highest_level_owner>%<lowest_level_owner>
   * @param map the Map to add the resource object to.
   * @param firstOwner reference to object representing the first owner the resource object is related to
   * @param secondOwner reference to the second owner object
   * @param groupingObject reference to the group object
   * @param resourceNode the object to group
   * @return the map.
   *****************************************************************************/
  public TreeMap buildOwnerMap( TreeMap map, Actor firstOwner, Actor secondOwner,  ResourceNode groupingObject, ResourceNode resourceNode ) {

    String firstKeyDisplayName = "";
    String secondKeyDisplayName = "";
    String firstKeyName = "";
    String secondKeyName = "";

    try {
      firstKeyDisplayName = getUserNameFromUser( firstOwner );
      secondKeyDisplayName = getUserNameFromUser( secondOwner );
    } catch( Exception ex ) {
      logger.error(ex.getMessage());
    }
    if ( firstOwner != null ) firstKeyName = firstOwner.getName();
    if ( secondOwner != null ) secondKeyName = secondOwner.getName();

    String firstKey = firstKeyDisplayName + "%" + firstKeyName;
    String secondKey = secondKeyDisplayName + "%" + secondKeyName;

    if ( map.containsKey( firstKey )) {

      TreeMap objectGroupOnMap = ( TreeMap ) map.get( firstKey );

      if ( objectGroupOnMap.containsKey( groupingObject )) {
        TreeMap secondOwnerGrouping = ( TreeMap ) objectGroupOnMap.get( groupingObject );
        if ( secondOwnerGrouping.containsKey( secondKey )) {
          ArrayList objects = ( ArrayList )  secondOwnerGrouping.get( secondKey );
          objects.add( resourceNode );
        }
        else {
          ArrayList objects = new ArrayList();
          objects.add( resourceNode );
          secondOwnerGrouping.put( secondKey, objects );
        }
      }
      else {
        ArrayList objects = new ArrayList();
        objects.add( resourceNode );
        TreeMap secondOwnerGrouping = new TreeMap();
        secondOwnerGrouping.put( secondKey, objects );
        objectGroupOnMap.put( groupingObject, secondOwnerGrouping );
      }
    }
    else {

      ArrayList objects = new ArrayList();
      objects.add( resourceNode );
      TreeMap secondOwnerGrouping = new TreeMap();
      secondOwnerGrouping.put( secondKey, objects );
      TreeMap objectGroupOnMap = new TreeMap( new GroupOnComparator());
      objectGroupOnMap.put( groupingObject, secondOwnerGrouping );
      map.put( firstKey, objectGroupOnMap );
    }



    return map;
  }


  /**
   * Builds the message body of the notification.
   * 
   * @param groupByObjects a map of grouping objects to their second-owner groupings of ResourceNode objects
   * @param columnHeadObjectParent the name to display as the header for the column containing the parent of the resource object
   * @param columnHeadRelatedOwner the name to display as the header for the column containing the user responsible for the resource object
   * @param columnHeadObjectNotified the name to display as the header for the column containing the resource object
   * @param caption optional text used to describe the contents of the report
   * @param summary optional text used to provide a summary for the report
   * @param tableId optional text used to create an id for the report based on HTML_4-01 spec, otherwise no id or header id attributes will be created
   * @param soxServer the server string to be used when creating key resource links in the message body 
   * @return a HashMap containing the HTML string for the message body. There are two strings, one for the email (HashMap.get( 1 ))
   * and one for report viewing (HashMap.get( 0 ))
   */
  public HashMap getMessageBody( TreeMap groupByObjects, 
                                 String columnHeadObjectParent,
                                 String columnHeadRelatedOwner,
                                 String columnHeadObjectNotified,
                                 String summary,
                                 String caption,
                                 String tableId,
                                 String soxServer ) throws Exception {

    final String ROW_TAG = "\n<tr>";
    final String ROW_TAG_HIGHLIGHTED = "\n<tr class=\"tableHighlight\">";
    StringBuffer emailBody = new StringBuffer();
    StringBuffer reportBody = new StringBuffer();

    /* Begin the body content: <table> tag */
    StringBuffer headerBuf = new StringBuffer();
    headerBuf.append("<table ");
    if (StringUtil.isGood(tableId)) {
    	headerBuf.append("id=\"table" + tableId + "\" ");
    }
    headerBuf.append("border=\"1\" cellpadding=\"2\" cellspacing=\"0\" width=\"100%\"");    
  
    if (summary != null) {
    	headerBuf.append(" summary=\"" + summary + "\"");
    }
    
    headerBuf.append(">\n");

    if (caption != null) {
        headerBuf.append("<caption><span style=\"display:none\">" + caption + "</span></caption>");
    }    
    
    headerBuf.append("<thead><tr class=\"pageColorFaded\">");
    
    emailBody.append(headerBuf);
    reportBody.append(headerBuf);
    headerBuf = null;

    if (StringUtil.isGood(tableId)) { 	//HTML_4-01 compatable
    	emailBody.append("<th id=\"col." + tableId + ".0\">{0}</th>");
    	emailBody.append("<th id=\"col." + tableId + ".1\">{1}</th>");    	
    	emailBody.append("<th id=\"col." + tableId + ".2\">{2}</th></tr></thead>\n");
      
    	reportBody.append("<th id=\"col." + tableId + ".0\">" + columnHeadObjectParent + "</th>");
    	reportBody.append("<th id=\"col." + tableId + ".1\">" + columnHeadRelatedOwner + "</th>");    	
    	reportBody.append("<th id=\"col." + tableId + ".2\">" + columnHeadObjectNotified + "</th></tr></thead>\n");
    }
    else {	//Non-HTML_4-01 body
    	emailBody.append("<th>{0}</th>");
    	emailBody.append("<th>{1}</th>");    	
    	emailBody.append("<th>{2}</th></tr></thead>\n");

    	reportBody.append("<th>" + columnHeadObjectParent + "</th>");
    	reportBody.append("<th>" + columnHeadRelatedOwner + "</th>");    	
    	reportBody.append("<th>" + columnHeadObjectNotified + "</th></tr></thead>\n");
    }      

    boolean isRowHighlighted = false;
    int rowCount = 0;

    Iterator groupItr = groupByObjects.keySet().iterator();

    emailBody.append("<tbody>");
    reportBody.append("<tbody>");
    
    // iterate through map based on grouping object
  	//Write the body of the tag depending on HTML_4-01 or non-HTML_4-01 format.
    while  ( groupItr.hasNext()) {

      ResourceNode groupByObject = ( ResourceNode ) groupItr.next();
      TreeMap secondOwnerGroupMap = ( TreeMap ) groupByObjects.get( groupByObject );
      int objectCount = 0;

      Iterator ownerItr = secondOwnerGroupMap.keySet().iterator();

      while ( ownerItr.hasNext()) {
        String ownerKey = ( String ) ownerItr.next();
        ArrayList objects = ( ArrayList ) secondOwnerGroupMap.get( ownerKey );
        objectCount += objects.size();
      }

      emailBody.append( ( isRowHighlighted ? ROW_TAG_HIGHLIGHTED : ROW_TAG ) + "\n\t" );
      reportBody.append( ( isRowHighlighted ?  ROW_TAG_HIGHLIGHTED : ROW_TAG ) + "\n\t" );

      if (StringUtil.isGood(tableId)) {
    	  emailBody.append("<th id=\"row." + tableId + "." + String.valueOf(rowCount) + "\" "
      	    	  	+ "headers=\"col." + tableId + ".0\" "
        		+ "rowspan=\"" + objectCount + "\" align=\"left\">");
          emailBody.append(createLink( groupByObject, LINK_TYPE_EMAIL, "", soxServer) + "</th>");
        
    	  reportBody.append("<th id=\"row." + tableId + "." + String.valueOf(rowCount) + "\" "
        		+ "headers=\"col." + tableId + ".0\" "
        		+ "rowspan=\"" + objectCount + "\" align=\"left\">");
    	  reportBody.append(createLink( groupByObject, LINK_TYPE_REPORT, "", soxServer) + "</th>");    	  
      }
      else {	//no HTML_4-01 compliance
    	  emailBody.append("<td rowspan=\"" + objectCount + "\" align=\"left\">");
    	  emailBody.append(createLink( groupByObject, LINK_TYPE_EMAIL, "", soxServer) + "</td>");
          
    	  reportBody.append("<td rowspan=\"" + objectCount + "\" align=\"left\">");
    	  reportBody.append(createLink( groupByObject, LINK_TYPE_REPORT, "", soxServer) + "</td>");    	  
      }

      boolean firstOwnerRow = true;

      //
      // Iterate over the second-owner groups
      //
      ownerItr = secondOwnerGroupMap.keySet().iterator();
      while ( ownerItr.hasNext()) {

        String ownerKey = ( String ) ownerItr.next();
        ArrayList objects = ( ArrayList ) secondOwnerGroupMap.get( ownerKey );
        objectCount = objects.size();

        if ( !firstOwnerRow ) {
          // a new <tr> needs to be added
          emailBody.append( isRowHighlighted ? ROW_TAG_HIGHLIGHTED : ROW_TAG );
          reportBody.append( isRowHighlighted ? ROW_TAG_HIGHLIGHTED : ROW_TAG );
        }
        String secondOwnerString = createEmailAddress( ownerKey, true, false, true );
        if ( !StringUtil.isGood( secondOwnerString )) {
          ArrayList keyParts = StringUtil.split( ownerKey, "%" );
          if ( keyParts.size() == 2 ) {
            secondOwnerString = escapeHtml( ( String ) keyParts.get( 0 ) );
          }
          else {
            secondOwnerString = escapeHtml( StringUtil.replace( ownerKey, "%", "" ) );
          }
        }

        StringBuffer cellBuf = new StringBuffer();
        cellBuf.append("\n\t<td ");
        if (StringUtil.isGood(tableId)) {
        	cellBuf.append("headers=\"col." + tableId + ".1 ");
        	cellBuf.append("row." + tableId + "." + String.valueOf(rowCount) + "\" ");
        }

        //Add the email string
        cellBuf.append("rowspan=\"" + objectCount + "\">" + secondOwnerString + "</td>");
        
        emailBody.append(cellBuf);
        reportBody.append(cellBuf);
        
        //Reset the cell buffer
        cellBuf.setLength(0);

        Iterator objectItr = objects.iterator();

        boolean firstObjectRow = true;
     
        //
        // Iterate over the grouped objects
        //
       
        while ( objectItr.hasNext()) {
          if ( !firstObjectRow ) {
            // a new <tr> needs to be added
            emailBody.append( isRowHighlighted ? ROW_TAG_HIGHLIGHTED : ROW_TAG );
            reportBody.append( isRowHighlighted ? ROW_TAG_HIGHLIGHTED : ROW_TAG );
          }

          ResourceNode resourceNode = ( ResourceNode ) objectItr.next();
                    
          if ( StringUtil.isGood(tableId) ) {
              cellBuf.append("\n\t<td headers=\"col." + tableId + ".2 ");
              cellBuf.append("row." + tableId + "." + String.valueOf(rowCount) + "\">");
          }
          else cellBuf.append("\n\t<td>");
          
          emailBody.append(cellBuf + createLink(resourceNode, LINK_TYPE_EMAIL, "", soxServer) + "</td>\n</tr>");          
          reportBody.append(cellBuf + createLink(resourceNode, LINK_TYPE_REPORT, null, soxServer) + "</td>\n</tr>");          
          cellBuf.setLength(0);
          firstObjectRow = false;
        }
        firstOwnerRow = false;
        
        cellBuf = null;
      }
      isRowHighlighted = !isRowHighlighted;
      rowCount++;
    }

    HashMap map = new HashMap();
    //Add the end tags...
    map.put( new Integer(LINK_TYPE_EMAIL), emailBody.toString()+"</tbody></table>");
    map.put( new Integer( LINK_TYPE_REPORT), reportBody.toString()+"</tbody></table>" );
        
    return map;
  }
  
  /**
   * Builds the message body of the notification.
   * <p/>
   * @param groupByObjects a map of grouping objects to their second-owner groupings of ResourceNode objects
   * @param columnHeadObjectParent the name to display as the header for the column containing the parent of the resource object
   * @param columnHeadRelatedOwner the name to display as the header for the column containing the user responsible for the resource object
   * @param columnHeadObjectNotified the name to display as the header for the column containing the resource object
   * @return a HashMap containing the HTML string for the message body. There are two strings, one for the email (HashMap.get( 1 ))
   * and one for report viewing (HashMap.get( 0 ))
   */
  public HashMap getMessageBody( TreeMap groupByObjects, 
                                 String columnHeadObjectParent,
                                 String columnHeadRelatedOwner,
                                 String columnHeadObjectNotified,
                                 String soxServer )  throws Exception {
	  return getMessageBody( groupByObjects, columnHeadObjectParent, 
			  				columnHeadRelatedOwner, columnHeadObjectNotified, 
			  				null, null, null, soxServer);  	  		  
  }

  /*****************************************************************************
   * Sends an email message.
   * @param mailServer the SMTP mail server
   * @param fromName name of from user
   * @param fromAddress email address the message is coming from
   * @param toUserName name of the recipient
   * @param subjectKey ApplicationString key for the subject label
   * @param body the HTML body of the message
   * @param bodyParameters an optional list of paramters to replace the parameters in the body.
   *****************************************************************************/
  public void sendNotification( String mailServer, String fromName, String fromAddress, String toUserName, 
      String subjectKey, String body, ArrayList bodyParameters ) throws Exception {

    String toAddress = null;
    LocaleId toLocaleId = null;   
    Locale toLocale = null;
    
    try {
      if ( StringUtil.isGood( toUserName )) {
        Actor toActor = UserClient.getActor( toUserName, request );
        // getting the user's email address for use in the To line.
        toAddress = createUserEmailAddress( toActor, false, false, false );            
        toLocaleId = toActor.getLocaleId();
        if (toLocaleId != null) {
        	toLocale = I18NClient.getLocale( toLocaleId, request ).getJavaLocale();
        }
        else {
        	OpenpagesLocale opLocale = I18NClient.getDefaultLocale(); 
      		toLocale = opLocale.getJavaLocale();
      		toLocaleId = opLocale.getLocaleId();
        }
      }

      Authenticator authenticator = null;
      Properties props = new Properties();

      if (AuroraEnv.isCloud()) { 
          int SMTP_PORT = 465;
          String proxyIP = Registry.getStringValue("/OpenPages/Applications/Common/Email/SOCKS Proxy Private IP Address", "");
          final String smtpUsername = Registry.getStringValue("/OpenPages/Applications/Common/Email/SMTP User Name", "");
          final String smtpPassword = RegistryUtil.getDecryptedValue(Registry.getStringValue("/OpenPages/Applications/Common/Email/SMTP Password", ""));
   
          authenticator = new Authenticator() {
    	        protected PasswordAuthentication getPasswordAuthentication() { 
    	            return new PasswordAuthentication(smtpUsername, smtpPassword);
    	          }
    	      };
                
          props.put("mail.smtp.host", mailServer);
          props.put("mail.smtp.auth", "true");
          props.put("mail.transport.protocol", "smtp");
          props.put("mail.smtp.port", SMTP_PORT);
          props.put("mail.smtp.socks.host", proxyIP);
          props.put("mail.smtp.ssl.enable", "true");
      }
      else {
          EmailOptions options = new EmailOptions ( );
          options.setSmtpServer(mailServer);
          
          authenticator =  EmailInternalUtil.getServerAuthenticator(options);
          props = EmailInternalUtil.getServerProperties(options);
      }
      
      Session session = Session.getInstance(props, authenticator); 
      MimeMessage msg = new MimeMessage(session);
      InternetAddress addressFrom = null;
      if (StringUtil.isGood(fromName)) {
      	addressFrom = new InternetAddress(fromAddress, fromName);
      }
      else {
      	addressFrom = new InternetAddress(fromAddress);
      }
      
      // Set the From: header field of the header.
      msg.setFrom(addressFrom);

      // Set the To: header field of the header.
      InternetAddress[] addressTo = { new InternetAddress(toAddress) };
      msg.setRecipients(Message.RecipientType.TO, addressTo);
      
      I18NApplicationString appString = I18NClient.getApplicationString( subjectKey, toLocale );
      
      if ( appString != null ) {
        String subject = appString.getTranslatedString();
        msg.setSubject ( subject, "utf-8" );
      }
      else msg.setSubject( subjectKey, "utf-8" );

      if ( bodyParameters != null ) {
    	  Object[] params = new Object[bodyParameters.size()];
    	  
    	  for (int i = 0; i < bodyParameters.size(); i++) {
    		  String param = (String) bodyParameters.get( i );
    		  String  objectType = null;
    		  ArrayList parts = StringUtil.split( param, ":" );
    		   
    		  if ( parts.size() > 1 ) {
    			  objectType = (String) parts.get( 0 );
    			  param = (String) parts.get( 1 );
    		  }
    		  
    		  parts = StringUtil.split( param, "." );
    		  // Param looks like SOXRisk or SOXRisk.mPrimary Objective 
    		  String firstPart = param;
    		  if ( parts.size() > 1 ) {
    			  firstPart = (String) parts.get( 0 );
    		  }
    		  
    		  if ( objectType == null ) objectType = firstPart;
    		 
    		  if (SOXUtil.isSystemObject(objectType, request)) {    		    
        		if (parts.size() == 1) {
        			ContentTypeId id = getContentTypeId(objectType);
        			I18NContentTypeString contentTypeString = (I18NContentTypeString)I18NClient.getObjectString(id, toLocaleId, request);    
        			param = contentTypeString.getSingularLabel();
        		}
        		else {
        			PropertyType propertyType = SOXUtil.getPropertyType(objectType, "", param, request);
        			if (propertyType != null) {
        				PropertyTypeId id = propertyType.getPropertyTypeId();
        				I18NPropertyTypeString propertyTypeString = (I18NPropertyTypeString)I18NClient.getObjectString(id, toLocaleId, request);
        				param = propertyTypeString.getSingularLabel();
        			}
        		}
    		  }
    		  //Let's be specific here so we don't mess up anything that can be localized already
  			else if (firstPart.equals( "System Fields" )) {
  				if (parts.size() > 1) param = (String) parts.get( 1 );
  				PropertyTypeId id = SOXUtil.getSystemPropertyTypeId(param, request);
  				I18NPropertyTypeString propertyTypeString = (I18NPropertyTypeString)I18NClient.getObjectString(id, toLocaleId, request);
				param = propertyTypeString.getSingularLabel();
  			}
    		else {
        		appString = I18NClient.getApplicationString( param, toLocale );
          
	    		if ( appString != null ) {
	    			param = appString.getTranslatedString();
	    		}
    		}
    		  
    		params[i] = param; 
    	  }

        for ( int i = 0; i < params.length; i++ ) {
          body = StringUtil.replaceAll( body, "{" + i + "}", String.valueOf( params[i] ) );
        }
      }

      // Setting the Content-type header field of the headers.
      msg.setContent( body, "text/html;charset=utf-8" );
      Transport.send( msg );

      msg = null;
      session = null;
    }
    catch ( Exception ex ) {
      logger.error(ex);
    	throw ex;
    }
  }


  /*****************************************************************************
   * Checks if a Test Plan has results for the logging period.
   * @param testNode the Test Plan object
   * @param frequency (daily, weekly, quarterly, etc.)
   * @param datePerformedProperty the Property Type to use to check the period.
   * @param startOfPeriod the date for the beginning of the period.
   * @return true if results exist for the current period, false otherwise 
   *****************************************************************************/
  public boolean isTestComplete( ResourceNode testNode, String frequency, String datePerformedProperty, Date startOfPeriod ) throws Exception {

    SimpleDateFormat _dateFormatter = new SimpleDateFormat( "yyyy-MM-dd" );

    // check the test plan associations
    ArrayList testResults = testNode.getAssociations();
    // no results
    if ( testResults.size() == 0 ) return false;

    // check if the result is fot the current period
    Iterator resultItr = testResults.iterator();
    while ( resultItr.hasNext() ) {
      ResourceNode resultNode = ( ResourceNode ) resultItr.next();
      // getting the date performed and comparing to beginning of logging period
      String datePerformed = getProperty( resultNode, datePerformedProperty );
      if ( StringUtil.isGood( datePerformed )) {
        ArrayList dateparts = StringUtil.split( datePerformed, " " );

        // keep only the date part of the string, which is yyyy-MM-dd.

        Date tpDate = _dateFormatter.parse( (String) dateparts.get( 0 ));
        // we only need results for the current period
        if ( startOfPeriod.compareTo( tpDate ) < 1 ) return true;
      }
    }

    return false;

  }

  /*****************************************************************************
   * Returns the current day in the true logging period.
   * @param frequency (daily, weekly, aannually, etc.)
   * @param startOfPeriod reassigned locally to the beginning of the logging period; the caller's value is not changed.
   *****************************************************************************/
  public int getCurrentDay( String frequency, Date startOfPeriod ) throws Exception {
    GregorianCalendar gc = new GregorianCalendar();

    if ( frequency.equals( MONTHLY )) {
      startOfPeriod = getStartOfMonth( gc );
      return gc.get( Calendar.DAY_OF_MONTH );

    }
    else if ( frequency.equals( ANNUALLY )) {
      startOfPeriod = getStartOfYear( gc );
      return gc.get( Calendar.DAY_OF_YEAR );

    }
    else if ( frequency.equals( QUARTERLY )) {
      int thisDay = gc.get( Calendar.DAY_OF_YEAR );
      startOfPeriod = getStartOfQuarter( gc );
      gc.setTime( startOfPeriod );
      int quarterStart = gc.get( Calendar.DAY_OF_YEAR );
      return thisDay - quarterStart + 1;
    }
    else if ( frequency.equals( WEEKLY )) {
      int thisDay = gc.get( Calendar.DAY_OF_YEAR );
      startOfPeriod = getStartOfWeek( gc );
      gc.setTime( startOfPeriod );
      int weekStart = gc.get( Calendar.DAY_OF_YEAR );
      if ( thisDay < weekStart ) thisDay += gc.getActualMaximum( Calendar.DAY_OF_YEAR );
      return thisDay - weekStart + 1;

    }
    else if ( frequency.equals( DAILY )) {
      startOfPeriod = gc.getTime();
      return 1;

    }
    else if ( frequency.equals( HALF_YEARLY )) {
      int thisDay = gc.get( Calendar.DAY_OF_YEAR );
      startOfPeriod = getStartOfHalfYear( gc );
      gc.setTime( startOfPeriod );
      int halfYearStart = gc.get( Calendar.DAY_OF_YEAR );
      return thisDay - halfYearStart + 1;
    }
    return 0;
  }
  
  /*****************************************************************************
   * Get the parent ResourceNode given the resourceId.   
   * @param resourceId ResourceId of which parent is required   
   *****************************************************************************/
  	public ResourceNode getParentResourceNode(ResourceId resourceId) throws Exception {
  		ResourceNode rn;
  		RepositoryService repositoryService;	
  		ArrayList sets;
  		NodeListOptions nodeOptions;
  	
  		repositoryService = getRepositoryService();
  		
  		nodeOptions = new NodeListOptions();
  		
  		nodeOptions.setBottomUp();
  		
  		sets = repositoryService.getSets();
  		
  		if ((sets != null) && (!sets.isEmpty())) {
  			rn = repositoryService.getNodes(((ResourceSet)sets.get(0)).getSetId(), resourceId, nodeOptions);
  		} 
  		else {
  			rn = null;
  		}
  		return rn;
  	}

  	/*****************************************************************************
  	 * Converts the OpenPages Object string to SOX Content Type name.
  	 * @param textContentType the OpenPages object type string
  	 * @return The SOX Content Type name
  	 * @throws Exception  
  	 *****************************************************************************/
  	public static String getSoxContentTypeStringFromText(String textContentType) throws Exception {	

  		// check if content type hasn't already been set
  		if ( _contentTypes == null ) {
  			HashMap contentTypes = new HashMap();
  			contentTypes.put("Business Entities", "SOXBusEntity");
  			contentTypes.put("Accounts", "SOXAccount");
  			contentTypes.put("Sub-Accounts", "SOXSubaccount");
  			contentTypes.put("Processes", "SOXProcess");
  			contentTypes.put("Sub-Processes", "SOXSubprocess");
  			contentTypes.put("Control Objectives", "SOXControlObjective");
  			contentTypes.put("Controls", "SOXControl");
  			contentTypes.put("Issues", "SOXIssue");
  			contentTypes.put("Risks", "SOXRisk");
  			contentTypes.put("Tests", "SOXTest");
  			contentTypes.put("Test Results", "SOXTestResult");
  			contentTypes.put("Milestones", "SOXMilestone");
  			contentTypes.put("Issue Action Items", "SOXTask");
  			contentTypes.put("Project Action Items", "ProjectActionItem");
  			contentTypes.put("Business Entitites", "SOXBusEntity"); // special case
  			contentTypes.put("Action Items", "SOXTask"); // special case
  			_contentTypes = contentTypes;
  		}
  		String soxContentTypeString = null;
  		if ( StringUtil.isGood( textContentType )) {
  			soxContentTypeString = ( String ) _contentTypes.get( textContentType );
  		}
  		if ( !StringUtil.isGood( soxContentTypeString )) soxContentTypeString = textContentType;

  		return soxContentTypeString;
  	}

  	/*****************************************************************************
  	 * Utililty function to get an int value from a string.
  	 * @param value string to be converted to an int
  	 * @return the value as an int if the string can be converted, 0 otherwise
  	 * @throws Exception 
  	 *****************************************************************************/
  	public static int getInt( String value ) throws Exception {
  		if ( StringUtil.isGood( value )) {
  			try {
  				return Integer.parseInt( value );
  			}
  			catch( Exception ex ) {
  				// do nothing - return 0
  			}
  		}
  		return 0;
  	}

  	/*****************************************************************************
  	 * Function that formats a date according to the locale registry settings.
  	 *
  	 * @param date the Date object to format
  	 * @param request the HTTP request object
  	 * @return the formatted date string or an empty string on any exception
  	 *****************************************************************************/
  	public static String formatDate( Date date, HttpServletRequest request ) {
  		String stringDate = "";
  		try {
  			stringDate = I18NClient.format( date, 2, 0, request );
  		}
  		catch( Exception ex ) {
  			// do nothing - return blank date
  		}
  		return stringDate;
  	}

  	/**
  	 * Given a properly format string date returns a date string formatted in a different style.
  	 * <p/>
  	 * @param stringDate a String in the format yyyy-MM-dd hh:mm:ss
  	 * @return a String containing the date formatted for the default locale
  	 */
  	private static String transformDate( String stringDate ) throws Exception {

  		OpenpagesLocale locale = I18NClient.getDefaultLocale(); 
  		
  		SimpleDateFormat jspDateFormat = new SimpleDateFormat( STATIC_DATE_FORMAT );
  		Date date = jspDateFormat.parse( stringDate );
  		I18NDateFormatter formatter = I18NDateFormatter.getInstance(locale, 2, 2 );
  		return formatter.format( date );
  	}
  	
  	/**
  	 * Given a properly format string date returns a java.sql.Timestamp object.
  	 * <p/>
  	 * @param stringDate a String in the format yyyy-MM-dd hh:mm:ss
  	 * @return a Timestamp for the parsed date
  	 */
  	private static Timestamp toTimestamp( String stringDate ) throws Exception {

  		SimpleDateFormat jspDateFormat = new SimpleDateFormat( STATIC_DATE_FORMAT );
  		Date date = jspDateFormat.parse( stringDate );

  		return new Timestamp( date.getTime());
  	}

}
