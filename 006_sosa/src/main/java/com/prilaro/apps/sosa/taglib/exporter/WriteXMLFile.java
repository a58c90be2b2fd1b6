/*
 * Writes the DOM tree held by a page-scoped ExporterReportForm to an XML file when the tag starts.
 * The form is found under the formName attribute. Its result node is used, or its source node when
 * the result has none. The whole owning document is then written through dom4j to temp/exporter
 * under the aurora.home directory. Nothing is written without an Openpages session, a form or a
 * node, and any exception is printed rather than thrown.
 */
package com.prilaro.apps.sosa.taglib.exporter;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.OpenpagesSession;

import java.io.File;
import java.io.FileOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.dom4j.io.DOMReader;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class WriteXMLFile extends TagSupport implements Tag {
	private String formName;
	private String prefix;

	public int doStartTag() throws JspException {
		HttpServletRequest httpRequest = (HttpServletRequest) pageContext
				.getRequest();
		HttpSession httpSession = httpRequest.getSession(true);

		OpenpagesSession session = HttpContext
				.getOpenpagesSession(httpSession);
		if (session != null) {
			FileOutputStream fos = null;
			try {
				ExporterReportForm form = (ExporterReportForm) this.pageContext
						.getAttribute(getFormName(), PageContext.PAGE_SCOPE);
				if(form != null){
					DOMSource source = form.getSource();
					DOMResult result = form.getResult();
					Node node =  result.getNode();

					// fall back to the source document when there is no result
					if(node == null && source != null)
						node = source.getNode();

					if (node != null){
						DOMReader xmlReader = new DOMReader();
						// A node that is not itself a Document is swapped for its owner document,
						// so the whole document is written, not only that subtree.
						if (!(node instanceof Document)) {
							node = node.getOwnerDocument();
						}
						// This is checked again because the owner lookup can yield null, and then
						// nothing is written.
						if (node instanceof Document) {
					          org.dom4j.Document dom4jResults = xmlReader.read((Document)node);
					          
					          String filePath = System.getProperty("aurora.home");
					          filePath = filePath  + File.separator + "aurora" + File.separator + "temp" + File.separator + "exporter";
					          File exporterDir = new File(filePath);
					          if(!exporterDir.exists()){
					        	  exporterDir.mkdirs();
					          }
					          // The file name is prefix plus form name plus .xml; a null prefix
					          // becomes the text null through string concatenation.
					          File f = new File(exporterDir,getPrefix()+form.getName()+".xml");
					  		  fos = new FileOutputStream(f);
					  		  new XMLWriter(fos).write(dom4jResults);
						}
					}
				}
			
	        }catch(Exception e){
	        	e.printStackTrace();
	        }finally{
	        	// Flush and close are tried separately, so a failed flush still lets the stream
	        	// close.
	        	if(fos != null){
	        		try{
		        		fos.flush();
		        	}catch(Exception e){
		        		
		        	}
		        	try{
		        		fos.close();
		        	}catch(Exception e){
		        		
		        	}
	        	}
	        }
			
		}
		return super.doStartTag();

	}

	private String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	private String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void release() {
		this.initState();
		super.release();

	}

	protected void initState() {
		prefix = null;
		formName = null;
	}
}
