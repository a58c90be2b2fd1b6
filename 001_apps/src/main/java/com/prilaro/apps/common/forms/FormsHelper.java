package com.prilaro.apps.common.forms;

import com.prilaro.apps.common.util.AppEnv;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.RSAEncryptor;
import com.prilaro.aurora.webapp.taglib.aurora.XMLEncode;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.FileLocation;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.repository.VersionId;
import com.prilaro.sdk.repository.VisibilityTypeId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.upload.DiskFile;
import org.apache.struts.upload.FormFile;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * Internal helper class to ease work with Forms 
 * 
 */
public final class FormsHelper
{
	/** Apache Commons Logger */
	static Log logger = LoggerFactory.getLogger();
	
	/** The <code>XMLEncode</code> object used internally to escape XML special characters. */
    private final static XMLEncode xmlEncoder = new XMLEncode();
    
	
	/**
	 * Generates a file name for the instance. Replaces the spaces with 
	 * "_" and returns a lower case string of "file name.file type extension" format.
	 * For example: formname.pdf
	 * 
	 * @param fileName Existing instance file name
	 * @param fileType Content type file extension
	 * 
	 * @return Encoded instance file name
	 * 		 
	 */
	protected static String encodeInstanceName(String fileName, String fileType)
	{
		if (logger.isDebugEnabled())
        {
            logger.debug("Entered encodeInstanceName() ...");
        }
				
		// Replace white spaces ' ' with '_'
		StringBuffer buffer = new StringBuffer(fileName.trim());
		for (int i = 0; i < buffer.length(); i++) 
		{
			if (buffer.charAt(i) == ' ')
			{
				buffer.setCharAt(i,'_');
			}
		}
		buffer.append(new StringBuilder(".").append(fileType).toString());	
		if (logger.isDebugEnabled()) 
		{
			logger.debug(new StringBuilder("Generated candidate instance filename: ")
	        		  .append(buffer).toString());
		}
		return buffer.toString().toLowerCase(); 
	}

	
    /**
     * Get the binary contents of the instance form and return it. 
     * 
     * The file can come from several sources, choosing the first one that 
     * applies from the following order:
     * 
     * <UL>
     * <LI><B>Under invocation.</B> (Existing upload file on the action form)
     * <LI><B>Checked out.</B> (Previous not-checked-in version of instance document)
     * <LI><B>Last checked in resource.</B> (Latest version of instance document)
     * <LI><B>Empty form template resource.</B> Final fallback. (Completely 
     * uninitialized instance document)
     * </UL>
     * 
     * @param request
     * 		  Current http request
     * 
     * @param actionForm
     * 		  Current action form
     * 
     * @param contentTypeSummary
     * 		  Content type of the form 
     * 
     * @return Bytes that make up the instance, or null if the stored 
     *         instance could not be processed.
     */
    protected static byte[] fetchInstanceContents(HttpServletRequest request, FormsActionForm actionForm, ContentTypeSummary contentTypeSummary)
    	throws Exception
    {
    	if (logger.isDebugEnabled()) 
		{
			logger.debug("Entered fetchInstanceContents() ...");
		}
    	byte[] contents = null;
		ResourceId existingDocId = null;
		
		// Check for existing upload file (invocation)
        FormFile tempFormFile = actionForm.getTempFormFile();
        if (tempFormFile != null)
        {
        	if (logger.isDebugEnabled()) 
    		{
    			logger.debug(new StringBuilder("Got existing upload file: ")
        		  .append(tempFormFile.getFileName()).toString());
    		}
        	
            return tempFormFile.getFileData();
        }
        
        // Checkedout or last checked-in
    	if (actionForm.getResourceSummary() != null) 
        {
            existingDocId = actionForm.getResourceSummary().getResourceId();
    	}

    	if (logger.isDebugEnabled()) 
		{
			logger.debug(new StringBuilder("existingDocId: ")
	    		  .append((existingDocId != null) ? existingDocId.toString() : "null").toString());
		}
		
    	if (existingDocId == null)
    	{
    		// Check for upload file
    		tempFormFile = actionForm.getTempFormFile();
            if (tempFormFile != null)
            {
            	if (logger.isDebugEnabled()) 
        		{
        			logger.debug(new StringBuilder("Got existing upload file: ")
            		  .append(tempFormFile.getFileName()).toString());
        		}
            	
                return tempFormFile.getFileData();
            }
    		
        	// Try to use empty doc
        	if (contentTypeSummary.getEmptyDoc() == null)
        	{
        		throw new ServletException("Can't find resource id for instance document to edit.");
        	}
    		existingDocId = contentTypeSummary.getEmptyDoc();		
    	}

    	

    	RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        
    	if (logger.isDebugEnabled()) 
		{
			logger.debug(new StringBuilder("Looking up existing doc id: ")
	    		  .append(existingDocId).toString());
		}
    	ResourceSummary resourceSummary = repositoryService.getResourceSummary(existingDocId);
    	
        // Figure out which version to use
        VersionId versionId = null;
		if (resourceSummary.getCheckedOut()) 
	    {
		    versionId = resourceSummary.getVersionId();
		    if (logger.isDebugEnabled())
		    {
        		logger.debug(new StringBuilder("Checked out version id: ")
            		  .append(versionId).toString());
		    }
		} 
		else 
		{
		    versionId = resourceSummary.getVersionId();
		    if (logger.isDebugEnabled())
		    {
		    	logger.debug(new StringBuilder("Checked in version id: ")
            		  .append(versionId).toString());
		    }
		}

		// Read in the selected version
		FileLocation loc = repositoryService.getFileLocation(existingDocId, versionId);
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		loc.read(os);
		contents = os.toByteArray();
		
		if (logger.isDebugEnabled()) 
		{
			logger.debug(new StringBuilder("**********\n\tFetched Instance Contents Before Encryption Check: <")
	    		  .append(new String(contents)).append(">\n**********").toString());
		}
		
		contents = decryptEncryptedFields(contents);
		
		if (logger.isDebugEnabled()) 
		{
			logger.debug(new StringBuilder("**********\n\tFetched Instance Contents After Encryption Check: <")
	    		  .append(new String(contents)).append(">\n**********").toString());
		}
		
		
    
		return contents;
    }
    
