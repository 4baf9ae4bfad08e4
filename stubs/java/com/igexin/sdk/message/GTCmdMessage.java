/*
 * Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTCmdMessage (the SDK is not served on Maven
 * Central). The result of a command, as GTIntentService.onReceiveCommandResult gets it. The app reads
 * nothing from it and the stand-in sends no commands, so it has no members.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
