// Stand-in for JSR 120 (Wireless Messaging API), so the MIDlet runs in MicroEmulator.
// Only what the project calls is declared.
package javax.wireless.messaging;

public interface Message {
}
