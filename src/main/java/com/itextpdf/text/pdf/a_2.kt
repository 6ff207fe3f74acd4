package com.itextpdf.text.pdf

import listeners.SettingsForward
import listeners.SignRationale

/** The explain-reason callback of the home screen's photo permission request. */
class a_2 : SignRationale()

/** The forward-to-settings callback of the home screen's photo permission request. */
class b_2 : SettingsForward()
