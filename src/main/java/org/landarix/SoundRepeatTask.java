/*
 * Plays the media command's alert sound on each timer tick and cancels the timer once the repeat
 * count taken from the third argument runs out; the count is reduced before it is tested, so a
 * count of 2 plays three times.
 */
package org.landarix;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import unnamed.IntParser;

final class SoundRepeatTask extends TimerTask {

    private final MediaCommand command;
    private final AlertType alertType;
    private final String[] args;
    private int repeat;
    private final Timer timer;

    SoundRepeatTask(MediaCommand command, String[] args, Timer timer) {
        this.command = command;
        this.alertType = MediaCommand.getAlertType(command);
        this.args = args;
        this.timer = timer;
        this.repeat = IntParser.parseInt(Midlet.instance
                .processArg(this.args[2]));
    }

    public final void run() {
        alertType.playSound(
                Display.getDisplay(Midlet.instance));
        if (--repeat < 0)
            timer.cancel();
    }
}
