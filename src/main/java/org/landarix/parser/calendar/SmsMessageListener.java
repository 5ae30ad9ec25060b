/*
 * Splits an incoming text message at its first newline and hands the two parts to the owner's
 * writeString; null payloads and text without a newline are dropped.
 */
package org.landarix.parser.calendar;

import javax.wireless.messaging.TextMessage;

import unnamed.SmsListener;

final class SmsMessageListener implements SmsListener {

    private final SmsRecieveCommand owner;

    SmsMessageListener( SmsRecieveCommand owner ) {
	this.owner = owner;
    }

    public final void onMessage( TextMessage tm ) {
	String message = tm.getPayloadText();
	if ( message == null )
	    return;
	int nlPos = message.indexOf( '\n' );
	if ( nlPos < 0 )
	    return;
	SmsRecieveCommand.writeString( owner, message.substring( 0, nlPos ), message.substring( nlPos + 1 ) );
    }
}
