package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Listens on sms://:port in its own thread and hands every text message to the listener, until
 * the connection fails.
 */
public class SmsReceiver implements Runnable {

	private final int port;
	private SmsListener listener;

	public SmsReceiver(final int port) {
		this.port = port;
	}

	public final void setListener(final SmsListener listener) {
		this.listener = listener;
	}

	public final void start() {
		new Thread(this).start();
	}

	public final void run() {
		try {
			final MessageConnection connection = (MessageConnection) Connector.open("sms://:" + port);
			try {
				while (true) {
					listener.onMessage((TextMessage) connection.receive());
				}
			} finally {
				connection.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
