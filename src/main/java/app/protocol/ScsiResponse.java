package app.protocol;

import android.os.Bundle;

/**
 * Base class of the parsed responses from the drive.
 */
public abstract class ScsiResponse {

	/**
	 * Creates a bundle of string values.
	 * @return The created bundle.
	 */
	public abstract Bundle toBundle();

}
