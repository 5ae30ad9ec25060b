package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One key names a resource for all three methods.
 */
public interface ResourceStore {
	/**
	 * Open an input stream for the given key.
	 * 
	 * @param key
	 *            Resource key.
	 * @return Input stream
	 * @exception java.io.IOException
	 *                if any errors.
	 */
	InputStream openInput(String key) throws IOException;

	/**
	 * Check if given resource exists.
	 * 
	 * @param key
	 *            Resource key.
	 * @return <code>true</code> if exists, otherwise <code>false</code>
	 */
	boolean exists(String key);

	/**
	 * Open an output stream for the given key.
	 * 
	 * @param key
	 *            Resource key.
	 * @return Output stream
	 * @exception java.io.IOException
	 *                if any errors.
	 */
	OutputStream openOutput(String key) throws IOException;
}
