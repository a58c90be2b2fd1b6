package com.prilaro.apps.sosa.taglib.exporter;

import com.prilaro.apps.common.exporter.OP4DOMBuilder;
import com.prilaro.apps.common.exporter.OP4SAXParser;
import com.prilaro.apps.common.exporter.ResourceNodeInputSource;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceNode;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.apache.commons.logging.Log;
import org.dom4j.io.DOMReader;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * JSP tag that looks up a form and a list of content nodes in page scope, by the attribute names
 * given as tag attributes. When the list is non-empty, the tag stores the W3C document, the DOM4J
 * copy, a DOMSource and an empty DOMResult on the form.
 */
public class ConvertAFQToXML extends TagSupport implements Tag {
  static Log logger = LoggerFactory.getLogger();

  /**
   * Exception error messages
   */
  private static final String ERROR_SAX = "An error occurred while converting the Business Entity to XML. "
      + "Check the log file for more information.";

  private static final String ERROR_UNKNOWN = "An unknown error occurred while converting the Business Entity. "
      + "Check the log file for more information.";

  private static final String NO_AFQ_RESULTS = "Error: Business Entity not found.";

  // Name that contains the list of Content nodes returned from AFQ
  protected String nodeList;

  // Name of the form
  protected String formName;

  /**
   * Converts the list of content nodes into W3C and DOM4J XML documents
   * and stores them on the form
   */

  public int doStartTag() throws JspException {
    // Request and session are needed to make a connection
    HttpServletRequest httpRequest = (HttpServletRequest) this.pageContext
        .getRequest();
    HttpSession httpSession = httpRequest.getSession(true);
    OpenpagesSession opSession = HttpContext.getOpenpagesSession(httpSession);

    // Without an OpenPages session the form is left untouched and nothing is converted.
    if (opSession != null) {
      // The form must already be in page scope, because the status resets below run before the
      // try.
      ExporterReportForm form = (ExporterReportForm) pageContext
          .getAttribute(getFormName(), PageContext.PAGE_SCOPE);
      
      // Set the status and status message to default values
      form.setStatus("");
      form.setStatusMessage("");

      try {
        // Get the list of content elements to convert
        ArrayList list = (ArrayList) pageContext.getAttribute(getNodelist(),
            PageContext.PAGE_SCOPE);

        // If AFQ does not return results, set the error
        if (list != null && list.size() > 0) {

          // Strip the associations of nested business entities
          removeNestedBusinessEntities(list);

          if (logger.isDebugEnabled()) {
            logger.debug("Building XML document for '" + form.getName() + "'");
          }

          // Convert the content nodes to an XML document
          OP4SAXParser parser = new OP4SAXParser(opSession);
          OP4DOMBuilder domBuilder = new OP4DOMBuilder();
          parser.setContentHandler(domBuilder);
          parser.parse(new ResourceNodeInputSource(list));
          Document doc = domBuilder.getDocument();

          form.setDocument(doc);

          // Convert the W3C document to DOM4J format
          if (logger.isDebugEnabled()) {
            logger.debug("Converting W3C XML document to DOM4J XML document");
          }
          DOMReader xmlReader = new DOMReader();
          org.dom4j.Document dom4jResults = xmlReader.read(doc);

          form.setDOM4JDocument(dom4jResults);

          // The source wraps the root element rather than the Document node.
          DOMSource source = new DOMSource(doc.getDocumentElement());

          form.setSource(source);
          // An empty result for a later transform to fill in.
          form.setResult(new DOMResult());

        } else {
          if (logger.isDebugEnabled()) {
            logger.debug("AFQ did not return results for '" + form.getName()
                + "'");
          }
          
          // Set the status to error
          form.setStatus("error");
          form.setStatusMessage(NO_AFQ_RESULTS);
        }
      } catch (SAXException e) {
        // SAXException must be caught before Exception because it is a subclass. Only parse errors
        // get the conversion message; everything else gets the unknown-error message.
        logger.error(e.toString());
        form.setStatus("error");

        // Show error to the user
        form.setStatusMessage(ERROR_SAX);
      } catch (Exception e) {
        logger.error(e.toString());
        form.setStatus("error");

        // Show unknown error to the user
        form.setStatusMessage(ERROR_UNKNOWN);
      }
    }

    // TagSupport returns SKIP_BODY, so any tag body is never evaluated.
    return super.doStartTag();
  }

  /**
   * Clears the associations of nested business entities (b.e. associated to other b.e.'s)
   * 
   * @param nodeList list of b.e.'s to check for nested b.e.'s
   */
  private void removeNestedBusinessEntities(ArrayList nodeList){
    // The first non-null node fixes the reference content type for the whole list. Any direct
    // association of that type, under any node, has its own associations replaced by an empty
    // list. Only one level is checked. Null nodes and null association lists are skipped.
    ResourceNode node = null;
    ResourceNode assoc = null;
    ArrayList assocList = null;
    int assocLength = 0;
    int length = nodeList.size();
    ContentTypeId id = null;
    
    for(int i=0; i<length; i++){
      node = (ResourceNode)nodeList.get(i);
      if(node != null){
        // Get the content type ID of the first node
        if(id == null){
          id = node.getResource().getContentTypeId();
        }
        
        // Get the list of associations from the node
        assocList = node.getAssociations();
        if(assocList != null){
          // Loop through all the associations and if any of them is of the same type as
          // the root node, clear its associations
          assocLength = assocList.size();
          
          for(int j=0; j<assocLength; j++){
            assoc = (ResourceNode)assocList.get(j);
            if(id.equals(assoc.getResource().getContentTypeId())){
              assoc.setAssociations(new ArrayList());
            }
          }          
        }
      }
    }
  }
  
  private String getNodelist() {
    return nodeList;
  }

  private String getFormName() {
    return formName;
  }

  public void setNodelist(String nodelist) {
    nodeList = nodelist;
  }

  public void setFormName(String formName) {
    this.formName = formName;
  }

  /**
   * Tag instances can be pooled, so the attribute names are cleared before reuse.
   */
  public void release() {
    initState();
    super.release();
  }

  protected void initState() {
    nodeList = null;
    formName = null;
  }
}
