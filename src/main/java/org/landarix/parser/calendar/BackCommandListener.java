/*
 * Forwards any performed message to the midlet as the back command; the constructor's argument
 * goes unused.
 */
package org.landarix.parser.calendar;

import org.landarix.Midlet;

import unnamed.Action;
import unnamed.Message;

final class BackCommandListener implements Action {

    BackCommandListener(SmsRecieveCommand command) {
    }

    public final void perform( Message msg ) {
	Midlet.instance.processAction( "command:back" );
    }
}
