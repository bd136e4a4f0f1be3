package event

/** Asks the home page to show the first-launch VIP offer. */
class FirstVipDialogEvent
