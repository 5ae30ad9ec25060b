package org.landarix.parser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.landarix.ActionDispatcher;
import org.landarix.Config;
import org.landarix.Midlet;
import org.landarix.Resource;
import org.landarix.Screen;

import unnamed.Button;
import unnamed.Widget;
import unnamed.XmlReader;

/**
 * Copies the resource to a writable one (the first parameter, e.g. rms://store:1) and says on a
 * page whether it did. The target is written only once the whole source was read.
 */
public final class TransferParser extends WidgetParser {

	public final Widget parse(final InputStream stream, final Object[] params) {
		final String target = Midlet.instance.processArg(params[0]);
		final Config config = Config.getInstance();
		String text;
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final byte[] buffer = new byte[512];
			int n;
			while ((n = stream.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			final OutputStream out = new Resource(target).openOutput();
			out.write(bytes.toByteArray());
			out.close();
			text = config.getText("transfer.done");
		} catch (final Exception e) {
			text = config.getText("transfer.fail");
		}
		final Screen screen = new Screen();
		screen.addParagraph(text + " " + target, null);
		final Button back = screen.addCommand(config.getText("back"), "back");
		back.setData("command:back");
		back.setListener(new ActionDispatcher());
		return screen;
	}

	/**
	 * A copy is bytes, not XML: parse does it and never comes here.
	 */
	public final Widget parseDocument(final XmlReader reader, final Object[] params) {
		return null;
	}
}
