// The "sms" protocol for MicroEmulator's Connector (found by name as org.microemu.cldc.sms.Connection).
// Messages travel as UDP datagrams on 127.0.0.1 only; the datagram holds the UTF-8 text.
//   sms://:PORT          server: binds 127.0.0.1:PORT, receive() waits for the next datagram.
//   sms://NUMBER:PORT    client: send() goes to 127.0.0.1:PORT.
//   sms://NUMBER         client: send() goes to 127.0.0.1 at the port in system property
//                        "sms.port", or 5000 when it is unset.
//   sms://               neither number nor port: refused (IllegalArgumentException), as WMA does.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

	private DatagramSocket socket;
	private int port;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		String target = name.substring("sms://".length());
		int colon = target.indexOf(':');
		InetAddress local = InetAddress.getByName("127.0.0.1");
		if (target.length() == 0) {
			throw new IllegalArgumentException("No number or port: " + name);
		}
		if (colon == 0) {
			socket = new DatagramSocket(Integer.parseInt(target.substring(1)), local);
		} else {
			port = colon > 0 ? Integer.parseInt(target.substring(colon + 1)) : Integer.getInteger("sms.port", 5000).intValue();
			socket = new DatagramSocket(0, local);
		}
		return this;
	}

	public Message newMessage(String type) {
		return new Text(null);
	}

	public void send(Message msg) throws IOException {
		byte[] data = ((TextMessage) msg).getPayloadText().getBytes("UTF-8");
		socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), port));
	}

	public Message receive() throws IOException {
		DatagramPacket packet = new DatagramPacket(new byte[65535], 65535);
		socket.receive(packet);
		return new Text(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
	}

	public void close() throws IOException {
		socket.close();
	}

	static class Text implements TextMessage {

		private String text;

		Text(String text) {
			this.text = text;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String data) {
			text = data;
		}
	}
}
