package event

/** Posted when the member page opened from splash is left. */
class MemberPageEvent
