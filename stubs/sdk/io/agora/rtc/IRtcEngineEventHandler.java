// Stand-in for Agora's RTC event handler (no registry serves the Agora SDK): the engine's
// callbacks, none of which this app overrides.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
}
