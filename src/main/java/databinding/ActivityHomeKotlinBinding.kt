package databinding

import androidx.drawerlayout.widget.DrawerLayout

/** View binding of activity_home_kotlin: root is the DrawerLayout, drawerLayout the same view by its id. */
class ActivityHomeKotlinBinding(@JvmField val root: DrawerLayout, @JvmField val drawerLayout: DrawerLayout)
