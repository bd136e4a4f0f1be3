package event

/** Posted when the floating-window switch on the home page changes; enabled = the new state. */
class FloatWindowEvent(val enabled: Boolean)
