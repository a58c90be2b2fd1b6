package com.prilaro.apps.service.signature;

import com.prilaro.apps.service.object.CreateObjectOptions;

/**
 * Options for creating a signature. A signature is created by the object create action, so it
 * takes the object create options; its name and folder are generated and its parent object is
 * set by the signature service.
 */
public class CreateSignatureOptions extends CreateObjectOptions {

	public CreateSignatureOptions() {
	}
}