    /**
     * Decrypt the contents of a form instance document.  Existing encrypted 
     * fields of the document will be decrypted.
     * 
     * @param instanceContents
     * 		  The Openpages form instance document to be decrypted	
     *  	
     * @return Bytes that make up the instance document.  If encrypted fields 
	 * 		   are encountered, the instance document's contents will be 
     * 		   decrypted.  Otherwise, the original content is returned.
     *         Returns null if processing fails.
     */
    private static byte[] decryptEncryptedFields(byte[] instanceContents)
    {
    	byte[] decryptedInstanceContents = null;
    	Document instanceDocument = null;
    	boolean hasEncryptedFields = false;
    	
    	if (logger.isDebugEnabled())
    	{
    		logger.debug(new StringBuilder("**********\n\t")
						  .append("Entered decryptEncryptedFields() ... Original form instance data: <")
						  .append(new String(instanceContents)).append(">\n**********").toString());
    	}				  
    	
    	try 
    	{
    		SAXReader saxReader = new SAXReader();
    		
            instanceDocument = saxReader.read(new ByteArrayInputStream(instanceContents));
            
            if (logger.isDebugEnabled())
    		{
    			logger.debug("Searching for encrypted form fields ...");
    		}
            
            Element root = instanceDocument.getRootElement();
            
            Iterator i = root.selectNodes(".//*").iterator();
            while (i.hasNext()) 
            {
                // iterate through descendant elements of root
            	Element element = (Element) i.next();
            	String elementName = element.getName();
            	
            	// If the form field starts with "CRYPTED", it needs to be decrypted
            	if (elementName.startsWith("CRYPTED"))
            	{
            		hasEncryptedFields = true;
            		String encryptedText = element.getText();
            		
            		if (logger.isDebugEnabled())
            		{
            			logger.debug(new StringBuilder("Encrypted form field:\n").append("\t")
            											.append("Element name: ").append(elementName).append("\n")
            											.append("\t")
            											.append("Node type: ").append(element.getNodeTypeName()).append("\n")
            											.append("\tValue: ").append(encryptedText).append("\n")
            											.toString());
            		}
            		
            		// Initialize RSA cipher
            		RSAEncryptor.setDefaultKeys((new StringBuilder(String.valueOf(AppEnv.getOpenpagesHomeDir())))
            											.append("/aurora/conf/security/z393d832.1").toString(), 
            										    (new StringBuilder(String.valueOf(AppEnv.getOpenpagesHomeDir())))
            											.append("/aurora/conf/security/a7021r32.0").toString());
            		
            		// Decrypt element value
            		String decryptedText = RSAEncryptor.decrypt(encryptedText); 
            		element.setText(decryptedText);
            		
            		if (logger.isDebugEnabled())
        			{
        				logger.debug(new StringBuilder("Decrypted form field:\n").append("\t")
        												.append("Element name: ").append(elementName).append("\n")
        												.append("\t")
        												.append("Node type: ").append(element.getNodeTypeName()).toString());
        			}
            	}
            }
            
            if (logger.isDebugEnabled())
			{
				logger.debug("Search for encrypted form fields complete.");
			}
            
            // Generate decoded InstanceDocument if there were encrypted fields
            if (hasEncryptedFields)
            {
            	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            	XMLWriter xmlWriter = new XMLWriter(byteArrayOutputStream);
            	
            	xmlWriter.write(instanceDocument);
            	xmlWriter.flush();
            	decryptedInstanceContents = byteArrayOutputStream.toByteArray();
            }
    	}
        catch (Exception e) 
        {
        	logger.trace("The following exception occurred: ", e);
        	return null;
        } 	
        
        if (decryptedInstanceContents != null)
        {
        	if (logger.isDebugEnabled())
        	{
        		logger.debug(new StringBuilder("**********\n\t")
        						.append("Leaving decryptEncryptedFields() and returning the following decrypted form instance data: <")
        						.append(new String(decryptedInstanceContents)).append(">\n**********").toString());
        	}
        	return decryptedInstanceContents;
        }
        else
        {
        	if (logger.isDebugEnabled())
        	{
        		logger.debug(new StringBuilder("**********\n\t")
	    						.append("Leaving decryptEncryptedFields() and returning original form instance data ...\n")
	    						.append("**********").toString());
        	}
        	return instanceContents;
        } 
    }
    
    
	/**
	 * Iterates through all the fields on the form and assigns these values to 
	 * instance document. This transaction is performed in-memory.
	 * 
	 * Note: The updated instance document is only saved to the repository
	 * using a separate transaction after a successful run of this transaction. 
	 * 
	 * For encrypted fields, the values will be encrypted using RSA Encryption 
	 * before being stored on the instance document.
	 * 
	 * <p>Afterwards, the merged instance document is written to a file 
	 * which is set as the temporary upload file of the action form.
	 * </p>
	 * 
     * If there is an error, add it to the ActionErrors list.  
     * 
     * @param actionForm
     * 		  The current <code>ActionForm</code>
     * 
     * @param request
     * 		  The current HTTP request.
     * 
     * @param errors
     * 		  List of ActionErrors
     * 
     */
	
