/*
 * Drives a FastMap import. processInput may encrypt the input template, then
 * validateFastMapTemplate collects the workbook files under the input path and handles each one in
 * turn: it decrypts the file, hands it to the reader a subclass supplies through getReader, and
 * encrypts it again. Readers store parsed resources and parent-child links in the shared
 * OPResourceManager through addResource. processOutput then passes that manager and the options to
 * the writer. A subclass must set the logger and the writer first, because the error paths and
 * processOutput use them directly.
 */
package com.prilaro.apps.common.tools.fastmap;

import com.prilaro.apps.common.tools.fastmap.configuration.ContentTypeSettings;
import com.prilaro.apps.common.tools.fastmap.configuration.FastMapOptions;
import com.prilaro.apps.common.tools.fastmap.configuration.InputSettings;
import com.prilaro.apps.common.tools.fastmap.logging.Dictionary;
import com.prilaro.apps.common.tools.fastmap.logging.OPLog;
import com.prilaro.apps.common.tools.fastmap.logging.OPMessage;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResource;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResourceManager;
import com.prilaro.apps.common.tools.fastmap.reader.FastMapReader;
import com.prilaro.apps.common.tools.fastmap.util.FastMapConstants;
import com.prilaro.apps.common.tools.fastmap.util.FileComparator;
import com.prilaro.apps.common.tools.fastmap.util.FileFilter;
import com.prilaro.apps.common.tools.fastmap.writer.IFastMapDataWriter;
import com.prilaro.aurora.service.util.ConfigurationUtil;
import com.prilaro.sdk.admin.registry.Registry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FastMapBase
implements FastMapConstants
{
  private OPResourceManager resManager;
  private IFastMapDataWriter writer = null;
  private OPLog opLogger;
  private FastMapOptions options;
  protected InputSettings settings;
  /**
   * Set after the first successful encryption in processInput, so that calling it again on the
   * same instance does not encrypt the input path a second time.
   */
  private boolean isEncrypted=false;

  public FastMapBase(InputSettings settings)
  {
    this.settings = settings;

    // createOptions can be overridden and runs before any subclass constructor body. The default
    // gives fresh, empty settings, so a subclass that needs the caller's settings inside the
    // options must replace them afterwards.
    setOptions(createOptions());

    setResourceManager(new OPResourceManager(this));
  }

  protected FastMapOptions createOptions()
  {
    return new FastMapOptions(new InputSettings(), new ContentTypeSettings(), new Dictionary());
  }

  /**
   * Clears the resource manager only when bResources is true and a manager exists. Each template
   * validation calls this first, so resources from an earlier run do not mix with the new ones.
   */
  public void clear(boolean bResources, boolean bFolders)
  {
    if ((bResources) && (getResourceManager() != null))
    {
      getResourceManager().clear();
    }
  }

  public InputSettings getSettings()
  {
    return this.settings;
  }

  public OPResourceManager getResourceManager()
  {
    return this.resManager;
  }

  protected void setResourceManager(OPResourceManager resManager)
  {
    this.resManager = resManager;
  }

  protected void setFastMapWriter(IFastMapDataWriter writer)
  {
    this.writer = writer;
  }

  protected IFastMapDataWriter getFastMapWriter()
  {
    return this.writer;
  }

  protected void setOptions(FastMapOptions options)
  {
    this.options = options;
  }

  public FastMapOptions getOptions()
  {
    return this.options;
  }

  protected void setLogger(OPLog logger)
  {
    this.opLogger = logger;
  }

  public OPLog getOPLog()
  {
    return this.opLogger;
  }

  /**
   * Any exception from the manager is swallowed and reported as false, so a failed lookup looks
   * the same as a missing resource.
   */
  public boolean doesResourceExist(String fullPath)
  {
    boolean exists = false;

    try
    {
      exists = getResourceManager().doesResourceExist(fullPath);
    }
    catch (Exception ex)
    {
    }

    return exists;
  }

  /**
   * When a full path has already been processed, the first instance is kept if
   * getShouldUseFirstInstance is true; otherwise updateResource replaces it at the given index. A
   * new path is added at that index.
   */
  @SuppressWarnings("static-access")
  public void addResource(int index, OPResource res)
  {
    if (getResourceManager().isResourceAlreadyProcessed(res.getFullPath()))
    {
      if (!this.settings.getShouldUseFirstInstance())
        getResourceManager().updateResource(index, res);
    }
    else
    {
      getResourceManager().addResource(index, res);
    }
  }

  public void addResource(OPResource res)
  {
    addResource(-1, res);
  }

  /**
   * The child is added first so that it is registered before the relationship to it is recorded.
   */
  public void addResource(OPResource parent, OPResource child)
  {
    addResource(child);
    addResourceRelationship(parent, child);
  }

  public void addResourceRelationship(OPResource parent, OPResource child)
  {
    getResourceManager().addResourceRelationship(parent, child);
  }

  public void removeResourceRelationship(OPResource parent, OPResource child)
  {
    getResourceManager().removeResourceRelationship(parent, child);
  }

  public void processInput()
    throws Exception
  {
	  // This reads the registry flag with a default of false when the entry is absent. The
	  // no-argument validateFastMapTemplate reads the same flag with a default of true.
	  String fastMapFileEncryptEnabled="false";
	  fastMapFileEncryptEnabled = Registry.getStringValue( "/OpenPages/Applications/GRCM/FastMap/Encrypt FastMap Files", fastMapFileEncryptEnabled );
	  try{
		  if(!isEncrypted )
		  {
			  if (fastMapFileEncryptEnabled.equalsIgnoreCase("true"))
			  {
				String inputPath = this.settings.getInputPath();
				ConfigurationUtil.encryptFile(inputPath);
				isEncrypted=true;
			  }
		  }
	   }catch(Exception e){
				
				// An encryption failure is only logged. Validation still runs, and it still tries
				// to decrypt when the flag is true.
				OPMessage error = new OPMessage("FM-SECURITY-0001", "Error occured encrypting FastMap import template. See aurora.log for details.");
				this.opLogger.logMessage(error);
				
		}
    validateFastMapTemplate(fastMapFileEncryptEnabled.equalsIgnoreCase("true"));
  }
  
  /**
   * Reads the same registry flag, but a missing entry counts as true, so every file is decrypted
   * before reading and encrypted again afterwards.
   */
  public void validateFastMapTemplate()
          throws Exception
  {
	  String fastMapFileEncryptEnabled = Registry.getStringValue( "/OpenPages/Applications/GRCM/FastMap/Encrypt FastMap Files", "true" );
      boolean encryptedFile = fastMapFileEncryptEnabled.equalsIgnoreCase("true");
      validateFastMapTemplate(encryptedFile);
  }
  
  public void validateFastMapTemplate(boolean encryptedFile)
	        throws Exception
	  {
	    long start = System.currentTimeMillis();

	    clear(true, true);

	    String inputPath =this.settings.getInputPath();

	    List fileList = getFilesToProcess(inputPath);
	    if (fileList.size() != 0)
	    {
	      int n = fileList.size();
	      for (int i = 0; i < n; i++)
	      {
	        File f = (File)fileList.get(i);
	        try{
	        	// A decryption failure is logged, and the file is still handed to the reader.
	        	if(encryptedFile)
	        	{
	        		ConfigurationUtil.decryptFile(f.getAbsolutePath());
	        	}
	        }
	        catch(Exception e)
	        {
					OPMessage error = new OPMessage("FM-SECURITY-0001", "Error occured decrypting FastMap import template. See aurora.log for details.");
					this.opLogger.logMessage(error);
					
				}
	      // The finally block encrypts the file again whether or not reading succeeded, so an
	      // exception from getReader or processFile does not leave the file decrypted.
	      try{
	      FastMapReader reader = getReader(f);
	      processFile(reader, f);
	      } finally {
	      try{
	        	if(encryptedFile)
	        	{
	        		ConfigurationUtil.encryptFile(f.getAbsolutePath());
	        	}
	        }catch(Exception e)
	        {
					OPMessage error = new OPMessage("FM-SECURITY-0001", "Error occured encrypting FastMap import template. See aurora.log for details.");
					this.opLogger.logMessage(error);
					
				}
	      }
	      }
	    }
	    else
	    {
	      // No file matched, so FILE-0003 is logged with the input path.
	      OPMessage error = new OPMessage("FILE-0003", inputPath);
	      this.opLogger.logMessage(error);
	    }
	    if (getOptions().getInputSettings().getDebugMode())
	    {
	      System.out.println("Excel file read in " + (System.currentTimeMillis() - start) + " ms.");
	    }
	  }

  /**
   * A directory yields the files that the xls filter returns, or an empty list if the filter
   * throws. A plain file is taken whatever its extension. A path that is neither gives an empty
   * list. FileComparator orders the result.
   */
  protected List getFilesToProcess(String inputPath)
  {
    List fileList = new ArrayList();

    File file = new File(inputPath);
    if (file.isDirectory())
    {
      FileFilter filter = new FileFilter(new String[] { "xls" });
      try{
      fileList=filter.getFiles(file, false);
      }
      catch(Exception ex)
      {
    	 fileList= new ArrayList();
      }
      Collections.sort(fileList, new FileComparator());
    }
    else if (file.isFile())
    {
      fileList.add(file);
    }

    Collections.sort(fileList, new FileComparator());
    return fileList;
  }

  protected void processFile(FastMapReader reader, File f)
    throws Exception
  {
    // Once the log holds an error, no further file is read, whether the error came from setup or
    // from an earlier file.
    if (this.opLogger.getNumberOfErrors() == 0)
      reader.process();
  }

  protected abstract FastMapReader getReader(File paramFile);

  /**
   * Generation errors are logged as FILE-0002 together with the exception instead of being thrown.
   */
  public void processOutput()
  {
    try
    {
      this.writer.generateResources(this.resManager, this.options);
    } catch (Exception e) {
      OPMessage msg = new OPMessage("FILE-0002");
      this.opLogger.logMessage(msg, e);
    }
  }
}
