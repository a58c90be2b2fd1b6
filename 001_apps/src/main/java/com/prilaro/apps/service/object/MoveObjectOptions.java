package com.prilaro.apps.service.object;

import java.io.Serializable;

/**
 * Options for a move operation.
 */
public class MoveObjectOptions implements Serializable {

	/**
	 * Holds no fields, so every instance is equivalent.
	 */
	public MoveObjectOptions() {
	}
}
