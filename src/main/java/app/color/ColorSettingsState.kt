package app.color

import avatar.AvatarStrokeStyle

/** The picker's state: the color picked so far, if any. */
class ColorSettingsState(val color: AvatarStrokeStyle?)
