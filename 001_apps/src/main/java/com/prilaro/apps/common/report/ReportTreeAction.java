package com.prilaro.apps.common.report;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tree.FolderTreeAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.publisher.DateParam;
import com.prilaro.sdk.publisher.JspInputParam;
import com.prilaro.sdk.publisher.PublishService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Report tree action class.
 */
public class ReportTreeAction extends FolderTreeAction
{

   // ///////////////////////////////////////////////////////////////////
   // Class level constants

   /** Action forward */
   protected static final String FORWARD_PROMPT = "prompt";

   /** Action forward */
   protected static final String FORWARD_REFRESH = "refresh";

  /** Action forward */
   protected static final String FORWARD_ASSOCIATE = "associate";

   /** Action forward */
   protected static final String FORWARD_DISASSOCIATE = "disassociate";

   /** Cognos form parameter */
   protected static final String COGNOS_SERVER = "cognosServer";
   
   /** Report ID parameter name */
   public static final String PARAM_REPORT_ID = "reportId";
   
   /** Report ID parameter name */
   public static final String PARAM_LEGACY_REPORT_ID = "reportID";
   
   /** Already propmted parameter name */
   public static final String PARAM_ALREADY_PROPMTED = "alreadyPropmted";
   
   /** Forward non-interactive parameters parameter name */
   public static final String PARAM_FORWARD_NON_INTERACTIVE = "forwardNonInteractive";
   
   /** Refresh and preview action constant */
   public static final String REFRESH_AND_PREVIEW = "REFRESH-AND-PREVIEW";

   /** Custom report request parameter - report label */
   public static final String LABEL = "label";

   /** Redirect URL */
   public static final String REDIRECT_URL = "redirect_url";
   
   /** Inline report constant */
   private static final String INLINE_REPORT = "inlineReport";
   
   // ///////////////////////////////////////////////////////////////////
   // Overriding methods


   /**
    * Override to handl report related submit actions.
    */
   protected ActionForward dispatchAction( AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors,
      HttpServletRequest request, HttpServletResponse response) throws Exception 
   {
      // If the form is an object list form, then worth a check
      if ( actionForm instanceof ReportTreeNodeListActionForm )
      {
         // The order matters here. Preview wins over refresh, create and close, so a form flagged
         // for preview is always previewed. Non-report forms and unmatched actions fall through to
         // the parent.
         ReportTreeNodeListActionForm treeForm = (ReportTreeNodeListActionForm) actionForm;

         // Handle preview and refresh
         if ( treeForm.isPreview() )
         {
            return handlePreview( treeForm, mapping, errors, request, response );
         }
         else if ( treeForm.isRefresh() )
         {
            return handleRefresh( treeForm, mapping, errors, request );
         }
         else if ( "create".equalsIgnoreCase(treeForm.getSubmitAction()) )
         {
            // the create button in tree is "finish" button
            return handleFinish(treeForm, mapping, errors, request);
         }
         else if ("close".equals( actionForm.getSubmitAction() ))
         {
            return handleClose(treeForm, mapping);
         }
      }

      // Handle other generic tree actions.
      return super.dispatchAction( actionForm, mapping, errors, request, response);
   }


   /**
    * Handles refresh.
    * 
    * @param form
    * @param mapping
    * @param request
    * @return
    */
   protected ActionForward handleRefresh( ReportTreeNodeListActionForm actionForm, ActionMapping mapping,
      ActionErrors errors, HttpServletRequest request) throws Exception
   {
      // Set preview and refresh flag
      request.setAttribute( REFRESH_AND_PREVIEW, Boolean.TRUE.toString() );

      // Ensure tree context
      setTreeContext( request );

      // The REFRESH_AND_PREVIEW attribute was set to "true" before forwarding.
      return mapping.findForward( FORWARD_REFRESH );
   }

