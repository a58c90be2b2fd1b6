package com.prilaro.apps.common.ajax;

/**
 * Enumerates the potential status of an ajax request.
 */
public class AjaxRequestStatus
{
    /* Constants */
    private static final String STATUS_COMPLETE         = "complete";       //$NON-NLS-1$
    private static final String STATUS_PROCESSING       = "processing";     //$NON-NLS-1$
    private static final String STATUS_ERROR            = "error";          //$NON-NLS-1$
    private static final String STATUS_CANCELLED        = "cancelled";      //$NON-NLS-1$

    /* Data Members */
    private String status   = null;

    /* Enumerators */
    public static final AjaxRequestStatus COMPLETE          = new AjaxRequestStatus( STATUS_COMPLETE );
    /**
     * Only these four instances exist, because the constructor is private. Callers such as
     * AjaxServlet compare statuses with ==, which relies on that.
     */
    public static final AjaxRequestStatus PROCESSING        = new AjaxRequestStatus( STATUS_PROCESSING );
    public static final AjaxRequestStatus ERROR             = new AjaxRequestStatus( STATUS_ERROR );
    public static final AjaxRequestStatus CANCELLED         = new AjaxRequestStatus( STATUS_CANCELLED );


    /* Default Constructor */
    private AjaxRequestStatus( String status )
    {
        this.status = status;
    }

    /**
     * Retrieves the string representation of this request status.
     *
     * @return the string representation of this request status.
     */
    public String getStatus()
    {
        // This is the text written inside the status element of the response.
        return status;
    }

}
