/*
 * Accepts a multipart HTML form upload, saves the uploaded file under a temp folder below the home
 * directory named by a system property, and runs a ConfigurationManager import on it, streaming
 * progress back as an HTML page. service collects the username and password form fields and the
 * file item, writes the file as "<label>-op-config.xml", loads ObjectManager.properties, then
 * passes the credentials, folder, label and properties to ConfigurationManager and prints the
 * result's status code. All page output goes through the inner OMPrintStream, which adds "<br/>"
 * breaks and flushes after each line so the browser sees progress during a long import. Failures
 * are caught and reported in the page; the closing tags are written in every case.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class ObjectManagerServlet extends HttpServlet {

	private static final long serialVersionUID = 7453569374051924848L;

	/**
	 * Overrides service, so every HTTP method is handled the same way. The header is written
	 * before any parsing so that even the error paths produce a complete page.
	 */
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        
		res.setContentType("text/html");
		// Plain String println calls on this stream are turned into HTML (spaces become &nbsp;,
		// line breaks become "<br/>"); raw markup must use the two-argument form with false.
		OMPrintStream out = new OMPrintStream(res.getOutputStream());
	     
	     //Generate header ....
	     out.println("<html>\n", false);
	     // The false flag writes the markup unchanged; with true the spaces inside tags would
	     // become &nbsp; and break the tags.
	     out.println("<head>\n", false);
	     out.println("<title>OpenPages Import</title>\n", false);
	     out.println("<style>body {font-family: arial;font-size: 12px;font-weight: bold;}td {font-family: arial;font-size: 12px;font-weight: bold;} </style>\n", false);
	     out.println("</head>\n", false);
	     out.println("<body>\n", false);

	     try {
	          String username = null;
	          String password = null;
	          // Only a multipart request reaches the upload path; any other request gets the "No
	          // files were selected" message.
	          if (ServletFileUpload.isMultipartContent(req)) {
	        	  String opHomePath	= System.getProperty("openpages.home");
	        	  
	        	  // Adds a trailing separator so the plain string concatenations below form valid
	        	  // paths; either slash style is accepted.
	        	  if(!opHomePath.endsWith("/") && !opHomePath.endsWith("\\")){
	        		  opHomePath += "/";
	        	  }
	        	  
	        	  // The label that follows is "Upload" plus the current millis plus a random 0 to
	        	  // 999 with no separator, e.g. millis 1000 and random 7 give "Upload10007", so
	        	  // the saved file is "Upload10007-op-config.xml".
	        	  String configFolderPath = opHomePath + "aurora/temp/om_files";
	        	  
	        	  //Create om_files folder
	        	  new File(configFolderPath).mkdirs();
	        	  
	        	  //Make file name
	        	  String configLabel = "Upload"+System.currentTimeMillis() + new Random().nextInt(1000);
	        	  
	        	  //Create temporary filename for uploading
	        	  String tempConfigFilePath = configFolderPath + "/" + configLabel + "-op-config.xml";
	        
	        	  
	        	  // parseRequest reads the whole request body; DiskFileItemFactory keeps each item
	        	  // in memory or in a temp file depending on its size.
	        	  ServletFileUpload servletFileUpload = new ServletFileUpload(new DiskFileItemFactory());
	              List<FileItem> fileItemsList = servletFileUpload.parseRequest(req);
	              FileItem fileItem = null;
	              // Form fields fill username and password, with a repeated field keeping its last
	              // value; each non-field item replaces fileItem, so only the last uploaded file
	              // is used.
	              for (FileItem fileItemTemp : fileItemsList) {
	                   if(fileItemTemp.isFormField()) {
	                        String fieldName = fileItemTemp.getFieldName();
	                        //Retrieve username
	                        if (fieldName.equals("username")){
		                         username = fileItemTemp.getString();
		                    }
	                        //Retrieve Password
	                        else if (fieldName.equals("password")){
	                        	 password = fileItemTemp.getString();
	                        }
	                        
	                        //TODO: May need to validate if fields are empty
	                   }
	                   else{
	                        fileItem = fileItemTemp;
	                   }
	              }
	              
	              //If file is uploaded, fileTtem object won't be null
	              if(fileItem != null){
	                   // The name and content type come from the client, so both are escaped
	                   // before going into the page.
	                   String fileName = fileItem.getName();
	                   out.println("<b>Uploading file "+escapeHtml(fileName)+" ("+escapeHtml(fileItem.getContentType())+") ...</b>");
	                   out.println();
	                   out.flush();
	                   
	                   // A zero-byte upload is not written and no further message is printed; the
	                   // page just closes.
	                   if (fileItem.getSize() > 0) {
	                       File saveTo = new File(tempConfigFilePath);
	                       try {
	                            fileItem.write(saveTo);
	                            out.println("<b>The file has been uploaded successfully.</b>");
	                            out.println();
	                            out.flush();
	                            					
	                            //Call configfile Import code
	                            out.println("<b>Starting to import the uploaded file into the system.</b>");
	                            out.println();
	                            out.flush();

	                            out.println("<b>Output of the import:</b>");
	                            out.println();
	                            out.flush();
	                            
	                            // The properties file is read only after the upload is saved; if
	                            // it is missing, the exception lands in the catch below.
	                            Properties omProps = new Properties();
	                        	FileInputStream omPropsIn = new FileInputStream(opHomePath+"aurora/conf/ObjectManager.properties");
	                        	try {
	                        		omProps.load(omPropsIn);
	                        	} finally {
	                        		// Closing in finally releases the file handle even when load
	                        		// throws.
	                        		omPropsIn.close();
	                        	}
	                        	// username and password stay null if the form lacked those fields.
	                        	// Passing out lets the manager write its own progress into this
	                        	// page.
	                        	ConfigurationManager cm = new ConfigurationManager(username, password, configFolderPath, configLabel, omProps, false, out);
	                        	ConfigurationManagerResult result = cm.load();
	                        	int exitCode = result.getStatusCode();
	                    		out.println();
					    		out.println("<b>Completed import with exit code "+exitCode+".</b>");
					    		out.flush();
	                            //END - Call configfile Import code
					    		out.println();
					    		// The relative link resolves against this servlet's URL.
					    		out.println("Click <a href=\"tools/import.jsp\">here</a> to upload another file.", false);
					    		out.flush();
	                       }
	                       catch(Exception e){
	                            // This catch covers the file write, the properties load and the
	                            // import, so any of them shows this message.
	                            out.println("<b>An error occurred when we tried to save the uploaded file.</b>");
	                            out.println("<br/>");
	                            out.println("<b>Please contact your System Administrator for more details.</b>");
	                            // The stack trace goes to the server's standard error, not to the
	                            // page.
	                            e.printStackTrace();
	                       }
	                  }
	              }
	          }
	          else{
	               out.println("<b>No files were selected for upload !!!</b>");
	               out.println();
	               out.flush();
	          }
	     }
	     catch(Exception e){
	          // Reached by failures outside the inner try, such as a failed parseRequest.
	          out.println("<b>An error occurred when we tried to read the uploaded file.</b>");
	          out.println("<b>Please contact your System Administrator for more details.</b>");
	          e.printStackTrace();
	     }

	     //Finish the html structure
	     out.println("</body>\n", false);
	     out.println("</html>\n", false);
	}

	//Escape client-supplied text before writing it into the HTML page
	private static String escapeHtml(String text) {
		// A null argument is returned as null, which string concatenation then prints as "null".
		if (text == null) {
			return null;
		}
		// "&" must be replaced first; otherwise the entities made by the later replacements would
		// be escaped again, e.g. "<" would become "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	   
	/**
	 * Every println overload prints its value, adds a "<br/>" line and flushes, so the response is
	 * pushed to the client line by line.
	 */
	public class OMPrintStream extends PrintStream{
		
		public OMPrintStream(OutputStream outputStream) {
			super(outputStream);
		}
		
		/**
		 * With no argument only a single break is written.
		 */
		public void println() {
			String str = "<br/>";
			super.println(str);
			super.flush();
		}
		
		/**
		 * Each primitive overload prints the value with the normal line separator and then a
		 * separate "<br/>" line; no HTML normalization is applied.
		 */
		public void println(boolean y) {
			super.println(y);
			String str = "<br/>";
			super.println(str);
			super.flush();
		}
		
		public void println(char y) {
			super.println(y);
			String str = "<br/>";
			super.println(str);
			super.flush();
		}
		
		public void println(char[] y) {
			super.println(y);
			String str = "<br/>";
			super.println(str);
			super.flush();
		}
		
		public void println(double y) {
			super.println(y);
			String str = "<br/>";
			super.println(str);
			super.flush();
		}
		public void println(float y) {
			super.println(y);
			String str = "<br/>";
			super.println(str);
			super.flush();
		}
		public void println(int y) {
			super.println(y);
			String str = "<br/>";
			super.println(str);
			super.flush();
		}
		
		public void println(long y) {
			super.println(y);
			String str = "<br/>";
			super.println(str);
			super.flush();
		}
		
		/**
		 * A String whose static type is Object is dispatched here and is written without the
		 * &nbsp; conversion.
		 */
		public void println(Object y) {
			super.println(y);
			String str = "<br/>";
			super.println(str);
			super.flush();
		}

		/**
		 * Single-argument String calls, which most of service uses, are always normalized.
		 */
		public void println(String str) {
			println(str, true);
		}
		
		/**
		 * When doNormalize is true, str must be non-null. Spaces become &nbsp; and each "\n"
		 * becomes "<br/>\n", with one extra break after; e.g. "a b" gives "a&nbsp;b" then "<br/>".
		 * When false, str is written as-is for raw markup.
		 */
		public void println(String str, boolean doNormalize) {
			if (doNormalize){
				String htmlStr = str;
				//To retain "space" in the web page - otherwise, looks very weird.
				htmlStr = htmlStr.replaceAll(" ", "&nbsp;");
				htmlStr = htmlStr.replaceAll("\n", "<br/>\n");
				super.println(htmlStr);
				super.println("<br/>");
			}
			else
				super.println(str);
			// Flushed in both branches so raw markup also reaches the client at once.
			super.flush();
		}
	}
}