   /**
    * Handle report preview.
    * @param actionForm
    * @param mapping
    * @param errors
    * @param request
    * @param response
    * @return
    * @throws Exception
    */
   private ActionForward handlePreview( ReportTreeNodeListActionForm actionForm,
      ActionMapping mapping, ActionErrors errors, HttpServletRequest request, HttpServletResponse response ) throws Exception
   {
      // The report id is resolved first, because the name, description and parameter lookups below
      // all use it.
      ResourceId reportId = findReportId( actionForm, request );
      
   	// A label from the request replaces the form's label only when it is non-empty.
   	String rpLabel = request.getParameter(LABEL);
      if ( StringUtil.isGood(rpLabel) )
         actionForm.setLabel(rpLabel);

      // The report runs inline only when inlineReport equals StringConstants.TRUE. Otherwise its
      // output is streamed back as the response.
      boolean excuteInlineReport = false;
      String inlineReport = request.getParameter(INLINE_REPORT);
      if (StringUtil.isGood(inlineReport) && inlineReport.equals(StringConstants.TRUE))
      {
         excuteInlineReport = true;
      }
      
      // Ensure tree context
      setTreeContext(request);
      
      Map<String, Object> suppliedParams = new HashMap<String, Object>();
      
      // Get the publish service
      PublishService publishService = HttpContext.getPublishService(request);
      
      // Set the resource name/desc, if you need to output the report name or desc in another application
      {
         Map<String,String> nameAndDesc = publishService.getReportNameAndDescription( reportId );
         actionForm.setReportName(StringUtil.removeExtension(nameAndDesc.get("name")));
         actionForm.setReportDescription(nameAndDesc.get("description"));
      }
      
      // Reset errors
      actionForm.setValidationErrors(new ArrayList());
      
      // Find and set report interactive params
      List interactiveParams = publishService.getInteractiveParams(reportId, false);
      List updatedParams = new ArrayList();
      // Only interactive parameters present in the request go into suppliedParams. Every parameter
      // goes into updatedParams, supplied or not, so the prompt page can redisplay all of them.
      if ( interactiveParams != null && !interactiveParams.isEmpty())
      {
         Iterator iter = interactiveParams.iterator();
         while (iter.hasNext())
         {
            Object param = iter.next();
            JspInputParam jspParam = (JspInputParam) param;
            String name = jspParam.getJspParamName();
            String value = request.getParameter(name);
            if (value != null)
            {
               // A date arrives in the user's short locale style and is rewritten in the pattern
               // from getDateFormat. If parsing fails, the raw string is passed on unchanged.
               if(param instanceof DateParam)
               {
                  DateParam dParam = (DateParam)param;
                  // read date format
                  String paramDateFormat = dParam.getDateFormat();
                  SimpleDateFormat simpleDateFormat = new SimpleDateFormat(paramDateFormat);
                  // parse the date value and reformat it in the parameter's format
                  try
                  {
                     value = simpleDateFormat.format(I18NClient.parseDate(value, DateFormat.SHORT, I18NClient.STYLE_NO_TIME, request));
                  }
                  catch(Exception e)
                  {
                     // Do nothing
                  }
               }
               suppliedParams.put( name, value );
               jspParam.setStringValue(value);
            }
            updatedParams.add(jspParam);
         }
      }

      // If any of the interactive params missing, then forward back to prompt
      String alreadyPrompted = request.getParameter(PARAM_ALREADY_PROPMTED);
      // The prompt is shown when no interactive value arrived and the page was not prompted yet.
      // With alreadyPropmted set to "true", a blank submitted prompt goes on to validation instead
      // of prompting again.
      if ( suppliedParams.isEmpty() && interactiveParams != null && !interactiveParams.isEmpty() &&
            !Boolean.TRUE.toString().equals(alreadyPrompted) )
      {
         actionForm.setInteractiveParams(updatedParams);
         actionForm.setLoadStatusSuccess();
         return mapping.findForward(FORWARD_PROMPT);
      }
      else
      {
         // After a prompt was submitted, every parameter's current value is checked. Any invalid
         // value sends the user back to the prompt with one message per failure.
         if (!updatedParams.isEmpty() && 
               (Boolean.TRUE.toString().equals(alreadyPrompted) )
            )
         {
            actionForm.setInteractiveParams(updatedParams);
            Iterator iter = updatedParams.iterator();
            int errorsCount =0;
            List validationErrors = new ArrayList();
            actionForm.setValidationErrors(new ArrayList());
            while (iter.hasNext())
            {
               Object param = iter.next();
               JspInputParam jspParam = (JspInputParam) param;
               if (!jspParam.isValidValue(jspParam.getStringValue()))
               {
                  errorsCount++;
                  validationErrors.add( 
                     RequestUtil.getMessage(request, jspParam.getInalidValueMessageKey(),
                           jspParam.getInalidValueMessageArgs()) );
               }
            }
            if (errorsCount>0)
            {
               actionForm.setValidationErrors(validationErrors);
               actionForm.setLoadStatusSuccess();
               actionForm.setInteractiveParams(updatedParams);
               return mapping.findForward(FORWARD_PROMPT);
            }
         }
      }
      
      // Put custom report parameters
      suppliedParams.put(LABEL, actionForm.getLabel());
      if(!suppliedParams.containsKey(COGNOS_SERVER))
         suppliedParams.put(COGNOS_SERVER, actionForm.getCognosServer());

      // Need to forward parameters, especially for date prompts
      String forward = request.getParameter(PARAM_FORWARD_NON_INTERACTIVE);
      // Non-interactive parameters are copied only when forwardNonInteractive is exactly "true".
      // These puts run after the label was set, so a request parameter of the same name overwrites
      // it.
      if ( StringUtil.isGood(forward) && forward.equals("true") )
      {
         List nonInteractiveParams = publishService.getJspParameters(reportId);
         Iterator iter = nonInteractiveParams.iterator();
         while (iter.hasNext())
         {
            Object param = iter.next();
            JspInputParam jspParam = (JspInputParam) param;
            String name = jspParam.getJspParamName();
            String value = request.getParameter(name);
            if (value != null)
            {
               suppliedParams.put( name, value );
            }
         }
      }

      // Execute the report and return report details map
      // (holds the form action request parameters as well)
      Map<String, ?> details = publishService.getReportDetails( reportId, (HashMap)suppliedParams );
   
      // The details are stored under "reportParams" followed by the report id's string form, and
      // the preview page reads them from there.
      if(excuteInlineReport)
      {
         request.setAttribute("reportParams"+reportId, details);
         return mapping.findForward("preview");
      }
      else
      {//download
         // Download path: the body is HTML, and Content-Disposition is inline with the file name
         // report.htm.
         String mimeType = "text/html";
         String responseContentType = mimeType + "; charset=\"utf-8\"";      
         response.setContentType( responseContentType );
         if ( mimeType.indexOf( "htm" ) != -1 )
          response.addHeader( "Content-Description", "filename=\"report.htm\"" );
         response.addHeader( "Content-Disposition", "inline; filename=\"report.htm\"" );

         // Get Report redirect URL
         String redirectURL = (String)details.get( REDIRECT_URL );
      
         // Send report data...
         ServletOutputStream out = response.getOutputStream(); 
         // Returning null tells Struts the response is already written, so no forward follows.
         executeReport( out, details, request );

         return null;      
      }   
   }

