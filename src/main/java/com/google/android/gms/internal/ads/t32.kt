package com.google.android.gms.internal.ads

import androidx.drawerlayout.widget.DrawerLayout

/** View binding of activity_home_kotlin: n is the root, p the DrawerLayout (the same view). */
class t32(@JvmField val n: DrawerLayout, @JvmField val p: DrawerLayout)
