package com.prilaro.apps.service.object;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.AbstractServiceAction;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.application.util.ApplicationException;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.CheckOutException;
import com.prilaro.sdk.repository.FileLocation;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 
 * An object service action which brings an object up to date. The object is
 * renamed if a name is given, checked out, updated with the description,
 * bundles and comment, and checked in again.
 * 
 */
public class ObjectServiceUpdateAction extends AbstractServiceAction {
	/**
	 * These fields are fixed at construction. Only _processedObject changes: checkOut sets it, and
	 * update and postProcess read it.
	 */
	protected final ResourceId _objectId;
	protected final String _name;
	protected final String _description;
	protected final List _bundles;
	protected final String _comment;

	protected Resource _processedObject = null;

	/**
	 * 
	 * @param objectId
	 * @param name
	 * @param description
	 * @param bundles
	 * @param comment
	 * @param session
	 * @throws OpenpagesException
	 */
	protected ObjectServiceUpdateAction(ResourceId objectId, String name,
	                                    String description, List bundles, String comment,
	                                    OpenpagesSession session) throws OpenpagesException {
		super(session);

		_objectId = objectId;
		_name = name;
		_description = description;
		_bundles = bundles;
		_comment = comment;

		// init is empty, so construction makes no repository calls.
		init();
	}

	public boolean validate() throws OpenpagesException {
		return true;
	}

	/**
	 * Renames the object if a name is given, then checks it out.
	 * 
	 * @throws OpenpagesException
	 */
	@Override
	public void preProcess() throws OpenpagesException {
		// The rename goes straight to the repository before the checkout, so it has already
		// happened if the checkout then fails.
		rename();

		checkOut();
	}

	/**
	 * 
	 * @throws OpenpagesException
	 */
	public final void process() throws OpenpagesException {
		// This method is final, so subclasses can change the pre and post steps but not the update
		// and check-in.
		update();
	}

	/**
	 * Returns the processed object.
	 * 
	 * @return The object which execution is steered towards.
	 * @throws OpenpagesException
	 */
	@Override
	public AbstractObject postProcess() throws OpenpagesException {
		return _processedObject;
	}

	/**
	 * No initialisation required.
	 * @throws OpenpagesException
	 */
	private void init() throws OpenpagesException {
	}

	/**
     * 
     * @throws OpenpagesException
     */
    private void rename()
        throws OpenpagesException
    {
        if ( StringUtil.isGood( _name ) ) {
        	final RepositoryService repositoryService = _session.getRepositoryService();

        	repositoryService.renameResource(_objectId, _name);
        }
    }

	/**
	 * Checkout the object.
	 * 
	 * @throws OpenpagesException
	 */
	private void checkOut() throws OpenpagesException {
		RepositoryService repositoryService = _session.getRepositoryService();

		try {
			// _processedObject must be set here, because update works on it.
			_processedObject = repositoryService.checkoutFile( _objectId );
		} 
		catch ( CheckOutException coe ) {
			// Code -3535 is recovered from by using the resource that is already checked out.
			// Every other checkout error is rethrown.
			if ( -3535 == coe.getCode() ) {
				/*
				 * We are already checked out.
				 */
				_processedObject = repositoryService.getCheckedoutResource( _objectId );
			}
			else {
				throw coe;
			}
		}
	}

	/**
	 * Update and checkin the object.
	 * 
	 * @throws OpenpagesException
	 */

	private void update() throws OpenpagesException {
		// This also sets the latest version's content length to the resource's and replaces its
		// bundles with a copy of _bundles.
		final long contentLength = _processedObject.getContentLength();
		ObjectServiceUtil.update( _processedObject, _description, _bundles,
				_comment );

		RepositoryService repositoryService = _session.getRepositoryService();

		// A non-empty file is read back whole into memory and checked in again, so its content
		// carries over. An empty one is checked in from an empty stream.
		if ( contentLength > 0 ) {
			try {
				/*
				 * Since this is Update, we will take the latest version of the
				 * file and prepare it for check in.
				 */
				FileLocation fileLocation = repositoryService.getFileLocation(
						_processedObject.getResourceId(), _processedObject.getVersionId() );

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				fileLocation.read( baos );

				ByteArrayInputStream bais = new ByteArrayInputStream( baos.toByteArray() );

				repositoryService.checkinFile( _processedObject, bais );
			}
			catch ( IOException ioe ) {
				throw new ApplicationException( ioe.hashCode() );
			}
		} 
		else {
			ByteArrayInputStream bais = new ByteArrayInputStream( new byte[ 0 ] );
			repositoryService.checkinFile( _processedObject, bais );
		}

		// This is set only after the check-in succeeds. The manager's update reads it to decide
		// whether an access denial skips rollback.
		this.bActionProcessed = true;
	}
}