   /**
    * Adds the "my reports" node to the tree context if it is not there yet.
    * 
    * @param actionForm
    *           Action form
    * @param mapping
    *           Action mapping
    * @param request
    *           Http request
    * @return Forward action
    * @throws Exception
    */
   protected ActionForward handleShowAll( AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
                                          HttpServletRequest request) throws Exception
   {
      // Add the "my reports" node to the tree context if missing
      String text = RequestUtil.getMessage(request, "com.table.title.my.reports");
      TreeContext currentContext = HttpContext.getTreeContext(request);
      TreeNode newNode = new TreeNode(text);
      // Relies on TreeNode equality, so the node is added only once per context. The new context
      // is built from a copy of the node list. A tree context must already exist here.
      if ( !currentContext.getNodes().contains(newNode))
      {
         String start = currentContext.getStart();
         List nodes = new ArrayList(currentContext.getNodes());
         nodes.add(newNode);
         TreeContext newContext = new TreeContext(start, text, nodes);
         HttpContext.setTreeContext(newContext, request);
      }
      
      return mapping.findForward("showAll");
   }


   /**
    * Forward to association action. Reset selected nodes and returns associate
    * forward.
    */
   protected ActionForward handleAssociate( AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, 
      HttpServletRequest request) throws Exception 
   {
      // Ensure tree context
      TreeContext treeContext = HttpContext.getTreeContext(request);
      // Creates the default "reports" context when none exists, the same way setTreeContext does.
      if ( treeContext == null )
      {
         treeContext = new TreeContext( "reports" );
         HttpContext.setTreeContext(treeContext, request);
      }

      // Clears any selection so the association page starts with nothing checked.
      if ( actionForm instanceof ReportTreeNodeListActionForm )
      {
         ReportTreeNodeListActionForm treeForm = (ReportTreeNodeListActionForm) actionForm;

         // Reset selected nodes, containing form parameter nodes
         treeForm.setSelectedNodes( new String[0] );

         // Reset node list (master) checkbox selection flag
         treeForm.setMasterCheckbox(false);
      }

      // Return associate forward
      return mapping.findForward( FORWARD_ASSOCIATE );
   }


