package org.landarix;

/**
 * A command registered by name (command:addcommand:NAME:CLASS); Midlet hands it the command's
 * name and arguments.
 */
public interface CommandHandler {
	Object execute(String name, String[] args);
}