	public static void mergeFormFields(FormsActionForm actionForm, HttpServletRequest request,
			ActionErrors errors)
		throws IOException, ServletException
	{
		if (logger.isDebugEnabled()) 
		{
			logger.debug("Entered mergeFormFields() ...");
		}
		byte[] mergedContents = null;
		String cwFileName = null;
		String cwDescription = null;

		Document instanceDocument = null;
		
		try 
		{
			if (actionForm == null) 
			{
				ErrorHandler.addError(errors, "exception.forms.unexpected");
				logger.trace("Unexpected error.");
			}

			MetaDataService metadataService = HttpContext.getMetadataService(request);
			ContentTypeSummary contentTypeSummary = metadataService.getContentTypeSummary(actionForm.getContentTypeName());

			// Read in existing instance (possible under invocation, checked out, checked in or empty version)
			byte[] instanceContents = fetchInstanceContents(request, actionForm, contentTypeSummary);
			
			if (logger.isDebugEnabled()) 
			{
				logger.debug(new StringBuilder("Instance raw contents: ")
					.append(new String(instanceContents)).toString());
			}
			
			
			try 
			{
	            instanceDocument = readInstance(instanceContents);
			}
			catch (DocumentException de) 
			{
				logger.trace("XML Parse error", de);
	            ErrorHandler.addError(errors, "exception.forms.parse.instance");
			}
			
			if (logger.isDebugEnabled()) 
			{
				logger.debug(new StringBuilder("Instance parsed contents: ")
					.append(instanceDocument.asXML()).toString());
			}

						
			// Read parameters and update XML file
			if (logger.isDebugEnabled()) 
			{
				logger.debug("Request parameter iteration start");
			}

			// Iterate through request parameters and prepare XHTML fragments without serializing
			for (Enumeration params = request.getParameterNames(); params.hasMoreElements();) 
			{
				String name = (String) params.nextElement();
				String value = request.getParameter(name);
				boolean richText = false;
				boolean cryptedField = false;
				
				if (logger.isDebugEnabled()) 
				{
					logger.debug(new StringBuilder("Parameter name: ").append(name)
						.append(" Value: ").append(value).toString());
				}

				StringBuffer path = new StringBuffer();
				
				// Check if this is the OpenpagesFileName field 
				if (name.equalsIgnoreCase("OpenpagesFileName")
						&& (actionForm.getUsageMode().equals("create") 
								|| actionForm.getUsageMode().equals("edit"))) 
				{
					cwFileName = value;
					
					if (logger.isDebugEnabled())
					{
						logger.debug(new StringBuilder("Form filename: ").append(cwFileName).toString());
					}					
				}
				else if (name.equalsIgnoreCase("OpenpagesFileDescription") && value != null) 
				{
					cwDescription = value;
					
					if (logger.isDebugEnabled())
					{
						logger.debug(new StringBuilder("Form description: ").append(cwDescription).toString());
					}					
				} 
				else if (name.startsWith("OPXF")) 
				{
					if (logger.isDebugEnabled()) 
					{
						logger.debug(new StringBuilder("**********\n\t")
										.append("Raw Field Name: <")
										.append(name).append(">\n**********").toString());
					}
					
					// Decode rich text editor information
					int endOfPrefix = "OPXF".length();
					
					if (name.startsWith("RT", endOfPrefix)) 
					{
						richText = true;
						endOfPrefix += "RT".length();
					} 
					
					// Generate an element name from the field name (i.e. replace each __ with /)
					int i = endOfPrefix;
					while (name.length() > i)
					{
						if (name.substring(i).startsWith("__")) 
						{
							path.append("/");
							i += 2;
						} 
						else 
						{
							path.append(name.charAt(i));
							i++;
						}
					}
					
					// Generate XPath expression
					String xPath = new StringBuilder("/").append(path.toString()).toString();
					if (logger.isDebugEnabled()) 
					{
						logger.debug(new StringBuilder("Processing XPath query: ").append(xPath).toString());
					}

					// Find the closest ancestor of this field that exists
					// If field is intended to be encrypted, it will begin 
					// with the word "CRYPTED"
					String currentElementName = leafName(xPath);
					
					if (currentElementName.startsWith("CRYPTED"))
					{
						cryptedField = true;
					}
					

					if (logger.isDebugEnabled()) 
					{
						logger.debug(new StringBuilder("**********\n\t")
										.append("Current Element Name: <")
										.append(currentElementName).append("> (Encryted: ")
										.append(cryptedField).append(")\n**********").toString());
					}
					Element currentElement = null;
					do 
					{
						xPath = parentName(xPath);
						Node node = instanceDocument.selectSingleNode(xPath);
						currentElement = (Element) node;
						
						if (logger.isDebugEnabled()) 
						{
							logger.debug(new StringBuilder("Current element: ").append(node)
								.append(" ").append(currentElementName).append(" Path: ")
								.append(xPath).toString());
						}
						
						// If the element was found, exit the do while loop
						if (currentElement != null) 
						{
							break;
						}
						currentElementName = new StringBuilder(String.valueOf(leafName(xPath)))
							.append("/").append(currentElementName).toString();
						
						// Continue the do while loop as long as there are more 
						// elements to process
					} while ((xPath != null) && (!xPath.equals("")));
					
					// The shallowest element in the tree must exist
					if (currentElement == null) 
					{
						ErrorHandler.addError(errors, "exception.forms.unexpected");
						logger.trace("Unexpected error.");
					}

					// Encode the value so we can store it as XML
					String encodedValue = null;
					String storedValue = null;
					
					if (richText) 
					{
						encodedValue = value;
					} 
					else 
					{
						encodedValue = xmlEncoder.encode(value);
					}
					
					if (logger.isDebugEnabled())
					{
						logger.debug(new StringBuilder("Encoded value: ").append(encodedValue).toString());
					}
					
					// Encrypt element value, if necessary
					if (cryptedField)
					{
						// Initialize RSA cipher
						RSAEncryptor.setDefaultKeys((new StringBuilder(String.valueOf(AppEnv.getOpenpagesHomeDir())))
							.append("/aurora/conf/security/z393d832.1").toString(), 
						    (new StringBuilder(String.valueOf(AppEnv.getOpenpagesHomeDir())))
							.append("/aurora/conf/security/a7021r32.0").toString());
						
						// Encrypt element value
						storedValue = RSAEncryptor.encrypt(value);
					}
					else
					{
						storedValue = encodedValue;
					}
					
					if (logger.isDebugEnabled())
					{
						logger.debug(new StringBuilder("Stored value: ").append(storedValue).toString());
					}
					
					// Wrap content in nested elements named after the 
					// slash separated parts of currentElementName
					String rawFragment = generateXHTMLFragment(currentElementName, storedValue);												
					Document fragmentDoc = null;
					
					try 
					{
						fragmentDoc = DocumentHelper.parseText(rawFragment);	
					}
					catch (DocumentException de) 
					{
						logger.trace(new StringBuilder("XML Parse error (").append(currentElementName)
		    						.append(")").toString(), de);
			            ErrorHandler.addError(errors, "exception.forms.parse.fragment");
					}
					
					List currentContent = currentElement.content();
					
					// If it's a replacement:
					Node childToReplace = currentElement.selectSingleNode(currentElementName);
					
					if (childToReplace != null) 
					{
						int index = currentContent.indexOf(childToReplace);
						currentContent.remove(index);
						
						if (logger.isDebugEnabled()) 
						{
							logger.debug(new StringBuilder("Replacing in current element: ")
			                  .append(fragmentDoc.getRootElement().asXML()).toString());
						}
						
						currentContent.addAll(index, fragmentDoc.getRootElement().content());
					} 
					else 
					{
						if (logger.isDebugEnabled()) 
						{
							logger.debug(new StringBuilder("Appending to current element: ")
			                  .append(fragmentDoc.getRootElement().asXML()).toString());
						}
						currentContent.addAll(fragmentDoc.getRootElement().content());
					}
				}
			}
						
			if (logger.isDebugEnabled()) 
			{
				logger.debug("Request parameter iteration end");
			}

			// A resource name set on the action form overrides the 
			// file name submitted with the form.
			String resourceName = actionForm.getResourceName();
			
			if (resourceName != null && resourceName.length() > 0) 
			{
				cwFileName = resourceName;
			}

			OutputFormat outformat = new OutputFormat();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			XMLWriter writer = new XMLWriter(os, outformat);
			
			if (logger.isDebugEnabled()) 
			{
				logger.debug(new StringBuilder("Merged instance document (as XML): ")
					.append(instanceDocument.asXML()).toString());
			}
			
			writer.write(instanceDocument);
			writer.flush();
			writer.close();
			mergedContents = os.toByteArray();
			if (logger.isDebugEnabled()) 
			{
				logger.debug(new StringBuilder("Merged instance document (from bytes ")
				.append(mergedContents.length).append("): ")
				.append(new String(mergedContents, "utf-8")).toString());
			}

			if (actionForm.getUsageMode().equals("create")) 
			{
				// Write Instance File out, persist and return
				File instanceFile = writeInstanceFile(cwFileName, mergedContents);

				FormFile uploadFile = new DiskFile(instanceFile.getAbsolutePath());
				uploadFile.setFileName(instanceFile.getName());
				uploadFile.setContentType("text/xml");
				uploadFile.setFileSize(new Long(instanceFile.length()).intValue());

				actionForm.setTempFormFile(uploadFile);
				actionForm.getResourceSummary().setName(cwFileName);
				if (cwDescription != null) 
				{
					actionForm.getResourceSummary().setDescription(cwDescription);
				}
			} 
			else if (actionForm.getUsageMode().equals("edit")) 
			{
				if (cwFileName == null) 
				{
					// Strip the file extension from the resource name
					String fullFilename = actionForm.getResourceSummary().getName();
					cwFileName = fullFilename.substring(0, fullFilename.lastIndexOf("."));
				}

				File instanceFile = writeInstanceFile(cwFileName, mergedContents);

				FormFile uploadFile = new DiskFile(instanceFile.getAbsolutePath());
				uploadFile.setFileName(instanceFile.getName());
				uploadFile.setContentType("text/xml");
				uploadFile.setFileSize(new Long(instanceFile.length()).intValue());

				actionForm.setTempFormFile(uploadFile);
				if (cwDescription != null) 
				{
					actionForm.getResourceSummary().setDescription(cwDescription);
				}
			}
		} 
		catch (Exception e) 
		{
			ErrorHandler.addError(errors, "exception.forms.unexpected");
		}
		
		if (logger.isDebugEnabled())
		{
			logger.debug("Leaving mergeFormFields() ...");
		}
	}
	