   /**
    * Forward to delete action.
    */
   protected ActionForward handleDelete( AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, 
      HttpServletRequest request) throws Exception 
   {
      // Return delete forward
      return mapping.findForward( "delete" );
   }


   /**
    * Disassociate selected reports from the object profile.
    * 
    * @param actionForm
    *           Action form
    * @param mapping
    *           Action mapping
    * @param request
    *           Http request
    * @return Forward action
    * @throws Exception
    */
   protected ActionForward handleDisassociate( AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, 
      HttpServletRequest request) throws Exception
   {
      // Obtain any selected nodes (checkbox fields)
      String[] selectedNodes = null;
      // Selections are read only from report tree forms. Other forms leave this null, skip the
      // service call and still get the disassociate forward.
      if ( actionForm instanceof ReportTreeNodeListActionForm )
      {
         ReportTreeNodeListActionForm form = (ReportTreeNodeListActionForm) actionForm;
         selectedNodes = form.getSelectedNodes();
      }

      // Check if any of the checkboxes were selected
      if ( selectedNodes != null )
      {
         // Get the object profile id
         ObjectProfileId opId = ObjectProfileUtil.getObjectProfileId(request);

         List<ResourceId> selectedReportIds = new ArrayList<ResourceId>();
         int numSelections = selectedNodes.length;
         for ( int i = 0;  i < numSelections;  i++ )
         {
            ResourceId reportId = StringUtil.stringToResourceId( selectedNodes[i] );
            selectedReportIds.add(reportId);
         }

         // Get the admin service
         AdminService adminService = HttpContext.getAdminService(request);
         adminService.disassociateReportsFromObjectProfile(opId, selectedReportIds);
      }

      // Return disassociate forward
      return mapping.findForward( FORWARD_DISASSOCIATE );
   }
   
   
   /**
    * Forward back to parent
    * 
    * @param form tree form
    * @param mapping action mapping
    * @return action forward
    * @throws Exception
    */
   private ActionForward handleClose( ReportTreeNodeListActionForm actionForm, ActionMapping mapping ) throws Exception
   {

      // Reset selected nodes, containing form parameter nodes
      actionForm.setSelectedNodes( new String[0] );

      // Reset node list (master) checkbox selection flag
      actionForm.setMasterCheckbox(false);
   
      // Forward back to parent
      return  mapping.findForward( "success" );
   }

   
   /**
    * Executes the specified report.
    */
   private void executeReport( OutputStream out, Map<String, ?> params, HttpServletRequest request) throws IOException
   {
      InputStream in = null;
      
      try 
      {
         // The target URL is taken out of the caller's details map, so that map is modified.
         String reportURL = (String)params.remove( REDIRECT_URL );
         URL url = new URL( reportURL );
         URLConnection connection = url.openConnection();
         // The body is sent as UTF-8 form data. Content-Length is the byte count, so a two-byte
         // character such as "é" counts as 2.
         byte[] data = packageUpUserInfo(params);
         connection.setRequestProperty( "Content-Length", Integer.toString(data.length) );
         connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded;charset=utf-8" );
         connection.setRequestProperty( "content-encoding", "UTF-8" );
         // Passes the user's locale to the report server.
         connection.setRequestProperty( "Accept-Language", request.getLocale().toString() );
   
         // setDoOutput must come before getOutputStream. For an HTTP URL it turns the request into
         // a POST.
         connection.setDoOutput(true);
         OutputStream outStream = connection.getOutputStream();
         outStream.write(data);
         // The request body is closed before the response is read.
         outStream.close();

         in = connection.getInputStream();
         // Copies the report in 8 KB chunks, flushing each chunk so the browser receives output as
         // it arrives.
         byte[] dataBytes = new byte[8192];
         int bytesRead = 0;
         while ((bytesRead = in.read(dataBytes, 0, dataBytes.length)) !=
            -1) 
         {
            out.write(dataBytes, 0, bytesRead);
            out.flush();
         }
      } 
      // Handle any errors
      catch (Throwable t) 
      { 
         // Any failure, including connection errors, writes an HTML error page into the same
         // stream. If report bytes were already sent, the page follows them.
         StringBuffer text = new StringBuffer();
         text.append("<html>").append("<head>").append("<title>Report Error</title>").append("<meta http-equiv=\"");
         text.append("content-type\" content=\"text/html;charset=UTF-8\" />").append("<link rel=\"StyleSheet\" ");
         text.append("href=\"styles/styles.css\" type=\"text/css\" />").append("<link rel=\"StyleSheet\" ");
         text.append("href=\"styles/op_defaultColors.css\" type=\"text/css\" />").append("</head>");
         text.append("<body>").append("<p>&nbsp;</p>").append("<span class=\"");
         text.append("reportTextError\"><center>");
         text.append( RequestUtil.getMessage(request, "com.exception.reporting.generation", new Object[0]) );
         text.append( "</center></span>\n\n" );
         text.append("<font color=\"white\"><pre>").append(t.toString()); 
         text.append("</pre></font></body></html>");
         byte[] page = text.toString().getBytes("UTF-8");
         out.write( page );
      }      
      finally
      {
         // This method closes both the report stream and the servlet output stream.
         if (in != null)
            in.close();
         if (out != null)
            out.close();
      }
   }


