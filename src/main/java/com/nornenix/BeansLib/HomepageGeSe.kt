package com.nornenix.BeansLib

/**
 * A row of an SDK list: its name and icon.
 */
class HomepageGeSe {
    var name: String? = null
    var id: Int = 0
}
