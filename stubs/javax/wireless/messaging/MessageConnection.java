// Stand-in for JSR 120 (Wireless Messaging API), so the MIDlet runs in MicroEmulator.
// Only what the project calls is declared; org.microemu.cldc.sms.Connection implements it.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;

	Message receive() throws IOException;
}
