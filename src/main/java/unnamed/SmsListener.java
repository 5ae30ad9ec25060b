/*
 * Called on the SmsReceiver thread with each received text message.
 */
package unnamed;

import javax.wireless.messaging.TextMessage;

public interface SmsListener {

	void onMessage(TextMessage tm);
}
