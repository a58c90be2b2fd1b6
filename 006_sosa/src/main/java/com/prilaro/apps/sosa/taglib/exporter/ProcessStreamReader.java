package com.prilaro.apps.sosa.taglib.exporter;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Continuous reading of bytes from a process stream. 
 * 
 * When a process is created, if its output stream is not read
 * relatively fast, the process blocks. This class simply 
 * reads from the process input stream continuously so that processing can happen 
 * as expected. 
 * 
 */
public class ProcessStreamReader implements Runnable
{
    // The process we are watching
    private Process process;
    
    /**
     * listSize is fixed in the constructor, so entries added to the list afterwards are never
     * checked.
     */
    private List allowedErrors;
    private int listSize = 0;    
    
    // Statuses to help determine what to do when reading the streams
    public static final int STATUS_PROCESSING = 1;
    /**
     * status starts as PROCESSING and changes once, to ERROR or COMPLETE, when readStream ends.
     */
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_COMPLETE = 3;
 
    // The current status
    private volatile int status = STATUS_PROCESSING;
    
    // A pre-defined error string to look for in the stream 
    public final static String ERROR = "error";
    
    // Container for the last read time (what ever the data)
    private volatile long lastRead = 0;
    
    // Container for last messages in the stream
    private ArrayList lastMessages = new ArrayList();
    
    private volatile String errorMessage;
    private volatile Exception exception;
    
    /**
     * Constructor for the ProcessStreamReader
     * 
     * @param process : The process who's stream we want to watch
     * @param allowedErrors : Texts that do not count as errors when found in the stream
     */
    public ProcessStreamReader(Process process, List allowedErrors)
    {
        this.process = process;
        this.allowedErrors = allowedErrors;
        if (this.allowedErrors != null)
        {
            this.listSize = this.allowedErrors.size();    
        }
    }
    
    public int getStatus()
    {
        return this.status;
    }
    
    public Exception getException()
    {
        return this.exception;
    }
    
    public String getErrorMessage()
    {
        return this.errorMessage;
    }
    
    /**
     * Joins the last numMessages chunks, each followed by a space, or all of them if there are
     * fewer. For example, 7 chunks and numMessages 5 gives chunks 2 to 6. No chunks gives "".
     */
    public String getLastMessages(int numMessages)
    {
        StringBuffer buffer = new StringBuffer();
        
        synchronized (this.lastMessages)
        {
        int size = this.lastMessages.size();
        
        int idx = 0;
        
        if (size >= numMessages)
        {
            idx = size - numMessages;
        }
        for (int i = idx; i < size; i++)
        {
            buffer.append((String)this.lastMessages.get(i));
            buffer.append(" ");
        }        
        }
        
        return buffer.toString();
    }
    
    public long getLastReadTime()
    {
        return this.lastRead;
    }
    
    
    /**
     * Matches case-insensitively against each allowed entry as a substring. A null list leaves
     * listSize at 0, so nothing is allowed.
     */
    private boolean isAllowed(String s)
    {
        String allowedError = null;
        boolean isAllowed = false;
                        
        for (int i = 0; i < listSize; i++)
        {
            allowedError = (String)allowedErrors.get(i);
            allowedError = allowedError.toLowerCase();
            if (s.toLowerCase().indexOf(allowedError) != -1)
            {
                isAllowed = true;
                break;
            }
        }
        
        return isAllowed;
    }
    
    /**
     * Update the lastRead time
     *
     */
    private void updateLastRead()
    {
        lastRead = System.currentTimeMillis();
    }
    
    /**
     * Run method for the thread. This simply calls the readStream method.
     */
    public void run()
    {
        readStream();
    }

    /**
     * Reads the process Input stream until the read method returns -1 or an 
     * error that is not allowed is found. Then the stream is closed and the thread ends.  
     * 
     * It is important that the process streams are read within a reasonable 
     * time period or processes can potentially hang.
     */
    public void readStream()
    {  
        BufferedInputStream bis = null;
        String lastMessage = null;
        
        try
        {
            int len = 1024;
            int offset = 0;

            byte[] bytes = new byte[len];

            // The time is stamped just before each blocking read, so lastRead marks when the
            // latest read started, not when data arrived.
            updateLastRead();
            bis = new BufferedInputStream(this.process.getInputStream());
            int b = bis.read(bytes, offset, len);

            while (b != -1)
            {
                // The whole 1024-byte buffer is decoded, not just b bytes. A fresh zero-filled
                // array on each pass keeps earlier data out of a short read, and trim strips the
                // trailing NUL characters.
                lastMessage = new String(bytes);
                lastMessage = lastMessage.trim();
                synchronized (lastMessages)
                {
                    lastMessages.add(lastMessage);
                }
                
                // Any chunk containing "error", in any case, stops reading unless isAllowed
                // exempts it.
                if (lastMessage.toLowerCase().indexOf(ERROR) != -1)
                {
                    if (!isAllowed(lastMessage))
                    {
                        status = STATUS_ERROR;
                        errorMessage = lastMessage;
                        break;
                    }
                }                    
                
                bytes = new byte[len];
                updateLastRead();
                b = bis.read(bytes, offset, len);
            }
            
            // Breaking on an error keeps STATUS_ERROR; reaching the end of the stream gives
            // STATUS_COMPLETE.
            if (status != STATUS_ERROR)
            {
                status = STATUS_COMPLETE;
            }
        }
        catch (Exception e)
        {
            // A read failure also ends as STATUS_ERROR, with the cause kept for getException().
            status = STATUS_ERROR;
            exception = e;
        }
        finally
        {
            try
            {
                bis.close();     
            }
            catch (Exception ignore)
            {
            }
        }
    }
  
}
