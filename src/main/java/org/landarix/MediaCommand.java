/*
 * Runs three sound commands and reports the outcome as "true", "false" or "". "playtone" plays a
 * system alert sound once, or repeats it on a timer; "play" streams an AMR resource through one
 * shared Player at full volume; "stop" halts and releases that Player.
 */
package org.landarix;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.IntParser;

public class MediaCommand implements CommandHandler {

  private AlertType alertType;
  /**
   * Static, so every MediaCommand shares one Player, which stays open until "stop" or the next
   * "play".
   */
  private static Player player = null;

  public final Object execute(String cmd, String[] args) {
    if ("playtone".equals(cmd)) {
      if (args.length > 0) {
        try {
          String typeStr = Midlet.instance.processArg(args[0]);
          alertType = null;

          if ("alarm".equals(typeStr)) {
            alertType = AlertType.ALARM;
          } else if ("confirmation".equals(typeStr)) {
            alertType = AlertType.CONFIRMATION;
          } else if ("error".equals(typeStr)) {
            alertType = AlertType.ERROR;
          } else if ("info".equals(typeStr)) {
            alertType = AlertType.INFO;
          } else if ("warning".equals(typeStr)) {
            alertType = AlertType.WARNING;
          }

          // A name outside the five, such as "beep", leaves alertType null and returns "false".
          if (alertType == null) {
            return "false";
          }

          // Three or more args repeat the tone: args[1] is the period in ms and the optional
          // args[3] is the first delay, 0 by default; interval "500" plays at once, then every 500
          // ms.
          if (args.length > 2) {
            //starts a timer
            String interval = Midlet.instance.processArg(args[1]);
            int iInterval = IntParser.parseInt(interval);

            int iDelay = 0;
            if (args.length > 3) {
              String delay = Midlet.instance.processArg(args[3]);
              iDelay = IntParser.parseInt(delay);
            }

            Timer tm = new Timer();
            TimerTask soundRepeat = new SoundRepeatTask(this, args, tm);
            // A period of zero or less makes schedule throw, which the catch turns into "false".
            tm.schedule(soundRepeat, iDelay, iInterval);
            // The sound plays later on the timer thread, so no success value is reported.
            return "";
          }

          Display disp = Display.getDisplay(Midlet.instance);
          alertType.playSound(disp);
          return "true";
        } catch (Exception e) {
          e.printStackTrace();
          return "false";
        }
      }
      return "";
    } else if ("play".equals(cmd)) {
      if (args.length > 0) {
        try {
          String media = Midlet.instance.processArg(args[0]);

          Resource source = new Resource(media);

          // The player of an earlier "play" is closed before the next one takes its place.
          if (player != null) {
            player.close();
            player = null;
          }
          // The content type is always AMR, whatever the resource name.
          player = Manager.createPlayer(source.openStream(), "audio/amr");
          player.realize();
          player.setLoopCount(1);
          VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
          control.setLevel(100);
          player.start();
        } catch (Exception e) {
          e.printStackTrace();
          return "false";
        }
      }
    } else if ("stop".equals(cmd)) {
      if (player != null) {
        try {
          player.stop();
          player.close();
          player = null;
          return "true";
        } catch (Exception e) {
          e.printStackTrace();
          return "false";
        }
      } else {
        // "stop" with no open player returns "false".
        return "false";
      }
    }

    // A successful "play" and any unknown command fall through to return "".
    return "";
  }

  static AlertType getAlertType(MediaCommand o) {
    return o.alertType;
  }
}
