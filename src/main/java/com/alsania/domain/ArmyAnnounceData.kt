/*
 * Plain holder for an announcement, its modifier's name, role, icon and dateline.
 */
package com.alsania.domain

class ArmyAnnounceData(
        var modifierName: String = "",
        var modifierRole: Int = 0,
        var modifierIcon: String? = "",
        var announcement: String? = "",
        var dateline: Long = 0)
