package androidx.activity

import listeners.SettingsForward

/** The home screen's forward-to-settings callback of the PDF permission request. */
class q_2 : SettingsForward()
