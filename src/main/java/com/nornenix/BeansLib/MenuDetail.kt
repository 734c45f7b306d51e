package com.nornenix.BeansLib

/**
 * A menu entry's name and icon, keyed by its service code.
 */
class MenuDetail {
    var menuName: String? = null
    var imageId: Int = 0
}
