/*
 * Builds HTML fragments for the environment migration screens: a selectable tree-node list item,
 * the status cell of one process, and a paged list of processes. The two process renderers each
 * look up the process log report's resource id through the request's repository service. They then
 * build links that open that report for the log process that idMap holds under a process's object
 * id. Process names placed in inline script handlers pass through escapeJsString and then
 * escapeHtml, and text columns of the list pass through escapeHtml. Each method returns a new
 * String and keeps no state beyond the EM_REPORT constant.
 */
package com.prilaro.apps.common.migration;

import com.prilaro.apps.common.reportingschema.util.ReportingUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.service.repository.RSUtil;
import com.prilaro.aurora.service.repository.RepositoryServiceException;
import com.prilaro.aurora.service.repository.security.InvalidActorException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessTypeId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class MigrationRenderUtil {

	// Page spec of the process log report linked from the process views.
	public static final String EM_REPORT = 
		Registry
			.getStringValue(
				"/OpenPages/Applications/GRCM/Environment Migration/Process Log Report Page Spec",
				"/_cw_channels/Reporting/SOX/CommandCenter/Administrative Reports/Environment Migration/Process Log Report.pagespec" );

    /**
     * Renders one li for a tree node. The row is highlighted and the checkbox checked when the
     * node is a non-folder listed in itemsSelectedInXMLTemplate, when allItemsSelected is set, or
     * when it is a folder with children that are all listed. A folder with only some children
     * listed gets a gray checkbox instead. Folders with children also get a plus icon wired to
     * retrieveChildren.
     */
    public static String renderListOfItemsInTreeNode( List<String> itemsSelectedInXMLTemplate, int tab, int type,
                                                      String id, String name, String icon, boolean isFolder, boolean hasChildren,
                                                      List<String> childrenIdList, boolean allItemsSelected )
    {
        StringBuffer listItemHTML = new StringBuffer(  );
        // Counts the children that appear in the template; a child id repeated in childrenIdList
        // is counted once per occurrence, and an empty list gives 0.
        int oneChildSelectedCt=0;
        for( String childId:childrenIdList ) {
            if( itemsSelectedInXMLTemplate.contains( childId) ) {
                oneChildSelectedCt++;
            }
        }
        // Worked case: with 3 children all listed the count is 3 == size and the folder is
        // selected; with 2 of 3 it is not. The count > 0 test keeps a folder with an empty child
        // list from matching on 0 == 0.
        boolean isItemSelectedInXMLTemplate  =
                                              ( !isFolder && itemsSelectedInXMLTemplate.contains( id ) ) ||
                                             allItemsSelected ||
                                             (isFolder&& hasChildren && oneChildSelectedCt>0 && oneChildSelectedCt == childrenIdList.size()) ;

        if ( isItemSelectedInXMLTemplate ) {
            listItemHTML.append( "<li class=\"even\" style=\"background-color:#D4D1B2;\">" );
        } else {
            listItemHTML.append( "<li class=\"even\">" );
        }

        listItemHTML.append( "<div id=\"" + id + ".div" +
                             "\" class=\"col1\" style=\"width:100%; float:left;\">" );


        // Start of HTML for checkbox, folder and objectname.

        // Append header HTML and styling.
        listItemHTML.append(  "<div style=\"clear: both;\">" );


        // div for the checkbox.
        listItemHTML.append( "<div style=\"float: left; width: 30px; vertical-align: middle;\">" );

        // HTML for an input element that is a checkbox.
        listItemHTML.append( "<input type=\"checkbox\" " + 
                             "id=\""   + id + "\" " +
                             "name=\"" + type + ".checkbox\"" );
        // Partial selection: for 2 of 3 children listed the checkbox is grayed but stays
        // unchecked. The checkbox id is the node id and its name is the type followed by
        // .checkbox, e.g. 2.checkbox for type 2.
        if(  oneChildSelectedCt > 0 && oneChildSelectedCt != childrenIdList.size() ) {
            listItemHTML.append(" style=\"background-color:#808080;\" ");
        }
        listItemHTML.append(" onClick=\"toggleSelectionOfTreeNodes(this);\" ");
        
        // A childless folder's checkbox is disabled, so it can only appear checked through
        // allItemsSelected.
        if (isFolder && !hasChildren)
        	listItemHTML.append(" disabled ");

        if( isItemSelectedInXMLTemplate ) {
            listItemHTML.append( " checked " );
        }
        listItemHTML.append( "></input>" );


        listItemHTML.append( "</div>" );

        // Append icon (image) HTML and Name, there is a div around the img
        // and the Name span because the icon and Name need to be displayed
        // next to each other via floating.
        if ( isFolder && hasChildren) {
            listItemHTML.append( "<div style=\"float: left; width: 20px; vertical-align: middle;\">" );
            // The expand icon starts with state collapsed, and retrieveChildren receives the img
            // element itself.
            listItemHTML.append( "<img src=\"images/rev/icons/plus.gif\" state=\"collapsed\"" );
            listItemHTML.append( "onClick=\"retrieveChildren(this);\"/>" );
            listItemHTML.append( "</div>" );
        }
        // No icon cell is emitted when no icon path is given; a null icon throws
        // NullPointerException here.
        if ( !icon.equals( "" ) ) {
            listItemHTML.append( "<div style=\"float: left; width: 30px; vertical-align: middle;\">" );
            listItemHTML.append( "<img src=\"" + icon + "\"/>" );
            listItemHTML.append( "</div>" );
        }
        listItemHTML.append( "<div style=\"float: left; vertical-align: middle;\">" );
        listItemHTML.append( name );
        listItemHTML.append( "</div>" );


        // End of HTML for checkbox, folder and objectname.
        listItemHTML.append( "</div>" );
        // Closes the row div and the outer col1 div before the child container is added, so loaded
        // children sit outside the row.
        listItemHTML.append( "</div>" );

        // Append child container div – this is the container which will
        // contain the results after the user clicks on the expand “+” icon
        // (defaults to a style which adds some left padding/margin)
        listItemHTML.append( "<div id=\"" + tab + "." + type + "." + id + ".container\"" + " style=\"padding-left: 25px; margin-top: -20px\" bootstrap=\"true\"></div>" );


        // Append the list item closing tag.
        listItemHTML.append( "</li>" );

        // The child container id joins tab, type and node id, e.g. tab 1, type 2, id 55 gives
        // 1.2.55.container, so the same node gets a distinct container per tab and type.
        return listItemHTML.toString(  );
    }

    /**
     * Renders the status cell for the process whose id string is processId. A process without an
     * idMap entry gets only a refresh button and progress bar. Otherwise a finished process shows
     * its status name, an optional download link and a view-log link. An unfinished one shows the
     * refresh button, progress bar and view-log link.
     */
    public static String renderProcessStatus( String processId, Map<ProcessId, ObjectId> idMap,
    					boolean enableDownloadLinks, HttpServletRequest request ) throws IllegalOperationException, OpenpagesSessionException, OpenpagesServiceException {

    	String emReportId = "";
    	RepositoryService repositoryService = HttpContext.getRepositoryService( request );
        ResourceId thisReportResourceId = null;
		try {
			// Only access-denied and not-found failures are absorbed; any other exception from the
			// lookup propagates to the caller.
			thisReportResourceId = repositoryService.getResourceSummary( EM_REPORT ).getResourceId();
			emReportId =  Long.toString( thisReportResourceId.getId() );
		} catch ( AccessDeniedException e ) {
			// The report id stays empty when the report is not available.
		} catch ( ResourceNotFoundException e ) {
			// The report id stays empty when the report is not available.
		}

        // The process is fetched anew from its id on each call, so the percentage shown is read at
        // render time.
        ProcessId id = StringUtil.stringToProcessId( processId );
        com.prilaro.sdk.admin.process.Process process = MigrationUtil.getProcess( id , request);

        StringBuffer eachProcess = new StringBuffer(  );
        
        // idMap is keyed by process object id; its value is cast to ProcessId, is passed as
        // Pick_a_Log, and its process type becomes Log_Type.
        ProcessId processIdFromMap = (ProcessId) idMap.get(process.getObjectId());
    	ProcessTypeId type = null;
    	// Without a mapped process there is no log to link, so only the refresh button and
    	// progress bar are rendered and the method returns here.
    	if (processIdFromMap==null)
    	{
    		
	        String percentage = Integer.toString( process.getPercentComplete(  ) );
	        
	        eachProcess.append( "<input type=\"button\" class=\"migrationButton\" style=\"float:left;\"" );
	        eachProcess.append(  "name=\"exportButton\"" );
	        // The button passes this process's object id to the refreshStatus handler.
	        eachProcess.append( "onclick=\"refreshStatus('" + process.getObjectId() + "');\"" );
	        eachProcess.append( "value=\"" );
	        eachProcess.append( RequestUtil.getMessage( request, "com.label.migration.processhistory.refresh" ) );
	        eachProcess.append( "\" />" );
	        
	        eachProcess.append(  "<div class=\"percentCell\" style=\"float:left; padding-left:10px;\">" );
	        eachProcess.append(  "<input id=\"statusValue\" type=\"hidden\" value=\"" + percentage + "\"/>" );
	        // Bar width is the percentage times 1.2 plus 1 pixel, cast to float: 0% gives 1.0px,
	        // 50% gives 61.0px and 100% gives 121.0px.
	        eachProcess.append(  "<div id=\"statusWidth\" class=\"bar\" style=\"width:" + ((float) (process.getPercentComplete() * 1.2) + 1f) + "px;\">&nbsp;</div>" );
	        eachProcess.append(  "<div id=\"statusPercentage\" class=\"label\">"         );
	        eachProcess.append(  percentage                                              );
	        eachProcess.append(  "%"                                                     );
	        eachProcess.append(  "</div>"                                                );
	        eachProcess.append(  "</div>"                                                );
	        return eachProcess.toString();
    	} else {
    		
        	type = MigrationUtil.getProcess( processIdFromMap, request ).getProcessTypeId();
    	}
    	// Only exactly 100 counts as finished; any other value takes the in-progress branch.
    	if( process.getPercentComplete() == 100 ) {
    		eachProcess.append( ReportingUtil.getStatusName(
    				process.getStatus(), request ) + "&nbsp;&nbsp;&nbsp;"   );
            if ( enableDownloadLinks ) {       
                // The name is JavaScript-escaped first and HTML-escaped second because the browser
                // decodes the attribute's entities before running the script, so the HTML layer
                // must be outermost. For It's the attribute holds It\&#39;s, which the script sees
                // as It\'s.
                eachProcess.append( "<a onclick=\"fetchAction('" + escapeHtml( escapeJsString( process.getName() ) ) + "', 'fetchFile');\" href=\"#\">" );
                eachProcess.append( "<img alt=\"Download Migration File\"" );
                eachProcess.append( "src=\"images/icon-Infrastructure.gif\" name=\"Migration File\"" );
                eachProcess.append( "title=\"Download File\">" );
                eachProcess.append( "</a>&nbsp;&nbsp;&nbsp;&nbsp;" );
            }
            
            // Opens the report as a PDF preview; Log_Type and Pick_a_Log are the type id and
            // mapped process id turned into text by string concatenation.
            eachProcess.append( "<a onclick=\"openReport('report.tree.post.do?mainNavReport=true&label=Current Reporting Period&reportId=" +
       				 emReportId +                         
            		"&submitAction=preview&actionContext=preview&outputFormat=pdf&Log_Type=" + type +
            		"&Pick_a_Log=" + processIdFromMap + "');\" href=\"#\">" );
            eachProcess.append( "<img alt=\"View Log\"" );
            eachProcess.append( "src=\"images/rev/objectViews/action_menu.gif\" name=\"View Log\"" );
            eachProcess.append( "title=\"View Log\">" );
            eachProcess.append( "</a>" );
    	} else {
    		String percentage = Integer.toString( process.getPercentComplete(  ) );
    		
            eachProcess.append( "<input type=\"button\" class=\"migrationButton\" style=\"float:left;\"" );
            eachProcess.append(  "name=\"exportButton\"" );
            eachProcess.append( "onclick=\"refreshStatus('" + process.getObjectId() + "');\"" );
            eachProcess.append( "value=\"" );
            eachProcess.append( RequestUtil.getMessage( request, "com.label.migration.processhistory.refresh" ) );
            eachProcess.append( "\" />" );
            
            eachProcess.append(  "<div class=\"percentCell\" style=\"float:left; padding-left:10px;\">" );
            eachProcess.append(  "<input id=\"statusValue\" type=\"hidden\" value=\"" + percentage + "\"/>" );
            eachProcess.append(  "<div id=\"statusWidth\" class=\"bar\" style=\"width:" + ((float) (process.getPercentComplete() * 1.2) + 1f) + "px;\">&nbsp;</div>" );
            eachProcess.append(  "<div id=\"statusPercentage\" class=\"label\">"         );
            eachProcess.append(  percentage                                              );
            eachProcess.append(  "%"                                                     );
            eachProcess.append(  "</div>"                                                );
            eachProcess.append(  "</div>"                                                );
            // Unlike the early-return branch, the in-progress branch adds the view-log link after
            // the bar, in its own floated div.
            eachProcess.append( "<div style=\"float:left;\">&nbsp;&nbsp;&nbsp;&nbsp;" );

            eachProcess.append( "<a onclick=\"openReport('report.tree.post.do?mainNavReport=true&label=Current Reporting Period&reportId=" +
            		 emReportId +                         
            		"&submitAction=preview&actionContext=preview&outputFormat=pdf&Log_Type=" + type +
            		"&Pick_a_Log=" + processIdFromMap + "');\" href=\"#\">" );
            eachProcess.append( "<img alt=\"View Log\"" );
            eachProcess.append( "src=\"images/rev/objectViews/action_menu.gif\" name=\"View Log\"" );
            eachProcess.append( "title=\"View Log\">" );
            eachProcess.append( "</a>" );
            eachProcess.append("</div>");
    	}

        return eachProcess.toString(  );
    }

    /**
     * Renders one page of at most five processes as a ul. Each row shows object id, name,
     * description, creator, creation time, status, an optional download link and a view-log link.
     * curPageNo chooses the page: << the first, <n page n, >> the last, >n page n or the last page
     * when n reaches the end. Any other text, or an empty list, renders an empty ul.
     */
    public static String renderProcessPane( String curPageNo, List<com.prilaro.sdk.admin.process.Process> processList, Map<ProcessId, ObjectId> idMap,
    		boolean enableDownloadLinks, HttpServletRequest request ) throws IllegalOperationException, 
    		OpenpagesSessionException, OpenpagesServiceException, RepositoryServiceException, NumberFormatException, InvalidActorException {
    
    	String emReportId = "";
    	RepositoryService repositoryService = HttpContext.getRepositoryService( request );
        ResourceId thisReportResourceId = null;
		try {
			thisReportResourceId = repositoryService.getResourceSummary( EM_REPORT ).getResourceId();
			emReportId =  Long.toString( thisReportResourceId.getId() );
		} catch ( AccessDeniedException e ) {
			// The report id stays empty when the report is not available.
		} catch ( ResourceNotFoundException e ) {
			// The report id stays empty when the report is not available.
		}
		
    	// Sorts the caller's list in place with MigrationUtil.ProcessSort, so paging runs over
    	// that order and the caller sees the new order too.
    	Collections.sort( processList, new MigrationUtil.ProcessSort() );
        int len = processList.size();
        int fromIdx = 0;
        int toIdx = 0;
        // The two-character prefixes are tested before the one-character ones because << also
        // starts with < and >> with >.
        if ( len != 0 ) {
            // Pages hold five processes each.
            if ( curPageNo.startsWith( "<<" ) ){
                fromIdx      = 0;
                // First page: with len 3, len / 5 is 0 so toIdx is 3; with len 12 it is 5.
                toIdx        = len / 5 == 0 ? len : 5;
            }
            else if ( curPageNo.startsWith( "<" ) ) {
                // The text after the prefix must parse as an integer, or NumberFormatException,
                // declared by this method, propagates. Pages below 1 are raised to 1; for len 12,
                // <3 gives 10 to 12.
                int pageNo = Integer.parseInt( curPageNo.replace( "<", "") );
                pageNo = pageNo < 1 ? 1 : pageNo;
                fromIdx      = ( pageNo - 1 ) * 5;
                toIdx        = len < ( pageNo * 5 ) ? len : pageNo * 5;
            }
            else if( curPageNo.startsWith( ">>" ) ){
                // The last page starts at the last partial group: len 12 gives 12 - 2 = 10, len 10
                // gives 10 - 5 = 5, len 3 gives 0.
                fromIdx      = len - ( ( len % 5) == 0 ? 5 : len % 5 );
                toIdx        = len;
            }
            else if( curPageNo.startsWith( ">" ) ){
                int pageNo = Integer.parseInt( curPageNo.replace( ">", "") );
                // When page n reaches or passes the end the last page is shown: for len 12, >2
                // gives 5 to 10 and >3 gives 10 to 12.
                if ( (pageNo * 5) >= len ){
                    fromIdx  = len - ( ( len % 5 ) == 0 ? 5 : len % 5 );
                    toIdx    = len;
                }
                else{
                    fromIdx  = (pageNo - 1) * 5;
                    toIdx    = len < ( pageNo * 5) ? len : pageNo * 5;
                }
            }
        }
        // The page is copied out of the sub-list view so the rows are held in a list of their own.
        ArrayList<com.prilaro.sdk.admin.process.Process> elementList = new ArrayList<com.prilaro.sdk.admin.process.Process>(processList.subList(fromIdx, toIdx ) );

        // The date pattern is read from the request's messages under com.date.time.format.
        SimpleDateFormat dateFormat = 
            new SimpleDateFormat( RequestUtil.getMessage( request, "com.date.time.format" ) );
          
        StringBuffer eachProcess = new StringBuffer();
        
        eachProcess.append("<ul class=\"objectList\">");
        
        for( com.prilaro.sdk.admin.process.Process p : elementList ) {
        	// A process with no idMap entry leaves type and processIdFromMap null, which string
        	// concatenation writes as null in the report link.
        	ProcessId processIdFromMap = (ProcessId) idMap.get(p.getObjectId());
        	ProcessTypeId type = null;
            
        	if ( processIdFromMap != null )
        		type = MigrationUtil.getProcess( processIdFromMap, request ).getProcessTypeId();
        		
            eachProcess.append("<li>");
            eachProcess.append( "<div class=\"col1\" style=\"width:3%; font-size:85%; padding-top:10px;\" align=\"left\">"  +        p.getObjectId()                                                      + "</div>" );
            eachProcess.append( "<div class=\"col1\" style=\"width:18%; font-size:85%; padding-top:10px;\" align=\"left\">" + escapeHtml( p.getName() )                                                 + "</div>" );
            eachProcess.append( "<div class=\"col1\" style=\"width:12%; font-size:85%; padding-top:10px;\" align=\"left\">" + escapeHtml( p.getDescription() )                                          + "</div>" );
            // The creator's id is turned to text and parsed as an int to build the ActorId; a
            // non-numeric value throws NumberFormatException.
            eachProcess.append( "<div class=\"col1\" style=\"width:18%; font-size:85%; padding-top:10px;\" align=\"left\">" +
            		escapeHtml( RSUtil.getActorName( new ActorId( Integer.parseInt(p.getCreatedBy().toString() ) ) ) )   + "</div>" );
            eachProcess.append( "<div class=\"col1\" style=\"width:15%; font-size:85%; padding-top:10px;\" align=\"left\">" + dateFormat.format( p.getCreatedOn() )                              + "</div>" );
            
            eachProcess.append(  "<div class=\"col1\" style=\"width:25%; font-size:85%;\" align=\"left\">");
            // Unlike renderProcessStatus, every row here shows the status and view-log link
            // whatever its percentage.
            eachProcess.append( ReportingUtil.getStatusName( p.getStatus(), request ) + "&nbsp;&nbsp;&nbsp;" );
            if ( enableDownloadLinks ) {
            	eachProcess.append( "<a onclick=\"fetchAction('" + escapeHtml( escapeJsString( p.getName() ) ) + "', 'fetchFile');\" href=\"#\">" );
                eachProcess.append( "<img alt=\"Download Migration File\" src=\"images/icon-Infrastructure.gif\" name=\"Migration File\" title=\"Download File\">" );
                eachProcess.append( "</a>&nbsp;&nbsp;&nbsp;&nbsp;" );
            }
            eachProcess.append( "<a onclick=\"openReport('report.tree.post.do?mainNavReport=true&label=Current Reporting Period&reportId=" +
                    emReportId +
            		"&submitAction=preview&actionContext=preview&outputFormat=pdf&Log_Type=" + type +
            		"&Pick_a_Log=" + processIdFromMap + "');\" href=\"#\">" );
            eachProcess.append( "<img alt=\"View Log\" src=\"images/rev/objectViews/action_menu.gif\" name=\"View Log\" title=\"View Log\">" );
            eachProcess.append( "</a>" );
            eachProcess.append(                                           "</div>"          );
            eachProcess.append(                                         "</li>"             );
        }
        eachProcess.append("</ul>");
        
        return eachProcess.toString();
    }

    /**
     * Replaces the five HTML-special characters with entities in one pass, so an ampersand
     * produced by a replacement is never escaped again. A null value becomes the text null through
     * String.valueOf. For a<b & "c" the result is a&lt;b &amp; &quot;c&quot;.
     */
    private static String escapeHtml( String value ) {
        String text = String.valueOf( value );
        StringBuilder sb = new StringBuilder( text.length() );
        for ( char c : text.toCharArray() ) {
            switch ( c ) {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                case '\'': sb.append( "&#39;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }

    private static String escapeJsString( String value ) {
        String text = String.valueOf( value );
        StringBuilder sb = new StringBuilder( text.length() );
        for ( char c : text.toCharArray() ) {
            switch ( c ) {
                case '\\': sb.append( "\\\\" ); break;
                case '\'': sb.append( "\\'" ); break;
                case '"': sb.append( "\\\"" ); break;
                case '\n': sb.append( "\\n" ); break;
                case '\r': sb.append( "\\r" ); break;
                case '<': sb.append( "\\u003c" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }
}
