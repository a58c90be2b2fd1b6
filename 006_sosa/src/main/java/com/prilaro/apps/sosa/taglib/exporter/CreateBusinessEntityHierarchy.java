package com.prilaro.apps.sosa.taglib.exporter;

import com.prilaro.apps.common.exporter.OP4DOMBuilder;
import com.prilaro.apps.common.exporter.OP4SAXParser;
import com.prilaro.apps.common.exporter.ResourceNodeInputSource;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.dom4j.io.DOMReader;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Document;

/**
 * JSP tag that turns the page-scope hierarchy list into XML and writes it to a file. The absolute
 * path of that file is stored on the form.
 */
public class CreateBusinessEntityHierarchy extends TagSupport implements Tag {
  static Log logger = LoggerFactory.getLogger();
  
  /**
   * Exception error messages
   */ 
  private static final String ERROR_HIERARCHY_FILE = "An error occurred while creating the hierarchy file.";
  
  private String formName;
  private String hierarchyListName;
  
  /**
   * Creates a file containing the Business Entity hierarchy data to do the loads
   */
  
  public int doStartTag() throws JspException {
    // Request and session are needed to make a connection
    HttpServletRequest httpRequest = (HttpServletRequest) pageContext.getRequest();
    HttpSession httpSession = httpRequest.getSession(true);
    OpenpagesSession opSession = HttpContext.getOpenpagesSession(httpSession);
    
    if (opSession != null) {
      // The form must be in page scope, because the catch writes to it. Any failure marks the form
      // as an error and empties its business entity list.
      ExporterReportForm form = (ExporterReportForm)pageContext.getAttribute(getFormName(), PageContext.PAGE_SCOPE);
      
      try{
        // Create the hierarchy file
        this.createHierarchyFile(opSession, form);
      }catch(Exception e){
        // The user-facing message goes only to debug. The log gets the exception itself.
        logger.error(e);
        logger.debug(ERROR_HIERARCHY_FILE);
        
        // Set the status to error
        form.setStatus(ExporterConstants.STATUS_ERROR);
        
        // Show the hierarchy error message to the user
        form.setStatusMessage(ERROR_HIERARCHY_FILE);
        
        // Clear the business entity list
        form.setBusinessEntities(new ArrayList());
      }
    }
    
    return super.doStartTag();
  }
  
  /**
   * Writes an XML file containing the Business Entity hierarchy to the
   * exporter temp directory.
   * 
   * @param opSession An active OpenpagesSession
   * @param form The report form that receives the hierarchy file name
   * @throws Exception if the hierarchy list is missing or the file cannot be written
   */
  private void createHierarchyFile(OpenpagesSession opSession, ExporterReportForm form) throws Exception {
    // Get list of ResourceNode objects
    ArrayList hiList = (ArrayList)pageContext.getAttribute(hierarchyListName, PageContext.PAGE_SCOPE);
    FileOutputStream fos = null;
    // A missing list is reported through the same hierarchy-file error as a write failure.
    if(hiList == null) throw new Exception();

    try{
      // Create a SAX parser for OP4 content and set the output to a DOM object
      OP4SAXParser parser = new OP4SAXParser(opSession);
      OP4DOMBuilder domBuilder = new OP4DOMBuilder();
      parser.setContentHandler(domBuilder);
      // Parse the nodes and produce the XML Document-object model
      parser.parse(new ResourceNodeInputSource(hiList));
      Document doc = domBuilder.getDocument();
      
      // Convert the W3C DOM document to a DOM4J document
      DOMReader xmlReader = new DOMReader();
      org.dom4j.Document dom4jResults = xmlReader.read(doc);

      // Create the XML file
      // Get the directory in aurora where the file is going
      
      String filePath = System.getProperty(ExporterConstants.AURORA_HOME);
      // For example, with aurora.home set to /opt/op, this gives /opt/op/aurora/temp/exporter.
      filePath += File.separator + ExporterConstants.AURORA_DIR + File.separator + 
        ExporterConstants.TEMP_DIR + File.separator + ExporterConstants.EXPORTER_DIR;

      // If directory does not exist. Create it
      File exporterDir = new File(filePath);
      if(!exporterDir.exists()){
        // Creates any missing parent directories too.
        exporterDir.mkdirs();
      }
      
      // For example, form name Q1 gives HierarchyQ1.xml. FileOutputStream truncates an existing
      // file, so exporting again under the same name replaces it.
      File hierarchyFile = new File(exporterDir, "Hierarchy" + form.getName() + ".xml");

      fos = new FileOutputStream(hierarchyFile);

      // Write the DOM4J document to the output stream
      XMLWriter xmlWriter = new XMLWriter(fos);
      xmlWriter.write(dom4jResults);

      // Set only after the write returns, so a failed write leaves the previous file name on the
      // form.
      form.setHierarchyFileName(hierarchyFile.getAbsolutePath());
    }
    finally{
      if(fos != null){
        // Flush and close errors are swallowed so they cannot replace an exception already thrown
        // from the try.
        try{fos.flush();}catch(Exception e){}
        try{fos.close();}catch(Exception e){}
      }
    }
  }

  public String getFormName() {
    return formName;
  }

  public void setFormName(String formName) {
    this.formName = formName;
  }
  
  public String getHierarchyListName() {
    return hierarchyListName;
  }

  public void setHierarchyListName(String hierarchyListName) {
    this.hierarchyListName = hierarchyListName;
  }
  
  public void release() {
    initState();
    super.release();
  }

  protected void initState() {
    formName = null;
    hierarchyListName = null;
  }
}