   /**
    * Utilities to package up the user name and password information so it can
    * be sent with the report request URL. Other parameters, if suppied, will
    * also be appended in the same fashion.
    */
   protected byte[] packageUpUserInfo(Map<String, ?> formParams)
   {
      // Builds a form-encoded body such as "username=u1&password=&appId=". A missing password or
      // appId gives an empty value.
      StringBuffer buf = new StringBuffer();
      buf.append(encode("username"));
      buf.append("=");
      buf.append( encode( (String)formParams.get("username") ) );
      buf.append("&");
      buf.append(encode("password"));
      buf.append("=");
      if ( formParams.get("password") != null    )
      {
         buf.append(encode((String)formParams.get("password")));
      }
      buf.append("&");
      buf.append(encode("appId"));
      buf.append("=");
      if ( formParams.get("appId") != null )
      {
         buf.append(encode((String)formParams.get("appId")));
      }
      // donotLogon is appended only when the REPORT_FORM_POST_PARAMS map holds that key. Its value
      // is converted with toString.
      Map<String,String> reportParams = (Map<String,String>)formParams.get("REPORT_FORM_POST_PARAMS");
      if ( reportParams.containsKey("donotLogon") )
      {
         buf.append("&");
         buf.append(encode("donotLogon"));
         buf.append("=");
         buf.append(encode(reportParams.get("donotLogon").toString()));
      }
      String paramString = buf.toString();
      try {
         // UTF-8 is a charset every Java platform must support, so this catch does not run in
         // practice.
         return paramString.getBytes("UTF-8");
      } catch ( UnsupportedEncodingException e ) { 
         e.printStackTrace();
      }
      return null;
   }

