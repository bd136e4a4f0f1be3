package event

/** Tells the home page the floating-window switch state (e.g. after the window closed itself). */
class SwitchButtonEvent(val isChecked: Boolean)
