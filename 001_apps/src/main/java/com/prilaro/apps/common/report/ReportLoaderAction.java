/*
 * Fills a report form with report folder lists when a tile is loaded. doLoad finds the form, or
 * creates and saves a new one, then marks it incomplete, fetches reports through ReportClient and
 * marks it successful. Any exception along the way becomes a generic error, and the errors are
 * saved to the request in every case.
 */
package com.prilaro.apps.common.report;

import com.prilaro.apps.common.AbstractLoaderAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.aurora.common.logging.LoggerFactory;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads a list of reports from the Server.
 * 
 */
public class ReportLoaderAction extends AbstractLoaderAction {

   static final int BUNDLE = 0;
   static final int PROPERTY = 1;

 // Logger
  static Log logger = LoggerFactory.getLogger();


  public ReportLoaderAction() {
  }


  /**
   * Only logs its entry; the form is filled in doLoad.
   */
  public void load(PageContext pageContext) {   
    
    if ( logger.isDebugEnabled() )
      logger.debug("Entering load() ...");
    
     
  }

  /*
   * (non-Javadoc)
   * @see
   * com.prilaro.apps.common.AbstractLoaderAction#doLoad(org.apache.struts.
   * tiles.ComponentContext, javax.servlet.http.HttpServletRequest,
   * javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
   */
  @Override
  public void doLoad(ComponentContext context, HttpServletRequest request,
                     HttpServletResponse response, ServletContext servletContext)
                                                                                 throws Exception {

      ActionErrors errors = fetchErrors(request);

      try {

          if (logger.isDebugEnabled()) {
              logger.debug("Enter perform() ...");
          }
          
          ReportActionForm actionForm = (ReportActionForm) findActionForm(context, request);
          if (actionForm == null) { 
              if (logger.isDebugEnabled()) {
                  logger.debug("Creating new ReportActionForm");
              } 
              actionForm = new ReportActionForm();
              // Saving the new form before loading means it is stored even if the fetch below
              // fails.
              saveActionForm(actionForm, context, request);

          }
          // Initialize the actionForm         
          actionForm.setLoadStatusIncomplete();
          // If getReports throws, the status set above stays incomplete and the reports keep their
          // previous value.
          actionForm.setReports(ReportClient.getReports(request, context));
          actionForm.setLoadStatusSuccess();

      } catch (Exception ce) {
          // The exception itself is not recorded; only a generic unknown-exception key is added.
          ErrorHandler.addError(errors, "exception.unknown");         
      }

      
      //deposit all error and alert objects for later retrieval
      saveErrors(request, errors);


  }   
  
  /**
   * Splits the string at its first dot into the part before and the part after it.
   */
  private String[] split(String str) {

      // Splits at the first dot, so "a.b.c" gives "a" and "b.c". The string must contain a dot,
      // because indexOf returns -1 otherwise and substring(0, -1) throws.
      int dot = str.indexOf(".");
      String[] parts = new String[2];

      parts[0] = str.substring(0, dot);
      parts[1] = str.substring(dot + 1);

      return parts;
  }
 
}