   /**
    * Lookup order: the reportId parameter, then the legacy reportID parameter, then the form's
    * report path resolved through the repository, and finally the id already stored on the form.
    */
   protected ResourceId findReportId( ReportTreeNodeListActionForm actionForm, HttpServletRequest request )
      throws Exception
   {
      // Handle as not selected
      String reportIdStr = request.getParameter( PARAM_REPORT_ID );
      
      // Fall back to the legacy parameter name reportID
      if ( reportIdStr == null )
      {
         reportIdStr = request.getParameter( PARAM_LEGACY_REPORT_ID );
      }
      
      if (reportIdStr == null)
      {
         String reportPath = actionForm.getReportPath();
         // A null or empty report path skips the repository lookup.
         if (reportPath != null && reportPath.length() > 0)
         {
            RepositoryService repSvc =  HttpContext.getRepositoryService( request );
            Resource report = repSvc.getResource(reportPath); 
            reportIdStr = report.getResourceId().toString();
         }
      }
      
      // Check action form parameter
      ResourceId reportId;
      if ( StringUtil.isGood(reportIdStr) )
      {
         reportId = StringUtil.stringToResourceId(reportIdStr);
         // The string must also parse as a long. Storing it on the form lets later requests
         // without the parameter reuse the same report.
         actionForm.setReportId( Long.parseLong(reportIdStr) );
      }
      // Handle as already selected
      else
      {
         reportId = new ResourceId( actionForm.getReportId() );
      }
      
      return reportId;
   }

   private String encode(String text)
   {
      try {
         // UTF-8 is always available, so the one-argument fallback, which uses the platform
         // default encoding, is not reached in practice.
         return URLEncoder.encode(text, "UTF-8");
      } catch ( UnsupportedEncodingException e ) { 
         return URLEncoder.encode(text);
      }
   }
   
   /**
    * Set tree context.
    * 
    * @param request http request
    */
   private void setTreeContext( HttpServletRequest request )
   {
      TreeContext treeContext = HttpContext.getTreeContext( request );
      // An existing context is kept. A default "reports" context is created only when none is set.
      if ( treeContext == null )
      {
         treeContext = new TreeContext( "reports" );
         HttpContext.setTreeContext( treeContext, request );
      }
   }
   
   /**
    * Overridden protected method to clear the submit action
    * after each operation. This action is not cleared if we
    * are on the report preview page
    *
    * @param form Action form
    */
   protected void clearSubmitAction(ActionForm form)
   {
      // instanceof is already false for null. While previewing, the submit action is kept so the
      // next request stays on the preview.
      if(( form != null ) && (form instanceof ReportTreeNodeListActionForm ))
      {
         ReportTreeNodeListActionForm actionForm = (ReportTreeNodeListActionForm) form;
         if(!(actionForm.isPreview()))
            actionForm.setSubmitAction( "" );
      }
   }
}