	/**
	 * Parses fetched instance contents with external entities and DTDs turned off.
	 */
	private static Document readInstance(byte[] instanceContents) throws DocumentException, SAXException
	{
		SAXReader saxReader = new SAXReader();
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return saxReader.read(new ByteArrayInputStream(instanceContents));
	}

	/**
	 * Private  helper method to return the last element of an XPath query.
	 * For example, evaluate "leaf" in /aaa/bbb/ccc/leaf.
	 * 
	 * @param uri
	 * 		The XPath query string to parse
	 * 
	 * @return The last element of an XPath query 
	 */
	private static String leafName(String uri)
	{
		if (logger.isDebugEnabled()) 
    	{
    		logger.debug("Entered leafName() ...");
    	}
		
		return uri.substring(uri.lastIndexOf("/") + 1);
	}
	
	/**
	 * Private helper method to return an XPath query without its last element.  
	 * For example, evaluate "/aaa/bbb/ccc" for /aaa/bbb/ccc/leaf
	 * 
	 * @param uri
	 * 		The XPath query string to parse
	 *  
	 * @return The XPath query without its last element, or null if the string 
	 *         has at most one character, or the final slash is missing or is 
	 *         the first character of the string
	 */
	private static String parentName(String uri)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entered parentName() ...");
		}

		String parent = null;

		if (uri.length() > 1)
		{
			int slash = uri.lastIndexOf('/');

			if (slash > 0)
			{
				parent = uri.substring(0, slash);
			}
		}

		return parent;
	}
	
	protected static String generateXHTMLFragment(String insertElementName, String elementValue)
	{
		if (logger.isDebugEnabled()) 
    	{
    		logger.debug("Entered generateXHTMLFragment() ...");
    	}
		
		if (logger.isDebugEnabled()) 
    	{
    		logger.debug(new StringBuilder("Insert element and value: ").append(insertElementName)
    						.append(" ").append(elementValue).toString());
    	}
		
		// No element names left to wrap the value in
		if (insertElementName == null || insertElementName.equals(""))
		{

			// Wrap the nested elements in a fragment document 
			// that declares the Openpages entities
			String XHTMLFragment = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE fragment [")
									.append("\t")
									.append("<!ENTITY % cwe SYSTEM  \"").append(AppEnv.getOpenpagesHomeDir())
									.append("/aurora/conf/Forms/OpenpagesEntities.dtd\">")
									.append("\t")
									.append("%cwe;").append("]>")
									.append("\t")
									.append("<fragment>").append(elementValue).append("</fragment>").toString();
			return XHTMLFragment;
		}
		else
		{
			// Recursively wrap the value in the element names, 
			// deepest element first.
			String deepestElementName = leafName(insertElementName);
			String shallowerElementName = parentName(insertElementName);
			
			String value = new StringBuilder("<").append(deepestElementName).append(">")
							.append(elementValue).append("</")
							.append(deepestElementName).append(">").toString();
			return generateXHTMLFragment(shallowerElementName, value);
		}
	}
	
	/**
	 * Helper Method: Write out XML instance to use it as a file.
	 * 
	 * @param filename
	 * 			Name of the file to add content to.
	 * 
	 * @param contents
	 * 			The byte array containing the file contents
	 * 
	 * @return The recently created file
	 * 
	 * @throws ServletException
     *             Thrown if the file cannot be created.
     *             
     * @throws Exception	   
	 */
	protected static File writeInstanceFile(String filename, byte[] contents) 
		throws ServletException, Exception
	{
		if (logger.isDebugEnabled()) 
		{
			logger.debug("Entered writeInstanceFile(filename, contents) ...");
		}
		
		if (logger.isDebugEnabled()) 
		{
			logger.debug(new StringBuilder("Writing instance file to file : {").append(filename)
						.append("} ").append(new String(contents)).toString());
		}
    	
		// Use the given file name, or a temporary file if there is none
		File instanceFile = null;

		if (filename != null) 
		{
			// Only the last path component is used, so the file cannot be placed elsewhere
			File instanceDir = File.createTempFile("XMLInstance", "");
			instanceDir.delete();
			if (!instanceDir.mkdir()) 
			{
				throw new ServletException("Cannot create file for merged updates!");
			}
			instanceDir.deleteOnExit();
			instanceFile = new File(instanceDir, new StringBuilder(String.valueOf(new File(filename).getName())).append(".xml").toString());
			
			if (instanceFile.exists()) 
			{
				instanceFile.delete();
			}
			if (!instanceFile.createNewFile()) 
			{
				throw new ServletException("Cannot create file for merged updates!");
			}
			
		} 
		else 
		{
			// Generate a temporary file name to create a temporary form instance
			instanceFile = File.createTempFile("XMLInstance", ".xml");
		}

		// Delete on exit 
		instanceFile.deleteOnExit();

		// Add contents and return
		OutputStream instanceOutput = new FileOutputStream(instanceFile);
		instanceOutput.write(contents);
		instanceOutput.flush();
		instanceOutput.close();

		return instanceFile;
	}
	
	/**
	 * Called to commit instance to the repository
	 * 
	 * @param request
	 * 			HTTP request object
	 * 
	 * @param actionForm
	 * 			The current ActionForm
     *        
     * @param bundles 
     * 			Associated resource bundles
	 * 
	 * @throws ServletException
	 * 				Thrown if there are errors reading resource data     
	 * 
	 *  @throws Exception
	 */
	public static void writeResource(HttpServletRequest request, FormsActionForm actionForm, ArrayList bundles)
		throws IOException, ServletException, Exception
	{
		/** 
		 * Update Form instance, that is, update properties and commit the XML file
		 */
		FormFile formFile = actionForm.getTempFormFile();
		
		if (logger.isDebugEnabled()) 
		{
			logger.debug(new StringBuilder("Writing resource ==> Name: ").append(formFile.getFileName())
				.append(" MIME Type: ").append(formFile.getContentType())
				.append(" Size: ").append(formFile.getFileSize()).toString());
		}
		
		InputStream inputStream = null;
	    
        try
        {
        	MetaDataService ms = HttpContext.getMetadataService(request);
			RepositoryService rs = HttpContext.getRepositoryService(request);
			
            // Get InputStream
            inputStream = formFile.getInputStream();
            long contentLength = formFile.getFileSize();
            
            // Get resource parent
            ResourceSummary parentFolderResourceSummary = null;
            
            if (StringUtil.isGood(actionForm.getParentPath()))
            {
                parentFolderResourceSummary = 
                	rs.getResourceSummary(actionForm.getParentPath());
            }
            else if (StringUtil.isGood(actionForm.getParentFolderId()))
            {
                ResourceId parentFolderId = 
                    StringUtil.stringToResourceId(actionForm.getParentFolderId());
                    
                parentFolderResourceSummary = 
                    rs.getResourceSummary(parentFolderId);
            }
            else
            {
                throw new IllegalStateException("Parent is not specified");
            }
            
			FileTypeSummary fileTypeSummary = ms.getFileTypeSummary("xml (text/xml)");
			ContentTypeId contentTypeId = ms.getContentTypeId(actionForm.getContentTypeName());
			 
			// Check if the file already exists
            ResourceSummary fileResourceSummary = null;
            boolean bResourceExists = true;
            
			String fileResourcePath = new StringBuilder(String.valueOf(parentFolderResourceSummary.getFullPath())).append("/")
					.append(formFile.getFileName()).toString();
			
			try 
			{
				fileResourceSummary = rs.getResourceSummary(fileResourcePath);
	
				if (logger.isDebugEnabled()) 
				{
					logger.debug("The resource already exists. Updating ...");
				}			
			} 
			catch (Exception e)	
			{
				// The resource does not already exists
				bResourceExists = false;
				
				if (logger.isDebugEnabled())
				{
					logger.debug("The resource does not exist. Creating ...");
				}
			} 
			
			// Create or update resource
			Resource formResource = null;
			
			if (bResourceExists)
			{
				// Update existing resource
				if (logger.isDebugEnabled())
				{
					logger.debug("Checking out resource ...");
				}
				formResource = rs.checkoutFile(fileResourceSummary.getResourceId());
				
				if (actionForm.getResourceSummary().getDescription() != null)
				{
					if (logger.isDebugEnabled())
					{
						logger.debug("Updating resource description ...");
					}
					
					formResource.setDescription(actionForm.getResourceSummary().getDescription());	
				}
				
				if (logger.isDebugEnabled())
				{
					logger.debug("Checking in resource ...");
				}
				
				rs.checkinFile(formResource, inputStream);
			}
			else
			{
				
				// Instantiate Resource object
				if (logger.isDebugEnabled())
				{
					logger.debug("Instantiating new Resource object ...");
				}
				
				formResource = new Resource(formFile.getFileName(), 
								actionForm.getResourceSummary().getDescription(), 
								new ResourceTypeId(1L), 
								new SubResourceTypeId(1L), 
								parentFolderResourceSummary.getResourceId(), 
								true, 
								null, 
								fileTypeSummary.getFileTypeId(), 
								contentTypeId, 
								null, 
								new VisibilityTypeId(1L), 
								true); 
				
				if (logger.isDebugEnabled())
				{
					logger.debug("Instantiating new Version object ...");
				}
				Version version = new Version("", contentLength, bundles);
				
				ArrayList versions = new ArrayList();
				versions.add(version);
				formResource.setVersions(versions);	
				
				if (logger.isDebugEnabled())
				{
					logger.debug("Creating resource ...");
				}
				
				rs.createResource(formResource, inputStream);
				
			}
			
			// Update the resource summary for the form in FormsActionForm object
			fileResourceSummary = rs.getResourceSummary(fileResourcePath);
			actionForm.setResourceSummary(fileResourceSummary);
        }
    	catch (Exception e)
    	{
    		if (logger.isDebugEnabled()) 
    		{
    			logger.debug("Exception occured:", e);
    		}
    		
    		throw e;
    	}
    	finally 
		{
			if (inputStream != null) 
			{
				inputStream.close();
			}
			
			if (actionForm.getTempFormFile() != null) 
			{
				actionForm.setTempFormFile(null);
			}
			
			if (formFile != null) 
			{
				formFile.destroy();
			}	
		}
	}
	
	/**
	 * Returns an XML Document of the InstanceDocument
	 * @param actionForm The actionForm
	 * @param request The request
	 * @param errors ActionErrors that contains all the potential errors
	 * @return Document DOM of the InstanceDocument
	 * @throws IOException
	 * @throws ServletException
	 */
	public static Document getDocument(FormsActionForm actionForm, 
									   HttpServletRequest request,
									   ActionErrors errors)
		throws IOException, ServletException
	{
		if (logger.isDebugEnabled()) 
		{
			logger.debug("Entered getDocument() ...");
		}
		
		Document instanceDocument = null;
		
		try
		{
			if (actionForm == null) 
			{
				ErrorHandler.addError(errors, "exception.forms.unexpected");
				logger.trace("Unexpected error.");
			}

			MetaDataService metadataService = HttpContext.getMetadataService(request);
			ContentTypeSummary contentTypeSummary = metadataService.getContentTypeSummary(actionForm.getContentTypeName());

			// Read in existing instance (possible under invocation, checked out, checked in or empty version)
			byte[] instanceContents = fetchInstanceContents(request, actionForm, contentTypeSummary);
			
			if (logger.isDebugEnabled()) 
			{
				logger.debug(new StringBuilder("Instance raw contents: ")
					.append(new String(instanceContents)).toString());
			}
						
			try 
			{
	            instanceDocument = readInstance(instanceContents);
			}
			catch (DocumentException de) 
			{
				logger.trace("XML Parse error", de);
	            ErrorHandler.addError(errors, "exception.forms.parse.instance");
			}
			
			if (logger.isDebugEnabled()) 
			{
				logger.debug(new StringBuilder("Instance document parsed contents: ")
					.append(instanceDocument.asXML()).toString());
			}
		} 
		catch (Exception e) 
		{
			ErrorHandler.addError(errors, "exception.forms.unexpected");
			logger.trace("Unexpected error", e);
		}
		
		if (logger.isDebugEnabled())
		{
			logger.debug("Leaving getDocument() ...");
		}
		
		return instanceDocument;
	}
}
